// Stand-in server, IM area: chat peers' profiles and chat groups.
package standin;

import static standin.StandInServer.map;
import static standin.StandInServer.on;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Im {

	public static class Group {
		public String groupId, groupName;
		public List<String> memberIds, expertIds = new ArrayList<>();
	}

	/** groupId -> group */
	public static final Map<String, Group> groups = new LinkedHashMap<>();

	public static synchronized Group group(String groupName, String... memberIds) {
		Group g = new Group();
		g.groupId = "g" + (groups.size() + 1);
		g.groupName = groupName;
		g.memberIds = new ArrayList<>(Arrays.asList(memberIds));
		groups.put(g.groupId, g);
		return g;
	}

	/** A user as entity.im.HelpUser and GroupMember read it. */
	static Map<String, Object> person(Accounts.User u) {
		Map<String, Object> p = Appointments.person(u.uId);
		p.put("role", u.role);
		return p;
	}

	static List<String> ids(String list) {
		return list == null ? new ArrayList<String>() : Arrays.asList(list.split(","));
	}

	static void init() {
		on("/im/user-info.do", r -> {
			r.uid();
			List<Object> users = new ArrayList<>(), found = new ArrayList<>();
			for (String id : ids(r.s("userIds"))) if (Accounts.byId(id) != null) users.add(person(Accounts.byId(id)));
			for (String id : ids(r.s("groupIds")))
				if (groups.containsKey(id)) found.add(map("groupId", id, "groupName", groups.get(id).groupName));
			return map("users", users, "groups", found);
		});
		on("/im/group/info.do", r -> {
			r.uid();
			Group g = groups.get(r.need("groupId"));
			if (g == null) throw new StandInServer.Fail("30010", "群不存在");
			List<Object> members = new ArrayList<>();
			for (String id : g.memberIds) if (Accounts.byId(id) != null) members.add(person(Accounts.byId(id)));
			return map("group", map("groupId", g.groupId, "groupName", g.groupName, "expertIds", g.expertIds, "members", members));
		});
	}
}
