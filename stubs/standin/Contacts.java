// Stand-in server, contacts area: schools' classes with their students (and the students' parents) and
// teachers, which make the users' contacts; and the users' discussion groups, whose chat is the IM group of
// the same id (Im). Users are read from Accounts.
package standin;

import static standin.StandInServer.map;
import static standin.StandInServer.on;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Contacts {

	/** A class as entity.ClassObj reads it; its teachers and students stay on the server. */
	public static class Clazz {
		public String id, name, teacher = "", teacherPhone = "";
		public int schoolId, grade, index, isActive = 1;
		public transient List<String> teacherIds = new ArrayList<>();
		public transient List<Child> students = new ArrayList<>();
	}

	/** A student and the uIds of the parents. */
	public static class Child {
		public String sId, name, motherId, fatherId;
	}

	/** A discussion group: its creator, member users and students. */
	public static class Discussion {
		public String id, name, creator;
		public List<String> userIds = new ArrayList<>(), studentIds = new ArrayList<>();
	}

	/** classId -> class (no screen of this area creates classes: tests seed them) */
	public static final Map<String, Clazz> classes = new LinkedHashMap<>();
	/** id (the IM group's) -> discussion group */
	public static final Map<String, Discussion> discussions = new LinkedHashMap<>();

	public static synchronized Clazz clazz(int schoolId, int grade, String name, String... teacherIds) {
		Clazz c = new Clazz();
		c.id = "c" + (classes.size() + 1);
		c.schoolId = schoolId;
		c.grade = grade;
		c.index = 1; // its number in the grade
		for (Clazz o : classes.values()) if (o.schoolId == schoolId && o.grade == grade) c.index++;
		c.name = name;
		classes.put(c.id, c);
		for (String t : teacherIds) {
			c.teacherIds.add(t);
			join(t, c, 0);
		}
		head(c);
		return c;
	}

	/** The class is listed under its first teacher (their name and phone), or under nobody. */
	static void head(Clazz c) {
		Accounts.User head = c.teacherIds.isEmpty() ? null : Accounts.byId(c.teacherIds.get(0));
		c.teacher = head == null ? "" : head.nickName;
		c.teacherPhone = head == null ? "" : head.phone;
	}

	public static synchronized Child student(Clazz c, String name, String motherId, String fatherId) {
		Child s = new Child();
		s.sId = "s" + c.id + "-" + (c.students.size() + 1);
		s.name = name;
		s.motherId = motherId;
		s.fatherId = fatherId;
		c.students.add(s);
		for (String parent : new String[]{motherId, fatherId}) if (parent != null) join(parent, c, 0);
		return s;
	}

	/** The user in the class: status 0 verified, 1 waiting (the class's isActive 0 while it is being activated), 2 refused. */
	public static synchronized Clazz join(String uId, Clazz c, int status) {
		Accounts.User u = Accounts.byId(uId);
		leave(u, c.id);
		if (status == 0) u.classObj = add(u.classObj, c);
		else if (status == 1) u.classNew = add(u.classNew, c);
		else u.classFail = add(u.classFail, c);
		return c;
	}

	static List<Clazz> add(List<Clazz> to, Clazz c) {
		List<Clazz> out = to == null ? new ArrayList<Clazz>() : to;
		out.add(c);
		return out;
	}

	static void leave(Accounts.User u, String classId) {
		for (List<Clazz> l : Arrays.asList(u.classObj, u.classNew, u.classFail))
			if (l != null) l.removeIf(c -> c.id.equals(classId));
	}

	static Child child(String sId) {
		for (Clazz c : classes.values())
			for (Child s : c.students) if (s.sId.equals(sId)) return s;
		return null;
	}

	static Clazz classById(String id) {
		Clazz c = classes.get(id);
		if (c == null) throw new StandInServer.Fail("40010", "班级不存在");
		return c;
	}

	/** A student as entity.Student reads it: with the parents' profiles. */
	static Map<String, Object> student(Child s) {
		return map("sId", s.sId, "name", s.name, "mother", Accounts.byId(s.motherId), "father", Accounts.byId(s.fatherId));
	}

	static List<Object> students(List<Child> children) {
		List<Object> out = new ArrayList<>();
		for (Child s : children) out.add(student(s));
		return out;
	}

	static List<Object> users(List<String> ids) {
		List<Object> out = new ArrayList<>();
		for (String id : ids) if (Accounts.byId(id) != null) out.add(Accounts.byId(id));
		return out;
	}

	/** The verified classes of a user (teachers and parents join theirs as clazz and student add them). */
	static List<Clazz> classesOf(String uId) {
		Accounts.User u = Accounts.byId(uId);
		return u == null || u.classObj == null ? new ArrayList<Clazz>() : u.classObj;
	}

	static List<Discussion> discussionsOf(String uId) {
		List<Discussion> out = new ArrayList<>();
		for (Discussion d : discussions.values()) if (memberIds(d).contains(uId)) out.add(d);
		return out;
	}

	/** The discussion group of the request, of which the user is one of the people. */
	static Discussion joined(StandInServer.Req r) {
		Discussion d = discussions.get(r.need("groupId"));
		if (d == null || !memberIds(d).contains(r.uid())) throw new StandInServer.Fail("40020", "讨论组不存在");
		return d;
	}

	/** A discussion group as entity.ContactsGroup reads it: member users as teacher, students as student. */
	static Map<String, Object> group(Discussion d, String uId) {
		List<Child> children = new ArrayList<>();
		for (String sId : d.studentIds) if (child(sId) != null) children.add(child(sId));
		return map("id", d.id, "name", d.name, "createUser", d.creator.equals(uId), "createUId", d.creator,
				"teacher", users(d.userIds), "student", students(children));
	}

	/** A new discussion group of the creator with those member users and students, and its chat group. */
	public static synchronized Discussion discussion(String creator, String name, List<String> userIds, List<String> studentIds) {
		Discussion d = new Discussion();
		d.creator = creator;
		set(d, name, userIds, studentIds);
		discussions.put(d.id, d);
		return d;
	}

	/** Sets the name and members (the creator stays one), and the chat group's to match. */
	static void set(Discussion d, String name, List<String> userIds, List<String> studentIds) {
		d.name = name;
		d.userIds = new ArrayList<>(userIds);
		d.studentIds = new ArrayList<>(studentIds);
		if (!d.userIds.contains(d.creator)) d.userIds.add(d.creator);
		chat(d);
	}

	/** The people of a discussion group: its member users and the parents of its students. */
	static Set<String> memberIds(Discussion d) {
		Set<String> ids = new LinkedHashSet<>(d.userIds);
		for (String sId : d.studentIds) {
			Child s = child(sId);
			if (s != null && s.motherId != null) ids.add(s.motherId);
			if (s != null && s.fatherId != null) ids.add(s.fatherId);
		}
		return ids;
	}

	/** The IM group of a discussion group has its name and people. */
	static void chat(Discussion d) {
		Im.Group g = Im.groups.containsKey(d.id) ? Im.groups.get(d.id) : Im.group(d.name);
		g.groupName = d.name;
		g.memberIds = new ArrayList<>(memberIds(d));
		d.id = g.groupId;
	}

	static void init() {
		on("/contacts/list.do", r -> {
			List<Object> groups = new ArrayList<>();
			for (Clazz c : classesOf(r.uid()))
				groups.add(map("id", c.id, "name", c.name, "student", students(c.students), "teacher", users(c.teacherIds)));
			return map("group", groups);
		});
		on("/contacts/class/students.do", r -> {
			Clazz c = classById(r.need("classId"));
			return map("students", students(c.students));
		});
		// the active classes of a school, of one grade when gradeId is given
		on("/class/query.do", r -> {
			int schoolId = r.i("schoolId", 0), grade = r.i("gradeId", -1);
			List<Clazz> found = new ArrayList<>();
			for (Clazz c : classes.values())
				if (c.schoolId == schoolId && c.isActive == 1 && (grade < 0 || c.grade == grade)) found.add(c);
			return map("classObj", found);
		});
		initChildren();
		// messageCount: the user's unread messages in their discussion groups, as the IM stand-in holds them
		on("/groupchat/count.do", r -> {
			String me = r.uid();
			List<Discussion> mine = discussionsOf(me);
			int unread = 0;
			for (Discussion d : mine) unread += RongIMClient.unreadCount(me, Conversation.ConversationType.GROUP, d.id);
			return map("count", mine.size(), "messageCount", unread);
		});
		on("/groupchat/list.do", r -> {
			String me = r.uid();
			List<Object> groups = new ArrayList<>();
			for (Discussion d : discussionsOf(me)) groups.add(map("id", d.id, "name", d.name, "createUser", d.creator.equals(me)));
			return map("groupChat", groups);
		});
		on("/groupchat/get.do", r -> map("groupChat", group(joined(r), r.uid())));
		on("/groupchat/create.do", r -> {
			Discussion d = discussion(r.uid(), r.need("name"), Im.ids(r.s("uIds")), Im.ids(r.s("sIds")));
			return map("groupChat", group(d, d.creator));
		});
		on("/groupchat/update.do", r -> {
			Discussion d = joined(r);
			set(d, r.need("name"), Im.ids(r.s("uIds")), Im.ids(r.s("sIds")));
			return map("groupChat", group(d, r.uid()));
		});
		// a member leaves (with the children who were there for them); the creator deletes the group
		on("/groupchat/quit.do", r -> {
			Discussion d = joined(r);
			String me = r.uid();
			if (d.creator.equals(me)) {
				discussions.remove(d.id);
				Im.groups.get(d.id).memberIds.clear(); // the chat group stays, empty: Im numbers its groups by their count
			} else {
				d.userIds.remove(me);
				for (String sId : new ArrayList<>(d.studentIds))
					if (child(sId) == null || me.equals(child(sId).motherId) || me.equals(child(sId).fatherId)) d.studentIds.remove(sId);
				chat(d);
			}
			return null;
		});
	}

	// Children and classes: adding a child, adding or changing a class (checked by its head teacher's
	// phone), leaving a class, a name checked against the school's records, a family member invited.

	static final String[] GRADES = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "初一", "初二", "初三", "高一", "高二", "高三"};

	/**
	 * The class of the school and grade (and index, when given) whose head teacher has the phone, a new one being
	 * activated when the grade has none: the user joins it, verified when it is active, waiting while it is being
	 * activated; or is refused the grade's class when the phone is not its head teacher's.
	 */
	static Clazz enter(StandInServer.Req r, String uId) {
		int schoolId = r.i("schoolId", 0), grade = r.i("grade", 0), index = r.i("index", 0);
		String phone = r.need("teacherPhone");
		if (grade < 1 || grade > GRADES.length) throw new StandInServer.Fail("10001", "参数错误grade");
		Clazz found = null, other = null;
		for (Clazz c : classes.values())
			if (c.schoolId == schoolId && c.grade == grade && (index <= 0 || c.index == index)) {
				if (phone.equals(c.teacherPhone)) found = c;
				else if (other == null) other = c;
			}
		if (found == null && other != null) return join(uId, other, 2);
		if (found == null) {
			Accounts.User head = Accounts.byPhone(phone);
			found = clazz(schoolId, grade, GRADES[grade - 1] + "新班", head == null ? new String[0] : new String[]{head.uId});
			found.teacherPhone = phone;
			found.isActive = 0;
		}
		return join(uId, found, found.isActive == 1 ? 0 : 1);
	}

	static boolean in(List<Clazz> list, Clazz c) {
		return list != null && list.contains(c);
	}

	/** The children of a parent. */
	static List<Child> childrenOf(String uId) {
		List<Child> out = new ArrayList<>();
		for (Clazz c : classes.values())
			for (Child s : c.students) if (uId.equals(s.motherId) || uId.equals(s.fatherId)) out.add(s);
		return out;
	}

	/** The invited user becomes the other parent (the father first) of the inviter's first child, and joins its class. */
	static void family(String inviter, String invited) {
		for (Clazz c : classes.values())
			for (Child s : c.students)
				if (inviter.equals(s.motherId) || inviter.equals(s.fatherId)) {
					if (s.fatherId == null) s.fatherId = invited;
					else if (s.motherId == null) s.motherId = invited;
					join(invited, c, 0);
					return;
				}
	}

	static void initChildren() {
		// a parent's child in the class of the school and grade that the head teacher's phone finds
		on("/child/add.do", r -> {
			String me = r.uid(), name = r.need("name");
			Accounts.User u = Accounts.byId(me);
			Clazz c = enter(r, me);
			if (in(u.classFail, c)) throw new StandInServer.Fail("20310", "班主任手机号与班级不符");
			boolean verified = in(u.classObj, c);
			student(c, name, u.sex == 1 ? me : null, u.sex == 1 ? null : me); // sex 1 a mother, 0 a father
			if (!verified) join(me, c, 1);
			return null;
		});
		// flag: 0 being activated, 1 verified, 2 refused; a change (id: the class left) keeps the old class, which
		// the page goes on changing, when refused
		on("/class/modify.do", r -> {
			String me = r.uid(), from = r.s("id");
			Accounts.User u = Accounts.byId(me);
			Clazz c = enter(r, me);
			boolean refused = in(u.classFail, c);
			if (from != null && !from.equals(c.id) && !refused) leave(u, from);
			return map("flag", in(u.classObj, c) ? 1 : refused ? 2 : 0, "classObjId", refused && from != null ? from : c.id);
		});
		on("/class/delete.do", r -> {
			Accounts.User u = Accounts.byId(r.uid());
			Clazz c = classById(r.need("classId"));
			leave(u, c.id);
			if (c.teacherIds.remove(u.uId)) head(c);
			return null;
		});
		// the name the school's records hold for the phone's user: one of a parent's children, or a teacher's own
		on("/child/name/verify.do", r -> {
			Accounts.User u = Accounts.byPhone(r.need("phone"));
			String name = r.need("name");
			if (u == null) throw new StandInServer.Fail("20302", "验证异常");
			for (Child s : childrenOf(u.uId)) if (name.equals(s.name)) return Accounts.signedIn(u);
			for (Clazz c : classes.values()) if (c.teacherIds.contains(u.uId) && name.equals(c.teacher)) return Accounts.signedIn(u);
			throw new StandInServer.Fail("20300", "姓名不匹配");
		});
	}
}
