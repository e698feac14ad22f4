// Stand-in server, circle posts area: posts, their replies, views, praises, collections, reports, attachments
// and the experience points that posting and sharing earn.
package standin;

import static standin.StandInServer.map;
import static standin.StandInServer.on;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps circle posts in an insertion-ordered map and their replies in per-post lists, with ids
 * drawn from one shared counter ("p3", then "r4"), so the numbers never repeat between posts and
 * replies. The handlers registered by init look up a post or reply and change its per-user sets
 * (praisedBy, collectedBy, reportedBy). They then recompute praiseCount and write the asking
 * user's praised and isCollected onto the shared object before returning it, so those flags hold
 * for the latest asker only. The post list sorts by updateTime, which a reply moves forward, or by
 * creation time when viewType is 1, with seq breaking ties, newest first. award grants points for
 * a kind of action only on the first call per user and UTC day, since day is millis divided by
 * 86400000. A second post the same day gets addPoint 0.
 */
public class Posts {

	/**
	 * A post as entity.circle.CirclePost and entity.GroupTopic read it; praised and isCollected are set for the asking
	 * user. type holds flags: 8 a post, 0x40 asking for help, 2 essence, 0x80 with attachments.
	 */
	public static class Post {
		public String circlePostId, circleId, circleName, title, content, authorId, authorName, authorHeadImage, time;
		public int type = 8, authorRole, praiseCount, replayCount, viewCount;
		public long updateTime;
		public boolean praised, isCollected, hasPic;
		/** null: open; 0: reported, under review */
		public Integer flag;
		public List<Map<String, Object>> images = new ArrayList<>();
		public transient Set<String> praisedBy = new HashSet<>(), collectedBy = new HashSet<>(), reportedBy = new HashSet<>();
		public transient List<Reply> replies = new ArrayList<>();
		public transient List<Map<String, Object>> attachments = new ArrayList<>();
		public transient int seq, downloads;
	}

	/** A reply as entity.circle.CirclePostReply reads it; praised is set for the asking user. */
	public static class Reply {
		public String id, circlePostId, authorId, authorName, authorHeadImage, content, postTitle;
		public int authorRole, index, praiseCount;
		public long time;
		public boolean praised;
		public Integer flag;
		public transient Set<String> praisedBy = new HashSet<>(), reportedBy = new HashSet<>();
		public transient List<String> images = new ArrayList<>();
	}

	/** circlePostId -> post */
	public static final Map<String, Post> posts = new LinkedHashMap<>();
	/** uId -> experience points earned */
	public static final Map<String, Integer> points = new HashMap<>();
	/** uId + kind -> the day (since the epoch) it last earned points */
	static final Map<String, Long> awarded = new HashMap<>();
	static int lastId;

	public static synchronized Post publish(String authorId, String circleId, String title, String content) {
		Post p = new Post();
		p.circlePostId = "p" + (++lastId);
		p.circleId = circleId;
		p.title = title;
		p.content = content;
		p.authorId = authorId;
		Accounts.User u = Accounts.byId(authorId);
		p.authorName = u.nickName;
		p.authorHeadImage = u.imageUrl;
		p.authorRole = u.role;
		p.updateTime = System.currentTimeMillis();
		p.time = String.valueOf(p.updateTime);
		p.seq = lastId;
		Circles.Circle c = Circles.circles.get(circleId);
		p.circleName = c == null ? null : c.circleName;
		posts.put(p.circlePostId, p);
		return p;
	}

	public static synchronized Reply reply(String postId, String authorId, String content) {
		Post p = posts.get(postId);
		Accounts.User u = Accounts.byId(authorId);
		Reply r = new Reply();
		r.id = "r" + (++lastId);
		r.circlePostId = postId;
		r.postTitle = p.title;
		r.authorId = authorId;
		r.authorName = u.nickName;
		r.authorHeadImage = u.imageUrl;
		r.authorRole = u.role;
		r.content = content;
		r.time = System.currentTimeMillis();
		r.index = p.replies.size() + 1;
		p.replies.add(r);
		p.replayCount = p.replies.size();
		p.updateTime = r.time;
		return r;
	}

	/** An attachment of a post, stored as a file the server serves. */
	public static synchronized void attach(Post p, String fileName, byte[] data) {
		String rel = StandInServer.saveFile(data, fileName);
		p.attachments.add(map("url", rel, "fileName", fileName, "downLoadName", rel, "fileType", 0));
		p.type |= 0x80;
	}

	static void clear() {
		posts.clear();
		points.clear();
		awarded.clear();
	}

	/** Points for the first time a day that a user does this kind of thing, else 0. */
	static int award(String uId, String kind, int n) {
		long day = System.currentTimeMillis() / 86400000L;
		Long last = awarded.put(uId + "/" + kind, day);
		if (last != null && last == day) return 0;
		points.merge(uId, n, Integer::sum);
		return n;
	}

	static Reply reply(String replyId) {
		for (Post p : posts.values())
			for (Reply r : p.replies) if (r.id.equals(replyId)) return r;
		throw new StandInServer.Fail("20151", "该回复已被删除");
	}

	static Map<String, Object> image(byte[] data, String filename) {
		int w = 0, h = 0;
		try {
			BufferedImage img = javax.imageio.ImageIO.read(new ByteArrayInputStream(data));
			if (img != null) {
				w = img.getWidth();
				h = img.getHeight();
			}
		} catch (java.io.IOException e) {
			// not an image the JDK reads: no size
		}
		return map("url", StandInServer.saveFile(data, filename), "width", w, "height", h);
	}

	static JsonObject json(StandInServer.Req r, String part) {
		return JsonParser.parseString(r.need(part)).getAsJsonObject();
	}

	static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() && !o.get(key).getAsString().trim().isEmpty() ? o.get(key).getAsString() : null;
	}

	static Post post(String postId) {
		Post p = postId == null ? null : posts.get(postId);
		if (p == null) throw new StandInServer.Fail("20150", "该帖子已被删除");
		return p;
	}

	static void init() {
		on("/circle/postDetail.do", r -> {
			String me = r.uid();
			Post p = post(r.s("postId"));
			p.viewCount++;
			p.praised = p.praisedBy.contains(me);
			p.isCollected = p.collectedBy.contains(me);
			p.praiseCount = p.praisedBy.size();
			return map("circlePost", p, "attachement", p.attachments, "attachementId", p.attachments.isEmpty() ? null : p.circlePostId,
					"attachmentDownloadBaseUrl", StandInServer.baseUrl + "/");
		});
		on("/circle/replyList.do", r -> {
			String me = Circles.me(r);
			Post p = post(r.s("postId"));
			List<Reply> page = StandInServer.page(p.replies, r.i("pageNo", 1), r.i("pageSize", 10));
			for (Reply reply : page) {
				reply.praised = reply.praisedBy.contains(me);
				reply.praiseCount = reply.praisedBy.size();
			}
			return map("replyPosts", page);
		});
		on("/circle/postList.do", r -> {
			String me = Circles.me(r);
			String circleId = r.s("circleId");
			Circles.Circle c = circleId == null ? null : Circles.circles.get(circleId);
			int category = r.i("category", 0), size = r.i("pageSize", 10), pageNo = r.i("pageNo", 1);
			List<Post> list = new ArrayList<>();
			for (Post p : posts.values())
				if ((circleId == null || circleId.equals(p.circleId)) && (category == 0 || (p.type & category) != 0)) {
					p.hasPic = !p.images.isEmpty();
					list.add(p);
				}
			// viewType 0: latest reply first; 1: latest post first
			Comparator<Post> order = r.i("viewType", 0) == 1 ? Comparator.comparingLong(p -> Long.parseLong(p.time)) : Comparator.comparingLong(p -> p.updateTime);
			list.sort(order.thenComparingInt(p -> p.seq).reversed());
			return map("circle", c == null ? null : Circles.view(c, me), "postList", StandInServer.page(list, pageNo, size));
		});
		on("/circle/praise.do", r -> {
			String me = r.uid();
			Post p = post(r.s("postId"));
			if (r.i("opType", 0) == 0) p.praisedBy.add(me);
			else p.praisedBy.remove(me);
			p.praiseCount = p.praisedBy.size();
			return null;
		});
		on("/circle/collectPost.do", r -> {
			String me = r.uid();
			Post p = post(r.s("postId"));
			if (r.i("opType", 0) == 0) p.collectedBy.add(me);
			else p.collectedBy.remove(me);
			return null;
		});
		on("/circle/praiseReply.do", r -> {
			String me = r.uid();
			Reply reply = reply(r.need("postReplyId"));
			if (r.i("opType", 0) == 0) reply.praisedBy.add(me);
			else reply.praisedBy.remove(me);
			reply.praiseCount = reply.praisedBy.size();
			return null;
		});
		// opType 2: a post, 3: a reply; reported content is under review (flag 0)
		on("/circle/report.do", r -> {
			String me = r.uid(), id = r.need("id");
			if (r.i("opType", 2) == 3) {
				Reply reply = reply(id);
				if (me.equals(reply.authorId)) throw new StandInServer.Fail("20152", "不能举报自己发表的内容");
				reply.reportedBy.add(me);
				reply.flag = 0;
			} else {
				Post p = post(id);
				if (me.equals(p.authorId)) throw new StandInServer.Fail("20152", "不能举报自己发表的内容");
				p.reportedBy.add(me);
				p.flag = 0;
			}
			return map("isReported", true);
		});
		on("/circle/appendixCountForShareDownload.do", r -> {
			Post p = post(r.s("attachementId"));
			p.downloads++;
			return null;
		});
		on("/circle/publishPost.do", r -> {
			String me = r.uid();
			JsonObject o = json(r, "publishCirclePost");
			String title = text(o, "title"), content = text(o, "content");
			if (title == null || content == null) throw new StandInServer.Fail("10001", "标题和内容不能为空");
			Circles.circle(text(o, "circleId"));
			Post p = publish(me, text(o, "circleId"), title, content);
			if (o.has("type")) p.type = o.get("type").getAsInt();
			for (StandInServer.Part f : r.files) p.images.add(image(f.data, f.filename));
			return map("circlePost", map("id", p.circlePostId, "circleId", p.circleId, "title", p.title, "content", p.content, "image", p.images),
					"addPoint", award(me, "post", 2));
		});
		on("/circle/postReply.do", r -> {
			String me = r.uid();
			JsonObject o = json(r, "postReply");
			String content = text(o, "content");
			Post p = post(text(o, "circlePostId"));
			if (content == null) throw new StandInServer.Fail("10001", "回复内容不能为空");
			Reply reply = reply(p.circlePostId, me, content);
			for (StandInServer.Part f : r.files) reply.images.add(StandInServer.saveFile(f.data, f.filename));
			return map("postReply", reply, "addPoint", award(me, "reply", 1));
		});
		// type 1: the app shared, 2: a post shared, 3: a circle shared, 4: signed in today
		on("/circle/increaseExpPoint.do", r -> map("addPoint", award(r.uid(), "exp" + r.need("type"), 2)));
		// a user's own posts and replies, and the posts the user collected, newest first
		on("/circle/pagePostByAuthor.do", r -> map("publishPosts", StandInServer.page(byAuthor(r.need("uId")), r.i("pageNo", 1), r.i("pageSize", 10))));
		on("/circle/pageReplyByAuthor.do", r -> map("replyPosts", StandInServer.page(repliesBy(r.need("uId")), r.i("pageNo", 1), r.i("pageSize", 10))));
		// paged from 0
		on("/circle/collectedPostList.do", r -> map("collectedPostList", StandInServer.page(collectedBy(r.need("userId")), r.i("pageNo", 0) + 1, r.i("pageNum", 10))));
	}

	static List<Post> byAuthor(String uId) {
		List<Post> out = new ArrayList<>();
		for (Post p : posts.values()) if (p.authorId.equals(uId)) out.add(0, shown(p));
		return out;
	}

	static List<Post> collectedBy(String uId) {
		List<Post> out = new ArrayList<>();
		for (Post p : posts.values()) if (p.collectedBy.contains(uId)) out.add(0, shown(p));
		return out;
	}

	static List<Reply> repliesBy(String uId) {
		List<Reply> out = new ArrayList<>();
		for (Post p : posts.values())
			for (Reply r : p.replies) if (r.authorId.equals(uId)) out.add(r);
		out.sort(Comparator.comparingLong((Reply r) -> r.time).thenComparing(r -> Integer.parseInt(r.id.substring(1))).reversed());
		return out;
	}

	static Post shown(Post p) {
		p.hasPic = !p.images.isEmpty();
		return p;
	}
}
