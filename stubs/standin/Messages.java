// Stand-in server, message area: each user's messages and their unread count, and the pushes sent to a user until the app calls back.
package standin;

import static standin.StandInServer.map;
import static standin.StandInServer.on;

import java.util.ArrayList;
import java.util.List;

public class Messages {

	/** A message to a user, as entity.News reads it. */
	public static class Message {
		public String msgId, content, contentId, remark;
		public int type;
		public long time;
		public transient String uId;
		public transient boolean read;
	}

	/** A push: the screen it opens (jump, id, remark) for its message; pending until the app calls back with its msgId. */
	public static class Push {
		public int jump;
		public String id, remark;
		public Message message;
	}

	public static final List<Message> messages = new ArrayList<>();
	public static final List<Push> pending = new ArrayList<>();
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
	}
}
