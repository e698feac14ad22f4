// Stand-in server, questions and answers area: questions to the experts and their answers, meeting questions (asked
// again by others, replied to), teachers found by name, recommended people, assessment bookings and V-order requests.
package standin;

import static standin.StandInServer.map;
import static standin.StandInServer.on;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Questions {

	/** A question; themeId is set for a meeting theme's question, null for a question to the experts. */
	public static class Question {
		public String id, createrId, content, themeId;
		public long createTime;
		public final List<Reply> replies = new ArrayList<>();
		/** uIds of those who asked it too */
		public final List<String> askers = new ArrayList<>();
	}

	public static class Reply {
		public String id, uId, content;
		public long createTime;
	}

	/** id -> question */
	public static final Map<String, Question> questions = new LinkedHashMap<>();
	/** uId -> phone of the user's assessment booking */
	public static final Map<String, String> bookings = new LinkedHashMap<>();
	/** uIds that asked for the V order */
	public static final Set<String> vOrders = new LinkedHashSet<>();
	static int lastId;

	public static synchronized Question ask(String uId, String content, String themeId) {
		Question q = new Question();
		q.id = "q" + (++lastId);
		q.createrId = uId;
		q.content = content;
		q.themeId = themeId;
		q.createTime = System.currentTimeMillis();
		questions.put(q.id, q);
		return q;
	}

	public static synchronized Reply reply(String questionId, String uId, String content) {
		Reply r = new Reply();
		r.id = "a" + (++lastId);
		r.uId = uId;
		r.content = content;
		r.createTime = System.currentTimeMillis();
		question(questionId).replies.add(r);
		return r;
	}

	static Question question(String id) {
		Question q = id == null ? null : questions.get(id);
		if (q == null) throw new StandInServer.Fail("20200", "该问题已被删除");
		return q;
	}

	/** A user as entity.User reads it, with whether the asking user follows them. */
	static JsonObject person(String uId, String me) {
		JsonObject o = StandInServer.gson.toJsonTree(Accounts.byId(uId)).getAsJsonObject();
		o.addProperty("isFollowed", Friends.following(me).contains(uId) ? 1 : 0);
		return o;
	}

	static Map<String, Object> reply(Reply a, String me) {
		return map("content", a.content, "createTime", String.valueOf(a.createTime), "user", person(a.uId, me));
	}

	static long lastReply(Question q) {
		return q.replies.isEmpty() ? 0 : q.replies.get(q.replies.size() - 1).createTime;
	}

	/** A question of the list: the asker and the latest answer. */
	static Map<String, Object> listed(Question q, String me) {
		Map<String, Object> m = map("id", q.id, "createrId", q.createrId, "asker", person(q.createrId, me), "content", q.content,
				"createTime", String.valueOf(q.createTime));
		if (!q.replies.isEmpty()) {
			Reply last = q.replies.get(q.replies.size() - 1);
			m.putAll(map("replyerId", last.uId, "replyer", person(last.uId, me), "replyTime", String.valueOf(last.createTime), "answer", last.content));
		}
		return m;
	}

	static <T> List<T> page(List<T> all, StandInServer.Req r) {
		return StandInServer.page(all, r.i("pageNo", 1), r.i("pageSize", 10));
	}

	static void init() {
		// sortType 1: answered ones, latest answer first; 2: all, newest first; 3: mine; 4: those I answered
		on("/question/list.do", r -> {
			String me = r.uid();
			int sort = r.i("sortType", 2);
			List<Question> found = new ArrayList<>();
			for (Question q : questions.values()) {
				boolean answeredByMe = false;
				for (Reply a : q.replies) answeredByMe |= a.uId.equals(me);
				if (q.themeId == null && (sort == 2 || sort == 1 && !q.replies.isEmpty() || sort == 3 && q.createrId.equals(me) || sort == 4 && answeredByMe))
					found.add(q);
			}
			Collections.sort(found, Comparator.comparingLong((Question q) -> sort == 1 || sort == 4 ? lastReply(q) : q.createTime).reversed());
			List<Object> out = new ArrayList<>();
			for (Question q : page(found, r)) out.add(listed(q, me));
			return map("questions", out);
		});
		on("/question/reply/list.do", r -> {
			String me = r.uid();
			List<Object> out = new ArrayList<>();
			for (Reply a : page(question(r.s("questionId")).replies, r)) out.add(reply(a, me));
			return map("replys", out);
		});
		on("/question/reply.do", r -> {
			reply(r.s("questionId"), r.uid(), r.need("content"));
			return null;
		});
		on("/question/publish.do", r -> {
			ask(r.uid(), r.need("content"), null);
			return null;
		});
		on("/question/teacher/search.do", r -> {
			String me = r.uid(), name = r.need("name");
			List<Object> out = new ArrayList<>();
			for (Accounts.User u : Accounts.users.values())
				if (u.role == 6 && u.nickName != null && u.nickName.contains(name)) out.add(person(u.uId, me));
			return map("teachers", out);
		});
		// teachers and experts, or those of the role that tabId names
		on("/friendship/recommend.do", r -> {
			String me = r.uid(), tab = r.s("tabId");
			List<String> found = new ArrayList<>();
			for (Accounts.User u : Accounts.users.values())
				if (!u.uId.equals(me) && (tab == null ? u.role == 6 || u.role == 7 : String.valueOf(u.role).equals(tab))) found.add(u.uId);
			List<Object> out = new ArrayList<>();
			for (String uId : page(found, r)) out.add(person(uId, me));
			return map("user", out);
		});
		on("/meeting/question/get.do", r -> {
			String me = r.uid();
			Question q = question(r.s("questionId"));
			List<Object> replies = new ArrayList<>(), askers = new ArrayList<>();
			String answer = "";
			for (Reply a : q.replies) {
				replies.add(reply(a, me));
				if (a.uId.equals(me)) answer = a.content;
			}
			for (String uId : q.askers) askers.add(person(uId, me));
			return map("question", map("id", q.id, "createrId", q.createrId, "asker", person(q.createrId, me), "content", q.content,
					"createTime", String.valueOf(q.createTime), "replies", replies, "alsoAskers", askers, "amountAsker", q.askers.size(), "answer", answer));
		});
		on("/meeting/question/reply.do", r -> {
			String me = r.uid();
			return map("answer", reply(reply(r.s("questionId"), me, r.need("content")), me));
		});
		on("/meeting/question/same.do", r -> {
			String me = r.uid();
			Question q = question(r.s("questionId"));
			if (q.createrId.equals(me) || q.askers.contains(me)) throw new StandInServer.Fail("20210", "您已经问过这个问题");
			q.askers.add(me);
			return null;
		});
		on("/assessment/status.do", r -> map("booked", bookings.containsKey(r.uid()) ? 1 : 0, "count", bookings.size()));
		on("/assessment/book.do", r -> {
			bookings.put(r.uid(), r.need("phone"));
			return null;
		});
		on("/assessment/vorder.do", r -> {
			vOrders.add(r.uid());
			return null;
		});
	}
}
