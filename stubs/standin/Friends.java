// Stand-in server, friendships: who follows whom; follow and unfollow; the lists of whom a user follows and of their fans.
package standin;

import static standin.StandInServer.map;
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
		// a user's (uId, else the asking user's) follows and fans, paged from 1; isFollowed: whether the asking user follows each
		on("/friendship/list.do", r -> users(r, new ArrayList<>(following(whose(r)))));
		on("/friendship/fans/list.do", r -> users(r, fans(whose(r))));
	}

	static String whose(StandInServer.Req r) {
		return r.s("uId") != null ? r.s("uId") : r.uid();
	}

	static Map<String, Object> users(StandInServer.Req r, List<String> ids) {
		String me = r.uid();
		List<Accounts.User> page = new ArrayList<>();
		for (String id : StandInServer.page(ids, r.i("page", 1), r.i("size", 10))) {
			Accounts.User u = Accounts.byId(id);
			u.isFollowed = following(me).contains(id) ? 1 : 0;
			page.add(u);
		}
		return map("user", page);
	}
}
