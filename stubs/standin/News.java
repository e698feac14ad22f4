// Stand-in server, news and discovery area: the news columns and who follows them, the news items and their H5
// pages, and the discovery feed (pushed entries, and the dynamics of followed users and of each grade, made from
// the posts store). Each user is handed an entry or a dynamic once; what is not yet handed on counts as unread.
package standin;

import static standin.StandInServer.map;
import static standin.StandInServer.on;

import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class News {

	/** A column as entity.discovery.Column reads it. */
	public static class Column {
		public String id, name, desc, imageUrl;
	}

	/** A news item as entity.discovery.Information reads it; relateType 1 recommends its column. */
	public static class Item {
		public String id, newsColumnId, newsColumnName, title, leaderette, relateId = "";
		public int relateType, views, type;
		public long pushTime;
		public transient String content, authorId, agencyId;
		public transient Set<String> collectedBy = new LinkedHashSet<>();
	}

	/** An entry of the discovery feed as entity.discovery.Discovery reads it. */
	public static class Entry {
		public String id, aTitle, bTitle, description = "", imageUrl = "", h5Url = "", contentId;
		public int contentType;
		public long dateCreate;
	}

	/** A dynamic as entity.DiscoveryDynamics reads it: a post published (dnmTyp 0) or a reply (1). */
	static class Dynamic {
		String id, crcId, cpId, uid, nm, usrIcn, usrTtl = "", ttl, ctt, t, frm, idx = "", videoUrl;
		int dnmTyp, vwCnt, rplCnt, role;
		boolean hasVideo;
		Object videoImage;
		List<Object> image = new ArrayList<>(), attachement = new ArrayList<>();
	}

	static final String[] GRADES = {"幼儿园", "一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "初一", "初二", "初三", "高一", "高二", "高三"};

	public static final List<Column> columns = new ArrayList<>();
	/** uId -> ids of the columns followed, in the user's order; absent until the user has chosen */
	public static final Map<String, Set<String>> follows = new HashMap<>();
	public static final List<Item> items = new ArrayList<>();
	public static final List<Entry> entries = new ArrayList<>();
	/** postId -> the images (and video, whose cover is the first image) that the post's dynamic shows */
	public static final Map<String, Dynamic> media = new HashMap<>();
	/** uId, or uId/grade -> ids of the entries or dynamics handed to the user */
	public static final Map<String, Set<String>> handed = new HashMap<>();

	public static synchronized void clear() {
		columns.clear(); follows.clear(); items.clear(); entries.clear(); media.clear(); handed.clear();
	}

	public static synchronized Column column(String name) {
		Column c = new Column();
		c.id = "c" + (columns.size() + 1);
		c.name = name;
		columns.add(c);
		return c;
	}

	public static synchronized void follow(String uId, Column... followed) {
		if (!follows.containsKey(uId)) follows.put(uId, new LinkedHashSet<String>());
		for (Column c : followed) follows.get(uId).add(c.id);
	}

	public static synchronized Item news(Column c, String authorId, String title, String content) {
		Item n = new Item();
		n.id = "n" + (items.size() + 1);
		n.newsColumnId = c.id;
		n.newsColumnName = c.name;
		n.authorId = authorId;
		n.title = title;
		n.content = n.leaderette = content;
		n.pushTime = StandInServer.now();
		items.add(n);
		return n;
	}

	public static synchronized Entry entry(int contentType, String contentId, String aTitle, String bTitle) {
		Entry e = new Entry();
		e.id = "d" + (entries.size() + 1);
		e.contentType = contentType;
		e.contentId = contentId;
		e.aTitle = aTitle;
		e.bTitle = bTitle;
		e.dateCreate = StandInServer.now();
		entries.add(e);
		return e;
	}

	/** Images stored with StandInServer.saveFile; with a video, the first image is its cover. */
	public static synchronized void media(String postId, String videoUrl, String... images) throws Exception {
		Dynamic m = new Dynamic();
		for (String path : images) {
			BufferedImage b = ImageIO.read(new ByteArrayInputStream(StandInServer.files.get(path)));
			m.image.add(map("url", path, "width", b.getWidth(), "height", b.getHeight()));
		}
		m.hasVideo = videoUrl != null;
		m.videoUrl = videoUrl;
		m.videoImage = m.hasVideo ? m.image.remove(0) : null;
		media.put(postId, m);
	}

	static Set<String> handed(String key) {
		if (!handed.containsKey(key)) handed.put(key, new LinkedHashSet<String>());
		return handed.get(key);
	}

	/** The dynamics of posts and replies whose author passes, newest first. */
	static List<Dynamic> dynamics(Predicate<String> author) {
		List<Dynamic> out = new ArrayList<>();
		for (Posts.Post p : Posts.posts.values()) {
			if (author.test(p.authorId)) {
				Dynamic d = dynamic(p, p.circlePostId, p.authorId, p.authorName, p.authorHeadImage, p.authorRole, p.content, p.time);
				Dynamic m = media.get(p.circlePostId);
				if (m != null) {
					d.image = m.image;
					d.hasVideo = m.hasVideo;
					d.videoUrl = m.videoUrl;
					d.videoImage = m.videoImage;
				}
				out.add(d);
			}
			for (Posts.Reply re : p.replies)
				if (author.test(re.authorId)) {
					Dynamic d = dynamic(p, re.id, re.authorId, re.authorName, re.authorHeadImage, re.authorRole, re.content, String.valueOf(re.time));
					d.dnmTyp = 1;
					d.idx = String.valueOf(re.index);
					out.add(d);
				}
		}
		out.sort((a, b) -> Long.compare(Long.parseLong(b.t), Long.parseLong(a.t)));
		return out;
	}

	static Dynamic dynamic(Posts.Post p, String id, String uid, String nm, String icon, int role, String ctt, String t) {
		Dynamic d = new Dynamic();
		d.id = id;
		d.cpId = p.circlePostId;
		d.crcId = p.circleId;
		d.frm = Circles.circles.containsKey(p.circleId) ? Circles.circles.get(p.circleId).circleName : "";
		d.ttl = p.title;
		d.vwCnt = p.viewCount;
		d.rplCnt = p.replayCount;
		d.uid = uid;
		d.nm = nm;
		d.usrIcn = icon;
		d.role = role;
		d.ctt = ctt;
		d.t = t;
		return d;
	}

	static List<Dynamic> gradeDynamics(String me, int grade) {
		return dynamics(a -> {
			Accounts.User u = Accounts.byId(a);
			return !a.equals(me) && u.grades != null && Arrays.stream(u.grades).anyMatch(g -> g == grade);
		});
	}

	/** The dynamics not yet handed to key; take marks them handed. */
	static List<Dynamic> unread(String key, List<Dynamic> all, boolean take) {
		List<Dynamic> out = new ArrayList<>();
		for (Dynamic d : all) if (!handed(key).contains(d.id)) out.add(d);
		if (take) for (Dynamic d : out) handed(key).add(d.id);
		return out;
	}

	static String describe(List<Dynamic> ds) {
		return ds.isEmpty() ? "" : ds.get(0).nm + (ds.get(0).dnmTyp == 0 ? " 发表了话题：" : " 发表了回复：") + ds.get(0).ttl;
	}

	static Map<String, Object> index(String uId) {
		Set<String> followed = follows.get(uId);
		List<Column> flw = new ArrayList<>(), noFlw = new ArrayList<>();
		for (String id : followed == null ? new LinkedHashSet<String>() : followed) flw.add(byId(id));
		for (Column c : columns) if (!flw.contains(c)) noFlw.add(c);
		return map("type", followed == null ? 0 : 1, "imageDomain", StandInServer.baseUrl + "/", "flwNewsColumns", flw,
				"recommendNewsColumns", columns, "noFlwRecommendNewsColumns", noFlw);
	}

	static Column byId(String id) {
		for (Column c : columns) if (c.id.equals(id)) return c;
		throw new StandInServer.Fail("10001", "栏目不存在");
	}

	/** newsColumnIds as the app sends it (a JSON array) or as a comma list; each must be a column. */
	static Set<String> chosen(StandInServer.Req r) {
		String v = r.need("newsColumnIds");
		Set<String> ids = new LinkedHashSet<>();
		if (v.startsWith("[")) JsonParser.parseString(v).getAsJsonArray().forEach(e -> ids.add(e.getAsString()));
		else ids.addAll(Arrays.asList(v.split(",")));
		for (String id : ids) byId(id);
		return ids;
	}

	static Item item(String id) {
		for (Item n : items) if (n.id.equals(id)) return n;
		throw new StandInServer.Fail("30020", "资讯不存在");
	}

	static String q(Object... kv) throws Exception {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			s.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
		return s.toString();
	}

	static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
	}

	static String link(String text, String href) {
		return "<p><a href=\"" + href + "\">" + text + "</a></p>";
	}

	static void init() {
		on("/news/newsIndex.do", r -> index(r.uid()));
		on("/news/immediateExperience.do", r -> {
			String me = r.uid();
			follows.put(me, chosen(r));
			return index(me);
		});
		on("/news/takeNewsColumn.do", r -> {
			follows.put(r.uid(), chosen(r));
			return null;
		});
		// type 1: one column's news; else the news of the followed columns (of all, before the user has chosen)
		on("/news/newList.do", r -> {
			Set<String> followed = follows.get(r.uid());
			boolean one = r.i("type", 0) == 1;
			List<Item> list = new ArrayList<>();
			for (Item n : items)
				if (one ? n.newsColumnId.equals(r.s("newsColumnsId")) : followed == null || followed.contains(n.newsColumnId)) list.add(n);
			list.sort((a, b) -> Long.compare(b.pushTime, a.pushTime));
			int from = Math.min(Math.max(0, r.i("pageIndex", 0)), list.size());
			return map("newsList", list.subList(from, Math.min(list.size(), from + Math.max(0, r.i("pageSize", 30)))));
		});
		on("/circle/discoveryIndex.do", r -> {
			String me = r.uid();
			List<Entry> msgs = new ArrayList<>();
			for (Entry e : entries) if (handed(me).add(e.id)) msgs.add(e);
			List<Dynamic> friends = unread(me, dynamics(a -> Friends.following(me).contains(a)), false);
			List<Object> grades = new ArrayList<>();
			int[] mine = Accounts.byId(me).grades;
			for (int g : mine == null ? new int[0] : mine) {
				List<Dynamic> all = gradeDynamics(me, g), unread = unread(me + "/" + g, all, false);
				if (!all.isEmpty()) grades.add(map("schoolGrade", g, "head", GRADES[g] + "动态", "schoolName", GRADES[g],
						"lastDynamic", describe(all), "notReadCount", unread.size(), "time", Long.parseLong(all.get(0).t)));
			}
			return map("msgs", msgs, "schoolGradeDynamics", grades, "domain", StandInServer.baseUrl + "/",
					"friendDynamic", map("notReadCount", friends.size(), "lastDynamic", describe(friends),
							"time", friends.isEmpty() ? 0 : Long.parseLong(friends.get(0).t)));
		});
		on("/circle/friendDynamic.do", r -> {
			String me = r.uid();
			List<Object> users = new ArrayList<>();
			for (Accounts.User u : Accounts.users.values())
				if (!u.uId.equals(me) && !Friends.following(me).contains(u.uId))
					users.add(map("uid", u.uId, "nickName", u.nickName, "imageUrl", u.imageUrl, "friendCount", Friends.fans(u.uId).size()));
			return map("friendDynamics", unread(me, dynamics(a -> Friends.following(me).contains(a)), true),
					"recommendFollowUsers", users, "curUserFrientCount", Friends.following(me).size(),
					"attachmentDownloadBaseUrl", StandInServer.baseUrl + "/");
		});
		on("/circle/schoolGradeDynamic.do", r -> {
			String me = r.uid();
			int g = r.i("schoolGrade", -1);
			return map("schoolGradeDynamics", unread(me + "/" + g, gradeDynamics(me, g), true),
					"attachmentDownloadBaseUrl", StandInServer.baseUrl + "/");
		});
		// the H5 pages: a link with a type is handled by the app's web view
		on("/information/detail.html", r -> {
			Item n = item(r.need("newsId"));
			Accounts.User a = Accounts.byId(n.authorId);
			n.views++;
			String body = "<p>" + n.content + "</p>" + link(a.nickName, q("type", 304, "userId", a.uId))
					+ link("私聊", q("type", 502, "userId", a.uId, "nickName", a.nickName, "headerImageUrl", a.imageUrl, "title", "",
							"role", a.role, "online", false, "institution", "", "level", 0))
					+ link("分享", q("type", 301, "shareTitle", n.title, "shareImageUrl", "", "shareContent", n.leaderette,
							"shareUrlString", StandInServer.baseUrl + "/information/detail.html" + q("newsId", n.id)))
					+ link("我的信息", q("type", 305, "paramType", 1, "callback", "showUser"));
			if (!n.relateId.isEmpty()) body += link("相关圈子", q("type", 303, "circleId", n.relateId, "viewType", 1));
			if (n.agencyId != null) body += link("发布机构", q("type", 504, "agencyId", n.agencyId));
			return page(n.title, body);
		});
		on("/information/section.html", r -> {
			Column c = byId(r.need("sectionId"));
			StringBuilder body = new StringBuilder();
			for (Item n : items)
				if (n.newsColumnId.equals(c.id))
					body.append(link(n.title, "detail.html" + q("sectionId", c.id, "sectionType", n.type, "newsId", n.id)));
			return page(c.name, body + link("更新栏目", q("type", 302, "columnId", c.id)));
		});
		// the news a user collected, and the news a user or an agency (agencyId) published; newest first, paged from 0
		on("/news/collectNews.do", r -> {
			String uId = r.need("userId");
			return map("newsList", StandInServer.page(newest(n -> n.collectedBy.contains(uId)), r.i("pageNo", 0) + 1, r.i("pageNum", 10)));
		});
		on("/news/newsItems.do", r -> {
			String uId = r.s("uId"), agencyId = r.s("agencyId");
			if (uId == null && agencyId == null) throw new StandInServer.Fail("10001", "缺少参数uId");
			return map("news", StandInServer.page(newest(n -> uId != null ? uId.equals(n.authorId) : agencyId.equals(n.agencyId)),
					r.i("pageNo", 0) + 1, r.i("pageSize", 10)));
		});
	}

	static List<Item> newest(Predicate<Item> which) {
		List<Item> out = new ArrayList<>();
		for (Item n : items) if (which.test(n)) out.add(n);
		out.sort((a, b) -> Long.compare(b.pushTime, a.pushTime));
		return out;
	}
}
