// Stand-in server, appointment area: parents book an expert's talk (type 0) or a teacher's course (type 1),
// experts invite parents; the lists of sent and received appointments.
package standin;

import static standin.StandInServer.map;
import static standin.StandInServer.on;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Appointments {

	public static class Appointment {
		public String customerId, expertId, courseId, name, phone;
		public int type;
		public boolean fromInvitation;
		public long timestamp;
	}

	/** An invitation an expert sent a parent. */
	public static class Invitation {
		public String expertId, customerId;
		public int type;
		public long time;
	}

	/** newest first */
	public static final List<Appointment> appointments = new ArrayList<>();
	public static final List<Invitation> invitations = new ArrayList<>();

	public static synchronized Appointment book(String customerId, String expertId, int type, String courseId, String name, String phone) {
		Appointment a = new Appointment();
		a.customerId = customerId;
		a.expertId = expertId;
		a.type = type;
		a.courseId = type == 1 ? courseId : null;
		a.name = name;
		a.phone = phone;
		a.timestamp = System.currentTimeMillis();
		appointments.add(0, a);
		return a;
	}

	static Appointment find(String customerId, String expertId, int type, String courseId) {
		for (Appointment a : appointments)
			if (a.customerId.equals(customerId) && a.expertId.equals(expertId) && a.type == type
					&& (type == 0 || a.courseId.equals(courseId))) return a;
		return null;
	}

	static int booked(Experts.Lesson l) {
		int n = 0;
		for (Appointment a : appointments) if (a.type == 1 && l.id.equals(a.courseId)) n++;
		return n;
	}

	/** As entity.Courses reads it: 0 can be booked, 1 fully booked, 2 already booked by the customer. */
	static int courseState(String customerId, Experts.Lesson l) {
		if (find(customerId, l.createUserId, 1, l.id) != null) return 2;
		return l.limitCount > 0 && booked(l) >= l.limitCount ? 1 : 0;
	}

	/** The checks of a booking by the signed-in user, from the body the app posts. */
	static void check(String me, StandInServer.Req r) {
		String expertId = r.need("expertId");
		if (Experts.experts.get(expertId) == null) throw new StandInServer.Fail("20030", "专家不存在");
		if (r.i("type", 0) == 1) {
			Experts.Lesson l = Experts.lesson(expertId, r.s("courseId"));
			if (l == null) throw new StandInServer.Fail("EXP_100005", "课程不存在");
			if (courseState(me, l) == 2) throw new StandInServer.Fail("EXP_100002", "已经预约过该课程");
			if (courseState(me, l) == 1) throw new StandInServer.Fail("EXP_100001", "预约数已满");
		} else if (find(me, expertId, 0, null) != null) {
			throw new StandInServer.Fail("EXP_100002", "已经预约过");
		}
		r.need("name");
		r.need("phone");
	}

	/** A phone is checked by SMS unless it is the account's own or was booked with before. */
	static boolean needCaptcha(String me, String phone) {
		if (phone.equals(Accounts.byId(me).phone)) return false;
		for (Appointment a : appointments) if (a.customerId.equals(me) && a.phone.equals(phone)) return false;
		return true;
	}

	/** The contact details the user booked with last, as the booking dialogs prefill them. */
	static Map<String, Object> lastContact(String me) {
		for (Appointment a : appointments) if (a.customerId.equals(me)) return map("name", a.name, "phone", a.phone);
		return null;
	}


	static int invitationsToday(String me, String customerId) {
		long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		int n = 0;
		for (Invitation i : invitations) if (i.expertId.equals(me) && i.customerId.equals(customerId) && i.time >= today) n++;
		return n;
	}

	/** One side of an appointment as ResponseAppointment.Appointment.Person reads it. */
	static Map<String, Object> person(String uId) {
		Accounts.User u = Accounts.byId(uId);
		Map<String, Object> p = map("userId", uId, "nickName", u.nickName, "headImage", u.imageUrl);
		Experts.Expert e = Experts.experts.get(uId);
		if (e != null) p.putAll(map("title", e.title, "agencyName", e.agencyName, "level", e.level, "schoolAge", e.schoolAge,
				"expertState", e.online ? 2 : 1));
		return p;
	}

	/** The user's appointments on one side; type 1 lists course bookings only, 0 all of them. */
	static Map<String, Object> list(String me, boolean received, int type) {
		List<Object> found = new ArrayList<>();
		for (Appointment a : appointments) {
			if (!(received ? a.expertId : a.customerId).equals(me) || (type == 1 && a.type != 1)) continue;
			Experts.Lesson l = a.type == 1 ? Experts.lesson(a.expertId, a.courseId) : null;
			found.add(map("name", a.name, "phone", a.phone, "courseId", l == null ? "" : l.id, "courseName", l == null ? "" : l.title,
					"timestamp", a.timestamp, "customer", person(a.customerId), "expert", person(a.expertId)));
		}
		return map("appointment", found);
	}

	static void init() {
		on("/appointment/user-info.do", r -> lastContact(r.uid()));
		on("/appointment/courses.do", r -> {
			r.uid();
			String customerId = r.need("customerId");
			List<Object> courses = new ArrayList<>();
			for (Experts.Lesson l : Experts.lessonsOf(r.need("expertId")))
				courses.add(map("id", l.id, "title", l.title, "price", l.price, "icon", map("url", ""), "state", courseState(customerId, l)));
			return map("courses", courses);
		});
		on("/appointment/appointment-check.do", r -> {
			String me = r.uid();
			check(me, r);
			return map("needCaptcha", needCaptcha(me, r.s("phone")));
		});
		on("/appointment/appointment.do", r -> {
			String me = r.uid();
			check(me, r);
			book(me, r.s("expertId"), r.i("type", 0), r.s("courseId"), r.s("name"), r.s("phone")).fromInvitation =
					"true".equals(r.s("fromInvitation"));
			return null;
		});
		// 0 can book, 1 booked already
		on("/appointment/appointment-state.do", r -> {
			String me = r.uid();
			Map<String, Object> state = map("appointmentState", find(me, r.need("expertId"), 0, null) != null ? 1 : 0);
			if (lastContact(me) != null) state.putAll(lastContact(me));
			return state;
		});
		// whether the expert may invite the parent: 1 booked already, 2 the course is full, 5 three invitations today
		on("/appointment/invitation-state.do", r -> {
			String me = r.uid(), customerId = r.need("customerId"), courseId = r.s("courseId");
			int type = r.i("appointmentType", 0);
			Experts.Lesson l = type == 1 ? Experts.lesson(me, courseId) : null;
			if (type == 1 && l == null) throw new StandInServer.Fail("EXP_100005", "课程不存在");
			int state = l != null && courseState(customerId, l) == 2 || l == null && find(customerId, me, 0, null) != null ? 1
					: l != null && courseState(customerId, l) == 1 ? 2 : invitationsToday(me, customerId) >= 3 ? 5 : 0;
			return map("invitationState", state);
		});
		// the invitation was sent in the chat
		on("/appointment/send-invitation.do", r -> {
			Invitation i = new Invitation();
			i.expertId = r.uid();
			i.customerId = r.need("customerId");
			i.type = r.i("appointmentType", 0);
			i.time = System.currentTimeMillis();
			invitations.add(0, i);
			return null;
		});
		on("/appointment/my-send.do", r -> list(r.uid(), false, r.i("appointmentType", 0)));
		on("/appointment/my-received.do", r -> list(r.uid(), true, r.i("appointmentType", 0)));
	}
}
