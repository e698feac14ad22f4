// Stand-in server, message area: each user's messages (the message box) and their unread count, the pushes sent to a user
// until the app calls back, and the private messages between two users.
package standin;

import static standin.StandInServer.map;
import static standin.StandInServer.on;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Messages {

	/** A message to a user, as entity.News reads it. */
	public static class Message {
		public String msgId, content, contentId, remark, exContent;
		public int type;
		public long time;
		/** who it comes from, as entity.User reads it; none for a system message */
		public Map<String, Object> sender;
		public transient String uId;
		public transient boolean read;
	}

	/** A push: the screen it opens (jump, id, remark) for its message; pending until the app calls back with its msgId. */
	public static class Push {
		public int jump;
		public String id, remark;
		public Message message;
	}

	/** A private message, as entity.Message reads it (user: its sender). */
	public static class Letter {
		public Map<String, Object> user;
		public String content;
		public long time;
		public transient String from, to;
	}

	public static final List<Message> messages = new ArrayList<>();
	public static final List<Push> pending = new ArrayList<>();
	/** private messages, newest first */
	public static final List<Letter> letters = new ArrayList<>();
	static int lastId;

	public static synchronized Message add(String uId, int type, String content, String contentId, String remark) {
		Message m = new Message();
		m.msgId = "m" + (++lastId);
		m.uId = uId;
		m.type = type;
		m.content = content;
		m.contentId = contentId;
		m.remark = remark;
		m.time = System.currentTimeMillis();
		messages.add(0, m);
		return m;
	}

	/** A user as the messages show their sender (entity.User; the store keeps one name). */
	public static Map<String, Object> person(String uId) {
		Accounts.User u = Accounts.byId(uId);
		return map("uId", u.uId, "name", u.nickName, "nickName", u.nickName, "imageUrl", u.imageUrl, "role", u.role);
	}

	/** A private message from one user to another; it arrives in the receiver's message box (type 1) too. */
	public static synchronized Letter letter(String from, String to, String content) {
		Letter l = new Letter();
		l.from = from;
		l.to = to;
		l.user = person(from);
		l.content = content;
		l.time = System.currentTimeMillis();
		letters.add(0, l);
		add(to, 1, content, null, null).sender = l.user;
		return l;
	}

	/** Pushes a message to its user; opening the push shows the screen jump with the given id and remark. */
	public static synchronized Push push(Message message, int jump, String id, String remark) {
		Push p = new Push();
		p.jump = jump;
		p.id = id;
		p.remark = remark;
		p.message = message;
		pending.add(p);
		return p;
	}

	static void init() {
		on("/message/unreads.do", r -> {
			String me = r.uid();
			int unreads = 0;
			for (Message m : messages) if (m.uId.equals(me) && !m.read) unreads++;
			return map("unreads", unreads);
		});
		// the push was opened: it is no longer pending and its message is read
		on("/message/push/callback.do", r -> {
			String me = r.uid(), msgId = r.need("msgId");
			for (Push p : pending)
				if (p.message.msgId.equals(msgId) && p.message.uId.equals(me)) {
					pending.remove(p);
					p.message.read = true;
					return null;
				}
			throw new StandInServer.Fail("10004", "消息不存在");
		});
		// the asking user's message box, newest first, paged from 1 (page and size in a JSON body); what it hands on is read
		on("/message/paging.do", r -> {
			String me = r.uid();
			List<Message> mine = new ArrayList<>();
			for (Message m : messages) if (m.uId.equals(me)) mine.add(m);
			List<Message> page = StandInServer.page(mine, r.i("page", 1), r.i("size", 20));
			for (Message m : page) m.read = true;
			return map("messages", page);
		});
		// the private messages between the asking user and uId, newest first, paged from 1
		on("/message/private/list.do", r -> {
			String me = r.uid(), other = r.need("uId");
			List<Letter> between = new ArrayList<>();
			for (Letter l : letters) if (l.from.equals(me) && l.to.equals(other) || l.from.equals(other) && l.to.equals(me)) between.add(l);
			return map("message", StandInServer.page(between, r.i("page", 1), r.i("size", 20)));
		});
		on("/message/push.do", r -> {
			String me = r.uid(), to = r.need("uId");
			if (r.s("content") == null) throw new StandInServer.Fail("10001", "消息内容不能为空");
			if (Accounts.byId(to) == null) throw new StandInServer.Fail("20030", "用户不存在");
			return map("message", letter(me, to, r.s("content")));
		});
	}
}
