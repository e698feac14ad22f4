// Stand-in server, circles area: circles, their members and owners, the circle tab's focus pictures.
package standin;

import static standin.StandInServer.map;
import static standin.StandInServer.on;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Circles {

	/** A circle as entity.circle.Circle, CircleIntro and GroupTopicHead read it; the counts and hasEnter are set when it is served. */
	public static class Circle {
		public String circleId, circleName, desc = "", newReplayTitle = "";
		public int type, userCount, postCount, replayCount, todayPostCount, todayReplayCount;
		public long circleUpdateTime;
		public boolean hasEnter;
		public Map<String, Object> image = map("url", ""), image2 = map("url", "");
		public List<Accounts.User> users = new ArrayList<>();
		public List<Map<String, Object>> owners = new ArrayList<>();
		public transient Set<String> members = new LinkedHashSet<>();
		public transient List<String> ownerIds = new ArrayList<>();
	}

	/** circleId -> circle */
	public static final Map<String, Circle> circles = new LinkedHashMap<>();
	/** the circle tab's focus pictures, as entity.FocusPic reads them */
	public static final List<Map<String, Object>> focusPics = new ArrayList<>();
	/** users that were sent to choose their circles once */
	static final Set<String> alerted = new HashSet<>();
	static int lastId;

	/** A circle (type 2: teachers only) run by the given owners. */
	public static synchronized Circle circle(String name, int type, String... ownerIds) {
		Circle c = new Circle();
		c.circleId = "c" + (++lastId);
		c.circleName = name;
		c.desc = name + "的家长和老师在这里交流";
		c.type = type;
		for (String o : ownerIds) c.ownerIds.add(o);
		circles.put(c.circleId, c);
		return c;
	}

	public static synchronized void join(String uId, Circle c) {
		c.members.add(uId);
	}

	/** A focus picture: type 0 opens a circle, 1 a post, 2 a web page. */
	public static synchronized void focus(int type, String idOrUrl, String name) {
		focusPics.add(map("pic", map("url", ""), "type", type, "idOrUrl", idOrUrl, "focusName", name));
	}

	static void clear() {
		circles.clear();
		focusPics.clear();
		alerted.clear();
	}

	static Circle circle(String circleId) {
		Circle c = circleId == null ? null : circles.get(circleId);
		if (c == null) throw new StandInServer.Fail("20100", "圈子不存在");
		return c;
	}

	/** The circle with its counts from the post store, as the given user sees it. */
	static Circle view(Circle c, String me) {
		c.hasEnter = c.members.contains(me);
		c.userCount = c.members.size();
		c.users.clear();
		for (String m : c.members) if (c.users.size() < 5) c.users.add(Accounts.byId(m));
		c.owners.clear();
		for (String o : c.ownerIds) {
			Accounts.User u = Accounts.byId(o);
			c.owners.add(map("uId", u.uId, "name", u.nickName, "nickName", u.nickName, "imageUrl", u.imageUrl, "signature", ""));
		}
		long today = System.currentTimeMillis() / 86400000L;
		c.postCount = c.replayCount = c.todayPostCount = c.todayReplayCount = 0;
		c.circleUpdateTime = 0;
		c.newReplayTitle = "";
		for (Posts.Post p : Posts.posts.values()) {
			if (!c.circleId.equals(p.circleId)) continue;
			c.postCount++;
			c.replayCount += p.replies.size();
			if (Long.parseLong(p.time) / 86400000L == today) c.todayPostCount++;
			for (Posts.Reply r : p.replies) if (r.time / 86400000L == today) c.todayReplayCount++;
			if (p.updateTime > c.circleUpdateTime) {
				c.circleUpdateTime = p.updateTime;
				c.newReplayTitle = p.title;
			}
		}
		return c;
	}

	static String me(StandInServer.Req r) {
		return r.token == null ? null : StandInServer.tokens.get(r.token);
	}

	static void init() {
		on("/circle/myCircleList.do", r -> {
			String me = me(r);
			List<Circle> mine = new ArrayList<>();
			boolean hasMore = false;
			for (Circle c : circles.values()) {
				if (c.members.contains(me)) mine.add(view(c, me));
				else hasMore = true;
			}
			boolean alertedBefore = me == null || !mine.isEmpty() || !alerted.add(me);
			return map("myCircleList", mine, "focusPicList", focusPics, "hasMore", hasMore, "circleAlerted", alertedBefore);
		});
		on("/circle/moreCircleList.do", r -> {
			String me = me(r);
			List<Circle> more = new ArrayList<>(), teachers = new ArrayList<>();
			for (Circle c : circles.values())
				if (!c.members.contains(me)) (c.type == 2 ? teachers : more).add(view(c, me));
			return map("moreCircleList", more, "hotTeacherCircleList", teachers);
		});
		on("/circle/joinCircle.do", r -> {
			String me = r.uid();
			JsonElement ids = r.p.get("circleId");
			if (ids == null || !ids.isJsonArray()) throw new StandInServer.Fail("10001", "缺少参数circleId");
			int type = r.i("type", 1);
			for (JsonElement id : ids.getAsJsonArray()) {
				Circle c = circle(id.getAsString());
				if (c.type == 2 && Accounts.byId(me).role == 0) throw new StandInServer.Fail("20101", "老师圈只有老师才能加入");
				if (type == 1) c.members.add(me);
				else c.members.remove(me);
			}
			return null;
		});
		on("/circle/circleDetail.do", r -> {
			Circle c = r.s("circleId") == null ? null : circles.get(r.s("circleId"));
			return map("circle", c == null ? null : view(c, me(r)));
		});
	}
}
