// Stand-in server, expert area: help columns, experts (profile, columns, labels, position), who asked an expert
// for help (talked once the expert has sent them a private message, as the IM stand-in tells it), teachers'
// lessons and their course page.
package standin;

import static standin.StandInServer.map;
import static standin.StandInServer.on;

import io.rong.imlib.RongIMClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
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
		public double price;
	}

	/** An expert's profile as entity.ExpertExt reads it, with the expert's position and help columns. */
	public static class Expert {
		public String userId, title = "", honor = "", agencyId = "", agencyName = "", address = "", description = "",
				city = "", district = "", street = "";
		public int level, schoolAge;
		public boolean online;
		public List<String> tags = new ArrayList<>();
		public transient double lat, lng;
		public transient List<String> columnIds;
	}

	public static final List<Column> columns = new ArrayList<>();
	public static final List<Ask> asks = new ArrayList<>();
	/** uId -> the teacher's lessons */
	public static final Map<String, List<Lesson>> lessons = new HashMap<>();
	/** uId -> the expert's profile */
	public static final Map<String, Expert> experts = new LinkedHashMap<>();
	static int lastId;

	/** Makes the user an expert at the given position who answers in the given help columns. */
	public static synchronized Expert expert(String uId, double lat, double lng, String... columnIds) {
		Expert e = new Expert();
		e.userId = uId;
		e.lat = lat;
		e.lng = lng;
		e.columnIds = Arrays.asList(columnIds);
		experts.put(uId, e);
		return e;
	}

	/** Whether the expert answers in the column or in one of its child columns. */
	static boolean answersIn(Expert e, String columnId) {
		for (Column top : columns) {
			if (top.id.equals(columnId) && top.children != null)
				for (Column child : top.children) if (e.columnIds.contains(child.id)) return true;
		}
		return e.columnIds.contains(columnId);
	}

	/** Distance in degrees, enough to order experts by. */
	static double distance(Expert e, double lat, double lng) {
		return Math.hypot(e.lat - lat, (e.lng - lng) * Math.cos(Math.toRadians(lat)));
	}

	/** An expert as entity.help.LbsUser reads it. */
	static Map<String, Object> lbsUser(Expert e) {
		Accounts.User u = Accounts.byId(e.userId);
		return map("userId", e.userId, "userName", u.nickName, "userImage", u.imageUrl, "title", e.title, "agencyId", e.agencyId,
				"agencyName", e.agencyName, "description", e.description, "city", e.city, "district", e.district, "street", e.street,
				"level", e.level, "schoolAge", e.schoolAge, "online", e.online, "tags", e.tags, "lessons", lessonsOf(e.userId));
	}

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

	static Lesson lesson(String uId, String id) {
		for (Lesson l : lessonsOf(uId)) if (l.id.equals(id)) return l;
		return null;
	}

	static void init() {
		on("/publicUser/lbsUserList.do", r -> {
			r.uid();
			String key = r.s("key");
			double lat = Double.parseDouble(r.need("lat")), lng = Double.parseDouble(r.need("lng"));
			List<Expert> found = new ArrayList<>();
			for (Expert e : experts.values()) if (key == null || answersIn(e, key)) found.add(e);
			if ("distance".equals(r.s("sortKey"))) found.sort(Comparator.comparingDouble(e -> distance(e, lat, lng)));
			List<Object> page = new ArrayList<>();
			for (Expert e : StandInServer.page(found, r.i("pageNo", 0) + 1, r.i("pageNum", 20))) page.add(lbsUser(e));
			return map("lbsUserList", page);
		});
		on("/expert/labels.do", r -> {
			LinkedHashSet<String> labels = new LinkedHashSet<>();
			for (Expert e : experts.values()) labels.addAll(e.tags);
			return map("labels", labels);
		});
		// a user who opens a chat with an expert has asked that expert for help
		on("/expert/chat-click.do", r -> {
			String me = r.uid(), expertId = r.need("expertId");
			if (!experts.containsKey(expertId)) return null;
			for (Ask a : asks) if (a.expertId.equals(expertId) && a.userId.equals(me)) return null;
			ask(expertId, me, "", false);
			return null;
		});
		on("/expert/lessons.do", r -> map("list", lessonsOf(r.need("uId"))));
		// the course page; its link of type 503 books the course in the app's web view
		on("/App/course.html", r -> {
			String me = StandInServer.tokens.get(r.need("token")), courseId = r.need("courseId");
			if (me == null) throw new StandInServer.Fail("10002", "请先登录");
			Lesson l = null;
			for (List<Lesson> of : lessons.values()) for (Lesson each : of) if (each.id.equals(courseId)) l = each;
			if (l == null) return "<html><body><h1>课程不存在</h1></body></html>";
			String expertId = l.createUserId, book = "?type=503&courseId=" + l.id + "&courseTitle=" + URLEncoder.encode(l.title, "UTF-8") + "&courseImageUrl="
					+ "&coursePrice=" + l.price + "&courseState=" + Appointments.courseState(me, l) + "&expertId=" + expertId;
			return "<html><head><meta charset=\"utf-8\"><title>" + l.title + "</title></head><body><h1>" + l.title + "</h1><p>"
					+ Accounts.byId(expertId).nickName + "</p><p>" + l.targetDes + "</p><p>" + l.timePlan + "</p><p>" + (l.description == null ? "" : l.description)
					+ "</p><p>" + l.limitCount + "人 ￥" + l.price + "</p><p><a href=\"" + book + "\">报名</a></p></body></html>";
		});
		// an expert who has sent the asker a private message has talked with them
		RongIMClient.talks = (from, to) -> {
			synchronized (StandInServer.class) {
				for (Ask a : asks) if (a.expertId.equals(from) && a.userId.equals(to)) a.chatted = true;
			}
		};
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
