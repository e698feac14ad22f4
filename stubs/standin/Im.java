// Stand-in server, IM area: chat peers' profiles and chat groups (hot ones have the most members); it tells the
// IM stand-in who is in each group.
package standin;

import static standin.StandInServer.map;
import static standin.StandInServer.on;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Im {

	public static class Group {
		public String groupId, groupName, icon = "";
		public List<String> memberIds, expertIds = new ArrayList<>();
	}

	/** groupId -> group */
	public static final Map<String, Group> groups = new LinkedHashMap<>();

	public static synchronized Group group(String groupName, String... memberIds) {
		Group g = new Group();
		g.groupId = String.valueOf(9000 + groups.size() + 1); // numbers, as the conversation list parses them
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

	static Map<String, Object> json(Group g) {
		List<Object> members = new ArrayList<>();
		for (String id : g.memberIds) if (Accounts.byId(id) != null) members.add(person(Accounts.byId(id)));
		return map("groupId", g.groupId, "groupName", g.groupName, "icon", map("url", g.icon), "expertIds", g.expertIds, "members", members);
	}

	/** One page (pageNo from 0) of the groups. */
	static Map<String, Object> page(List<Group> found, StandInServer.Req r) {
		List<Object> list = new ArrayList<>();
		for (Group g : StandInServer.page(found, r.i("pageNo", 0) + 1, r.i("pageSize", 20))) list.add(json(g));
		return map("groups", list);
	}

	static void init() {
		RongIMClient.members = (type, id) -> {
			synchronized (StandInServer.class) {
				Group g = groups.get(id);
				return g == null ? new ArrayList<String>() : new ArrayList<>(g.memberIds);
			}
		};
		on("/im/group/hot.do", r -> {
			r.uid();
			List<Group> hot = new ArrayList<>(groups.values());
			hot.sort((a, b) -> b.memberIds.size() - a.memberIds.size());
			return page(hot, r);
		});
		on("/im/group/joined.do", r -> {
			r.uid();
			String uId = r.need("uId");
			List<Group> joined = new ArrayList<>();
			for (Group g : groups.values()) if (g.memberIds.contains(uId)) joined.add(g);
			return page(joined, r);
		});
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
			return map("group", json(g));
		});
	}
}
