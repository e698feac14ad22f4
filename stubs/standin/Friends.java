// Stand-in server, friendships: who follows whom; follow and unfollow.
package standin;

import static standin.StandInServer.on;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Friends {

	/** uId -> uIds that the user follows, in the order followed */
	public static final Map<String, Set<String>> follows = new HashMap<>();

	public static synchronized Set<String> following(String uId) {
		if (!follows.containsKey(uId)) follows.put(uId, new LinkedHashSet<String>());
		return follows.get(uId);
	}

	public static synchronized List<String> fans(String uId) {
		List<String> fans = new ArrayList<>();
		for (Map.Entry<String, Set<String>> e : follows.entrySet()) if (e.getValue().contains(uId)) fans.add(e.getKey());
		return fans;
	}

	static void init() {
		on("/friendship/create.do", r -> {
			String me = r.uid();
			for (String other : r.need("uId").split(",")) { // the older screens follow several, comma-separated
				if (Accounts.byId(other) == null) throw new StandInServer.Fail("20030", "用户不存在");
				if (other.equals(me)) throw new StandInServer.Fail("20040", "不能关注自己");
				following(me).add(other);
			}
			return null;
		});
		on("/friendship/destroy.do", r -> {
			following(r.uid()).remove(r.need("uId"));
			return null;
		});
	}
}
