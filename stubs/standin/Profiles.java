// Stand-in server, the "me" area: what a user's profile page sums up (follows, posts, replies, news, collections),
// agencies and their campuses, users' orders and the scores parents gave experts.
package standin;

import static standin.StandInServer.map;
import static standin.StandInServer.on;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Profiles {

	/** An agency as entity.Organization reads it; its experts, news and campus count are added when it is served. */
	public static class Agency {
		public String agencyId, agencyName, imageUrl = "", slogan = "", profile = "";
		public transient List<Map<String, Object>> campuses = new ArrayList<>();
	}

	/** An order as entity.help.MyOrder reads it; overTimeFlg is set when served, from its end. */
	public static class Order {
		public String targetTitle, name, phone, totalFee;
		public int num;
		public boolean overTimeFlg;
		public transient String customerId;
		public transient long end;
	}

	/** A parent's score of an expert as entity.help.ExpertScoreRecord reads it. */
	public static class Score {
		public String name, comment;
		public float score;
		public long timestamp;
		public transient String expertId;
	}

	/** agencyId -> agency */
	public static final Map<String, Agency> agencies = new LinkedHashMap<>();
	/** newest first */
	public static final List<Order> orders = new ArrayList<>();
	public static final List<Score> scores = new ArrayList<>();

	static void clear() {
		agencies.clear();
		orders.clear();
		scores.clear();
	}

	public static synchronized Agency agency(String name, String slogan, String profile) {
		Agency a = new Agency();
		a.agencyId = "ag" + (agencies.size() + 1);
		a.agencyName = name;
		a.slogan = slogan;
		a.profile = profile;
		agencies.put(a.agencyId, a);
		return a;
	}

	public static synchronized void campus(Agency a, String name, String site) {
		a.campuses.add(map("name", name, "site", site));
	}

	/** Makes the expert one of the agency's. */
	public static synchronized void join(Agency a, Experts.Expert e) {
		e.agencyId = a.agencyId;
		e.agencyName = a.agencyName;
	}

	public static synchronized Order order(String customerId, String title, int num, String totalFee, String name, String phone, long end) {
		Order o = new Order();
		o.customerId = customerId;
		o.targetTitle = title;
		o.num = num;
		o.totalFee = totalFee;
		o.name = name;
		o.phone = phone;
		o.end = end;
		orders.add(0, o);
		return o;
	}

	public static synchronized Score score(String expertId, String userId, float score, String comment) {
		Score s = new Score();
		s.expertId = expertId;
		s.name = Accounts.byId(userId).nickName;
		s.score = score;
		s.comment = comment;
		s.timestamp = System.currentTimeMillis();
		scores.add(0, s);
		return s;
	}

	/** A profile page as the asking user (me; null when not signed in) sees it: the first three of each list and the counts. */
	static Map<String, Object> page(Accounts.User u, String me, Map<String, Object> page) {
		u.followed = Friends.following(u.uId).size();
		u.fans = Friends.fans(u.uId).size();
		List<Posts.Post> posts = Posts.byAuthor(u.uId);
		List<Posts.Reply> replies = Posts.repliesBy(u.uId);
		List<News.Item> news = News.newest(n -> u.uId.equals(n.authorId));
		page.putAll(map("isFollow", me != null && Friends.following(me).contains(u.uId) ? 1 : 0,
				"publishPosts", StandInServer.page(posts, 1, 3), "publishPostCount", posts.size(),
				"replyPosts", StandInServer.page(replies, 1, 3), "replyCount", replies.size(),
				"news", StandInServer.page(news, 1, 3), "publishNewsCount", news.size(),
				"collectedArticles", Posts.collectedBy(u.uId).size(), "collectedNews", News.newest(n -> n.collectedBy.contains(u.uId)).size()));
		return page;
	}

	static Agency agency(String agencyId) {
		Agency a = agencyId == null ? null : agencies.get(agencyId);
		if (a == null) throw new StandInServer.Fail("30030", "机构不存在");
		return a;
	}

	static void init() {
		on("/expert/agency.do", r -> {
			Agency a = agency(r.s("agencyId"));
			List<Object> experts = new ArrayList<>();
			for (Experts.Expert e : Experts.experts.values()) if (a.agencyId.equals(e.agencyId)) experts.add(Experts.lbsUser(e));
			List<News.Item> news = News.newest(n -> a.agencyId.equals(n.agencyId));
			Map<String, Object> agency = map("agencyId", a.agencyId, "agencyName", a.agencyName, "imageUrl", a.imageUrl, "slogan", a.slogan,
					"profile", a.profile, "schoolCount", a.campuses.size(), "experts", experts, "news", StandInServer.page(news, 1, 3), "newsCount", news.size());
			return map("agency", agency);
		});
		// an agency's campuses, paged from 0
		on("/expert/school.do", r -> map("schools", StandInServer.page(agency(r.s("agencyId")).campuses, r.i("page", 0) + 1, r.i("size", 10))));
		on("/appointment/my-orders.do", r -> {
			String me = r.uid();
			List<Order> mine = new ArrayList<>();
			for (Order o : orders)
				if (o.customerId.equals(me)) {
					o.overTimeFlg = o.end < System.currentTimeMillis();
					mine.add(o);
				}
			return map("list", mine);
		});
		// an expert's scores, newest first, paged from 0
		on("/expert/score-records.do", r -> {
			String uId = r.need("uId");
			List<Score> of = new ArrayList<>();
			for (Score s : scores) if (s.expertId.equals(uId)) of.add(s);
			return map("items", StandInServer.page(of, r.i("pageNo", 0) + 1, r.i("pageSize", 10)));
		});
	}
}
