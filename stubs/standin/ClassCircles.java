// Stand-in server, class circle area (the older screens): the class topics (feed, detail, replies, praise),
// publishing a topic with its uploaded images, the recommended topics a user may publish into their classes.
// The classes and a user's classes are Contacts'.
package standin;

import static standin.StandInServer.map;
import static standin.StandInServer.on;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClassCircles {

	/** A topic; recommended ones are the ready topics that a user may publish into their classes. */
	public static class Topic {
		public String id, authorId, title = "", content = "";
		public List<Map<String, Object>> images = new ArrayList<>(), smallImages = new ArrayList<>();
		public List<String> classIds = new ArrayList<>();
		public long time;
		public boolean recommended;
		/** who praised it, the latest first */
		public final List<String> praisedBy = new ArrayList<>();
		public final List<Reply> replies = new ArrayList<>();
	}

	/** A reply as entity.ReplyMsg reads it; replyUser is the author of the reply it answers. */
	public static class Reply {
		public String id, content, time;
		public Accounts.User user, replyUser;
	}

	public static final Map<String, Topic> topics = new LinkedHashMap<>();
	static int lastId;

	/** A topic of the author in the given classes (all the author's classes when none are given). */
	public static synchronized Topic post(String authorId, String content, String... classIds) {
		Topic t = topic(authorId, null, content);
		for (String c : classIds) t.classIds.add(c);
		if (t.classIds.isEmpty()) t.classIds.addAll(classesOf(authorId));
		return t;
	}

	public static synchronized Topic recommend(String title, String content) {
		Topic t = topic(null, title, content);
		t.recommended = true;
		return t;
	}

	public static synchronized Reply reply(String topicId, String authorId, String content, String replyId) {
		Topic t = topics.get(topicId);
		Reply r = new Reply();
		r.id = "r" + (++lastId);
		r.content = content;
		r.user = Accounts.byId(authorId);
		r.time = String.valueOf(System.currentTimeMillis());
		for (Reply to : t.replies) if (to.id.equals(replyId)) r.replyUser = to.user;
		t.replies.add(r);
		return r;
	}

	static Topic topic(String authorId, String title, String content) {
		Topic t = new Topic();
		t.id = "t" + (++lastId);
		t.authorId = authorId;
		if (title != null) t.title = title;
		t.content = content;
		t.time = StandInServer.now();
		topics.put(t.id, t);
		return t;
	}

	/** the ids of the user's verified classes: their members see and answer the classes' topics */
	static List<String> classesOf(String uId) {
		List<String> out = new ArrayList<>();
		for (Contacts.Clazz c : Contacts.classesOf(uId)) out.add(c.id);
		return out;
	}

	static Topic find(String topicId) {
		Topic t = topicId == null ? null : topics.get(topicId);
		if (t == null) throw new StandInServer.Fail("20150", "该话题已被删除");
		return t;
	}

	/** The topic as entity.Status and entity.Topic read it, for the asking user. */
	static Map<String, Object> view(Topic t, String me) {
		List<Accounts.User> praisers = new ArrayList<>();
		for (String u : t.praisedBy) praisers.add(Accounts.byId(u));
		boolean member = me != null && (me.equals(t.authorId) || !java.util.Collections.disjoint(t.classIds, classesOf(me)));
		return map("id", t.id, "user", t.authorId == null ? null : Accounts.byId(t.authorId), "title", t.title,
				"content", t.content, "image", t.images, "smallImage", t.smallImages.isEmpty() ? null : t.smallImages,
				"praiseUser", praisers, "praiseUsers", praisers, "amountPraise", praisers.size(),
				"replyMsg", t.replies, "amountReplyMsg", t.replies.size(), "time", String.valueOf(t.time),
				"isPraise", t.praisedBy.contains(me) ? 1 : 0, "canInteracts", member ? 1 : 0);
	}

	static List<Map<String, Object>> images(JsonElement e) {
		List<Map<String, Object>> out = new ArrayList<>();
		if (e != null && e.isJsonArray())
			for (JsonElement i : (JsonArray) e)
				out.add(map("url", i.getAsJsonObject().get("url").getAsString(),
						"width", i.getAsJsonObject().get("width").getAsInt(), "height", i.getAsJsonObject().get("height").getAsInt()));
		return out;
	}

	static void init() {
		// a class's feed (classId) or a school's (schoolId, or type 3: the school of the class, else of the user's
		// classes), the newest first, a page older than time
		on("/topic/list.do", r -> {
			String me = Circles.me(r), classId = r.s("classId"), schoolId = r.s("schoolId"), time = r.s("time");
			boolean school = "3".equals(r.s("type"));
			Set<String> schools = new HashSet<>();
			if (schoolId != null) schools.add(schoolId);
			if (school)
				for (String c : classId != null ? Collections.singletonList(classId) : classesOf(me))
					if (Contacts.classes.containsKey(c)) schools.add(String.valueOf(Contacts.classes.get(c).schoolId));
			List<Map<String, Object>> page = new ArrayList<>();
			List<Topic> all = new ArrayList<>(topics.values());
			for (int i = all.size() - 1; i >= 0 && page.size() < r.i("pageSize", 10); i--) {
				Topic t = all.get(i);
				boolean in = false;
				for (String c : t.classIds)
					in |= classId != null && !school ? c.equals(classId) : Contacts.classes.containsKey(c) && schools.contains(String.valueOf(Contacts.classes.get(c).schoolId));
				if (in && (time == null || t.time < Long.parseLong(time))) page.add(view(t, me));
			}
			return map("status", page);
		});
		on("/topic/get.do", r -> {
			Map<String, Object> t = view(find(r.s("topicId")), Circles.me(r));
			return map("status", t, "topic", t);
		});
		on("/topic/reply/list.do", r -> map("replyMsg", StandInServer.page(find(r.s("topicId")).replies, r.i("pageNo", 1), r.i("pageSize", 10))));
		on("/topic/reply.do", r -> {
			String me = r.uid();
			find(r.s("topicId"));
			reply(r.s("topicId"), me, r.need("content"), r.s("replyId"));
			return null;
		});
		// type 0 praises, 1 takes the praise back
		on("/topic/praise.do", r -> {
			String me = r.uid();
			Topic t = find(r.s("topicId"));
			t.praisedBy.remove(me);
			if (r.i("type", 0) == 0) t.praisedBy.add(0, me);
			return null;
		});
		on("/topic/publish.do", r -> {
			String me = r.uid();
			Topic t = topic(me, r.s("title"), r.need("content"));
			t.images = images(r.p.get("images"));
			t.smallImages = images(r.p.get("smallImages"));
			JsonElement ids = r.p.get("classIds");
			if (ids != null && ids.isJsonArray()) for (JsonElement c : (JsonArray) ids) t.classIds.add(c.getAsString());
			if (t.classIds.isEmpty()) t.classIds.addAll(classesOf(me));
			Map<String, Object> v = view(t, me);
			return map("topic", v, "status", v);
		});
		// a recommended topic published by the user into their classes
		on("/topic/share.do", r -> {
			String me = r.uid();
			Topic from = find(r.s("topicId"));
			Topic t = topic(me, from.title, from.content);
			t.images = from.images;
			t.smallImages = from.smallImages;
			t.classIds.addAll(classesOf(me));
			return null;
		});
		on("/topic/my/list.do", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Topic t : topics.values())
				if (t.recommended && out.size() < r.i("pageSize", 10)) out.add(view(t, null));
			return map("topics", out);
		});
		// an image of a topic being published: the stored file and its size, also as the small image
		on("/image/upload.do", r -> {
			r.uid();
			if (r.files.isEmpty()) throw new StandInServer.Fail("10001", "缺少参数image");
			Map<String, Object> image = Posts.image(r.files.get(0).data, r.files.get(0).filename);
			return map("image", image, "smallImage", image);
		});
	}
}
