// Stand-in server, news area: the news columns and which of them each user follows.
package standin;

import static standin.StandInServer.map;
import static standin.StandInServer.on;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class News {

	/** A column as entity.discovery.Column reads it. */
	public static class Column {
		public String id, name, desc, imageUrl;
	}

	public static final List<Column> columns = new ArrayList<>();
	/** uId -> ids of the columns followed; absent until the user has chosen */
	public static final Map<String, Set<String>> follows = new HashMap<>();

	public static synchronized Column column(String name) {
		Column c = new Column();
		c.id = "c" + (columns.size() + 1);
		c.name = name;
		columns.add(c);
		return c;
	}

	public static synchronized void follow(String uId, Column... followed) {
		if (!follows.containsKey(uId)) follows.put(uId, new LinkedHashSet<String>());
		for (Column c : followed) follows.get(uId).add(c.id);
	}

	static void init() {
		on("/news/newsIndex.do", r -> {
			Set<String> followed = follows.get(r.uid());
			List<Column> flw = new ArrayList<>(), noFlw = new ArrayList<>();
			for (Column c : columns) (followed != null && followed.contains(c.id) ? flw : noFlw).add(c);
			return map("type", followed == null ? 0 : 1, "imageDomain", StandInServer.baseUrl + "/", "flwNewsColumns", flw,
					"recommendNewsColumns", columns, "noFlwRecommendNewsColumns", noFlw);
		});
	}
}
