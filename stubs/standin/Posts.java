// Stand-in server, circle posts area: posts, their replies and views.
package standin;

import static standin.StandInServer.map;
import static standin.StandInServer.on;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Posts {

	/** A post as entity.circle.CirclePost reads it; praised and isCollected are set for the asking user. */
	public static class Post {
		public String circlePostId, circleId, title, content, authorId, authorName, authorHeadImage, time;
		public int authorRole, praiseCount, replayCount, viewCount;
		public boolean praised, isCollected;
		public transient Set<String> praisedBy = new HashSet<>(), collectedBy = new HashSet<>();
		public transient List<Reply> replies = new ArrayList<>();
	}

	/** A reply as entity.circle.CirclePostReply reads it. */
	public static class Reply {
		public String id, circlePostId, authorId, authorName, authorHeadImage, content;
		public int authorRole, index, praiseCount;
		public long time;
	}

	/** circlePostId -> post */
	public static final Map<String, Post> posts = new LinkedHashMap<>();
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
		p.time = String.valueOf(System.currentTimeMillis());
		posts.put(p.circlePostId, p);
		return p;
	}

	public static synchronized Reply reply(String postId, String authorId, String content) {
		Post p = posts.get(postId);
		Accounts.User u = Accounts.byId(authorId);
		Reply r = new Reply();
		r.id = "r" + (++lastId);
		r.circlePostId = postId;
		r.authorId = authorId;
		r.authorName = u.nickName;
		r.authorHeadImage = u.imageUrl;
		r.authorRole = u.role;
		r.content = content;
		r.time = System.currentTimeMillis();
		r.index = p.replies.size() + 1;
		p.replies.add(r);
		p.replayCount = p.replies.size();
		return r;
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
			return map("circlePost", p, "attachement", new ArrayList<>(), "attachmentDownloadBaseUrl", StandInServer.baseUrl + "/");
		});
		on("/circle/replyList.do", r -> {
			Post p = post(r.s("postId"));
			int size = r.i("pageSize", 10), from = Math.max(0, r.i("pageNo", 1) - 1) * size;
			return map("replyPosts", p.replies.subList(Math.min(from, p.replies.size()), Math.min(from + size, p.replies.size())));
		});
	}
}
