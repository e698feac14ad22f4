// Stand-in server, school feed and meetings area (the older screens): users' schools (their classes are in
// Contacts), a class's parents' meetings with their themes, questions, replies and sign-ins, publishing a
// meeting, the ready-made themes, a user's meetings, and the school notices.
package standin;

import static standin.StandInServer.map;
import static standin.StandInServer.on;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Meetings {

	/** A school's page as entity.School reads it. */
	public static class School {
		public String id, name, desc;
		public List<Map<String, Object>> image = new ArrayList<>();
	}

	public static class Reply {
		public String userId, content;
		public long time;
	}

	/** A theme of a meeting, or a ready-made one (a subject) that a meeting may take. */
	public static class Theme {
		public String id, title, content = "";
		public List<Map<String, Object>> images = new ArrayList<>();
		public final List<Reply> replies = new ArrayList<>();
	}

	public static class Meeting {
		public String id, classId, authorId, title, content = "";
		public long start, end;
		public final List<Theme> themes = new ArrayList<>();
		/** who signed in, the latest first */
		public final List<String> signIns = new ArrayList<>();
		public final Set<String> readBy = new LinkedHashSet<>();
	}

	public static class Notice {
		public String id, authorId, title, content;
		public long time;
	}

	public static final Map<String, Meeting> meetings = new LinkedHashMap<>();
	public static final Map<String, Theme> themes = new LinkedHashMap<>();
	public static final Map<String, Theme> subjects = new LinkedHashMap<>();
	public static final List<Notice> notices = new ArrayList<>();
	static int lastId;

	public static synchronized void clear() {
		meetings.clear();
		themes.clear();
		subjects.clear();
		notices.clear();
	}

	static String id(String prefix) {
		return prefix + (++lastId);
	}

	public static synchronized School school(String uId, String name, String desc) {
		School s = new School();
		s.id = id("s");
		s.name = name;
		s.desc = desc;
		Accounts.byId(uId).school = s;
		return s;
	}

	public static synchronized Theme theme(String title, String content) {
		return newTheme(themes, "th", title, content);
	}

	public static synchronized Theme subject(String title, String content) {
		return newTheme(subjects, "su", title, content);
	}

	static Theme newTheme(Map<String, Theme> into, String prefix, String title, String content) {
		Theme t = new Theme();
		t.id = id(prefix);
		t.title = title;
		t.content = content;
		into.put(t.id, t);
		return t;
	}

	/** A meeting of the class from start to end (milliseconds). */
	public static synchronized Meeting meeting(String authorId, String classId, String title, long start, long end, Theme... with) {
		Meeting m = new Meeting();
		m.id = id("m");
		m.authorId = authorId;
		m.classId = classId;
		m.title = title;
		m.start = start;
		m.end = end;
		for (Theme t : with) m.themes.add(t);
		meetings.put(m.id, m);
		return m;
	}

	public static synchronized Reply reply(String themeId, String uId, String content) {
		Reply r = new Reply();
		r.userId = uId;
		r.content = content;
		r.time = StandInServer.now();
		themes.get(themeId).replies.add(r);
		return r;
	}

	public static synchronized Notice notice(String authorId, String title, String content) {
		Notice n = new Notice();
		n.id = id("n");
		n.authorId = authorId;
		n.title = title;
		n.content = content;
		n.time = StandInServer.now();
		notices.add(n);
		return n;
	}

	/** Whether the user is in the class (of Contacts), verified. */
	static boolean inClass(String uId, String classId) {
		for (Contacts.Clazz c : Contacts.classesOf(uId)) if (c.id.equals(classId)) return true;
		return false;
	}

	static boolean canInteract(Meeting m, String me) {
		return me.equals(m.authorId) || inClass(me, m.classId);
	}

	static Meeting find(String meetingId) {
		Meeting m = meetingId == null ? null : meetings.get(meetingId);
		if (m == null) throw new StandInServer.Fail("20150", "原家长会已被屏蔽或删除");
		return m;
	}

	static Theme findTheme(String themeId) {
		Theme t = themeId == null ? null : themes.get(themeId);
		if (t == null) throw new StandInServer.Fail("20150", "该主题已被删除");
		return t;
	}

	static List<Accounts.User> users(Iterable<String> ids) {
		List<Accounts.User> out = new ArrayList<>();
		for (String id : ids) out.add(Accounts.byId(id));
		return out;
	}

	static int replies(Meeting m) {
		int n = 0;
		for (Theme t : m.themes) n += t.replies.size();
		return n;
	}

	/** The meeting as entity.Status reads it, for the asking user. */
	static Map<String, Object> status(Meeting m, String me) {
		return map("id", m.id, "type", 1, "title", m.title, "content", m.content, "time", String.valueOf(m.start),
				"user", Accounts.byId(m.authorId), "canInteracts", canInteract(m, me) ? 1 : 0,
				"isSignIn", m.signIns.contains(me) ? 1 : 0, "signInUsers", users(m.signIns),
				"isRead", m.readBy.contains(me) ? 1 : 0, "amountReplyMsg", replies(m));
	}

	/** The theme as entity.Theme reads it, for the asking user. */
	static Map<String, Object> view(Theme t, String me) {
		List<Map<String, Object>> questions = new ArrayList<>();
		for (Questions.Question q : Questions.questions.values()) { // a theme's questions stand in Questions' store
			if (!t.id.equals(q.themeId)) continue;
			questions.add(map("id", q.id, "themeId", q.themeId, "content", q.content, "user", Accounts.byId(q.createrId),
					"amountAsker", q.askers.size(), "alsoAskers", users(q.askers), "voted", q.createrId.equals(me) || q.askers.contains(me)));
		}
		List<Map<String, Object>> replies = new ArrayList<>();
		for (int i = t.replies.size() - 1; i >= 0; i--) replies.add(reply(t.replies.get(i)));
		return map("id", t.id, "title", t.title, "content", t.content, "image", t.images,
				"smallImage", t.images.isEmpty() ? null : t.images, "questions", questions,
				"amountQuestion", questions.size(), "replies", replies, "amountReply", replies.size());
	}

	static Map<String, Object> reply(Reply r) {
		return map("user", Accounts.byId(r.userId), "content", r.content, "time", r.time);
	}

	static void init() {
		// a class's meetings by when they are held: in progress (PMStatus), over (hisPMStatus), to come (willPMStatus)
		on("/meeting/list.do", r -> {
			String me = r.uid(), classId = r.need("classId");
			long now = System.currentTimeMillis();
			List<Map<String, Object>> current = new ArrayList<>(), past = new ArrayList<>(), coming = new ArrayList<>();
			boolean unread = false;
			for (Meeting m : meetings.values()) {
				if (!m.classId.equals(classId)) continue;
				(m.end < now ? past : m.start > now ? coming : current).add(status(m, me));
				unread |= !m.readBy.contains(me);
			}
			return map("PMStatus", current, "hisPMStatus", past, "willPMStatus", coming, "amountHisPM", past.size(), "existsUnread", unread);
		});
		on("/meeting/get.do", r -> {
			String me = r.uid();
			Meeting m = find(r.s("meetingId"));
			long now = System.currentTimeMillis();
			int cur = m.start > now ? 1 : m.end < now ? 4 : 2;
			List<Map<String, Object>> views = new ArrayList<>();
			for (Theme t : m.themes) views.add(view(t, me));
			Map<String, Object> pm = status(m, me);
			pm.put("curStatus", cur);
			pm.put("statusStr", cur == 1 ? "未开始" : cur == 2 ? "进行中" : "已结束");
			pm.put("themes", views);
			return map("pm", pm);
		});
		on("/meeting/read.do", r -> {
			find(r.s("meetingId")).readBy.add(r.uid());
			return null;
		});
		on("/meeting/signin.do", r -> {
			String me = r.uid();
			Meeting m = find(r.s("meetingId"));
			if (!canInteract(m, me)) throw new StandInServer.Fail("20201", "您不是本班成员，暂时不能互动");
			if (!m.signIns.contains(me)) m.signIns.add(0, me);
			return null;
		});
		// the class's verified members who have not signed in (the one who called the meeting aside)
		on("/meeting/unsigned.do", r -> {
			r.uid();
			Meeting m = find(r.s("meetingId"));
			List<Accounts.User> out = new ArrayList<>();
			for (Accounts.User u : Accounts.users.values())
				if (inClass(u.uId, m.classId) && !u.uId.equals(m.authorId) && !m.signIns.contains(u.uId)) out.add(u);
			return map("user", out);
		});
		on("/meeting/theme/get.do", r -> map("theme", view(findTheme(r.s("themeId")), r.uid())));
		// a theme's replies, the newest first, a page older than time (0: from the newest)
		on("/meeting/theme/reply/list.do", r -> {
			r.uid();
			Theme t = findTheme(r.s("themeId"));
			long before = Long.parseLong(r.s("time") == null ? "0" : r.s("time"));
			List<Map<String, Object>> page = new ArrayList<>();
			for (int i = t.replies.size() - 1; i >= 0 && page.size() < r.i("pageSize", 10); i--)
				if (before == 0 || t.replies.get(i).time < before) page.add(reply(t.replies.get(i)));
			return map("replies", page);
		});
		on("/meeting/theme/reply.do", r -> {
			String me = r.uid();
			Theme t = findTheme(r.s("themeId"));
			for (Meeting m : meetings.values())
				if (m.themes.contains(t) && !canInteract(m, me)) throw new StandInServer.Fail("20201", "您不是本班成员，暂时不能互动");
			reply(t.id, me, r.need("content"));
			return null;
		});
		on("/meeting/question/add.do", r -> {
			String me = r.uid();
			Questions.ask(me, r.need("content"), findTheme(r.s("themeId")).id);
			return null;
		});
		// the meetings of a user's classes, as that user signed in or not
		on("/meeting/user/list.do", r -> {
			r.uid();
			String uId = r.need("uId");
			List<Map<String, Object>> signed = new ArrayList<>(), unsigned = new ArrayList<>();
			for (Meeting m : meetings.values())
				if (inClass(uId, m.classId)) (m.signIns.contains(uId) ? signed : unsigned).add(status(m, uId));
			return map("signInPM", signed, "unSignInPM", unsigned);
		});
		// what a user published: type 0 their class topics, type 1 their meetings
		on("/topic/user/list.do", r -> {
			String me = r.uid(), uId = r.need("uId");
			List<Map<String, Object>> out = new ArrayList<>();
			if ("0".equals(r.s("type")))
				for (ClassCircles.Topic t : ClassCircles.topics.values()) if (uId.equals(t.authorId)) out.add(ClassCircles.view(t, me));
			if ("1".equals(r.s("type")))
				for (Meeting m : meetings.values()) if (m.authorId.equals(uId)) out.add(status(m, me));
			return map("status", out);
		});
		on("/meeting/subject/list.do", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Theme t : subjects.values())
				if (out.size() < r.i("pageSize", 10)) out.add(map("id", t.id, "title", t.title, "content", t.content));
			return map("subjects", out);
		});
		on("/meeting/subject/get.do", r -> {
			Theme t = subjects.get(r.s("subjectId"));
			if (t == null) throw new StandInServer.Fail("20150", "该主题已被删除");
			return map("subject", map("id", t.id, "title", t.title, "content", t.content, "image", t.images));
		});
		// a meeting (JSON part "meeting": its pm with title, content, times and themes) in the caller's first
		// verified class; the image files, in the order of the themes' image lists, go to their themes
		on("/meeting/publish.do", r -> {
			String me = r.uid();
			if (Contacts.classesOf(me).isEmpty()) throw new StandInServer.Fail("20301", "您暂时没有审核通过的班级");
			JsonObject pm = Posts.json(r, "meeting").getAsJsonObject("pm");
			String title = pm.has("title") ? pm.get("title").getAsString() : "";
			if (title.trim().isEmpty()) throw new StandInServer.Fail("10001", "缺少参数title");
			Meeting m = meeting(me, Contacts.classesOf(me).get(0).id, title, pm.get("startTime").getAsLong(), pm.get("endTime").getAsLong());
			m.content = pm.has("content") ? pm.get("content").getAsString() : "";
			int file = 0;
			for (JsonElement e : pm.has("themes") ? pm.getAsJsonArray("themes") : new JsonArray()) {
				JsonObject t = e.getAsJsonObject();
				Theme theme = theme(t.get("title").getAsString(), t.has("content") ? t.get("content").getAsString() : "");
				int count = t.has("imagesList") ? t.getAsJsonArray("imagesList").size() : 0;
				for (int i = 0; i < count && file < r.files.size(); i++, file++)
					theme.images.add(map("url", StandInServer.saveFile(r.files.get(file).data, r.files.get(file).filename), "width", 0, "height", 0));
				m.themes.add(theme);
			}
			return map("pm", map("id", m.id));
		});
		// the school notices, the newest first, a page at a time
		on("/school/notice/list.do", r -> {
			r.uid();
			int size = r.i("pageSize", 10), from = Math.max(0, r.i("pageNo", 1) - 1) * size;
			List<Map<String, Object>> page = new ArrayList<>();
			for (int i = notices.size() - 1 - from; i >= 0 && page.size() < size; i--) {
				Notice n = notices.get(i);
				page.add(map("id", n.id, "title", n.title, "content", n.content, "user", Accounts.byId(n.authorId),
						"time", String.valueOf(n.time)));
			}
			return map("topics", page);
		});
	}
}
