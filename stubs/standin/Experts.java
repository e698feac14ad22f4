// Stand-in server, expert area: help columns, who asked an expert for help, teachers' lessons.
package standin;

import static standin.StandInServer.map;
import static standin.StandInServer.on;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Experts {

	/** A column as entity.help.HelpColumn reads it. */
	public static class Column {
		public String id, name;
		public List<Column> children;
	}

	/** A help request to an expert; chatted once they have talked. */
	public static class Ask {
		public String expertId, userId, content;
		public long time;
		public boolean chatted;
	}

	/** A lesson as entity.Lessons reads it. */
	public static class Lesson {
		public String id, createUserId, title, targetDes, timePlan, description;
		public int limitCount;
	}

	public static final List<Column> columns = new ArrayList<>();
	public static final List<Ask> asks = new ArrayList<>();
	/** uId -> the teacher's lessons */
	public static final Map<String, List<Lesson>> lessons = new HashMap<>();
	static int lastId;

	public static synchronized Column column(String name, Column... children) {
		Column c = new Column();
		c.id = "hc" + (++lastId);
		c.name = name;
		c.children = children.length == 0 ? null : new ArrayList<>(Arrays.asList(children));
		return c;
	}

	/** Adds a top column (shown on the help tab). */
	public static synchronized Column top(String name, Column... children) {
		Column c = column(name, children);
		columns.add(c);
		return c;
	}

	public static synchronized Ask ask(String expertId, String userId, String content, boolean chatted) {
		Ask a = new Ask();
		a.expertId = expertId;
		a.userId = userId;
		a.content = content;
		a.time = System.currentTimeMillis();
		a.chatted = chatted;
		asks.add(0, a);
		return a;
	}

	public static synchronized Lesson lesson(String uId, String title, int limitCount, String targetDes, String timePlan) {
		Lesson l = new Lesson();
		l.id = "l" + (++lastId);
		l.createUserId = uId;
		l.title = title;
		l.limitCount = limitCount;
		l.targetDes = targetDes;
		l.timePlan = timePlan;
		if (!lessons.containsKey(uId)) lessons.put(uId, new ArrayList<Lesson>());
		lessons.get(uId).add(l);
		return l;
	}

	static synchronized List<Lesson> lessonsOf(String uId) {
		return lessons.containsKey(uId) ? lessons.get(uId) : new ArrayList<Lesson>();
	}

	static void init() {
		on("/expert/top-with-child-column.do", r -> map("topColumn", columns));
		on("/expert/help-people.do", r -> {
			String me = r.uid();
			boolean chatted = r.i("type", 0) == 1;
			int size = r.i("pageSize", 10), from = r.i("pageNo", 0) * size;
			List<Map<String, Object>> items = new ArrayList<>();
			for (Ask a : asks) {
				if (!a.expertId.equals(me) || a.chatted != chatted) continue;
				Accounts.User u = Accounts.byId(a.userId);
				if (from-- <= 0 && items.size() < size)
					items.add(map("userId", a.userId, "nickName", u == null ? "" : u.nickName, "headImage", u == null ? "" : u.imageUrl,
							"content", a.content, "time", a.time));
			}
			return map("items", items);
		});
		on("/expert/chat-count.do", r -> {
			String me = r.uid();
			int total = 0;
			for (Ask a : asks) if (a.expertId.equals(me)) total++;
			return map("total", total);
		});
	}
}
