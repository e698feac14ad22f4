// Stand-in server, account area: register, log in, passwords, profile and avatar, IM and push tokens.
package standin;

import static standin.StandInServer.map;
import static standin.StandInServer.on;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Accounts {

	/** A user as the app's entity.User reads it; the transient fields stay on the server. */
	public static class User {
		public String uId, phone, nickName, cityName, imageUrl, subjectCode;
		public int role, sex, isRegist;
		/** set when served: how many the user follows and has as fans, whether the asking user follows the user */
		public int followed, fans, isFollowed;
		public int[] grades;
		public List<Student> student;
		public transient String password, pushToken;
		/** The user's classes (Contacts.join): verified, waiting, refused; and the user's school. */
		public List<Contacts.Clazz> classObj, classNew, classFail;
		public Meetings.School school;
	}

	public static class Student {
		public String sId;
	}

	/** uId -> user */
	public static final Map<String, User> users = new LinkedHashMap<>();

	public static synchronized User byPhone(String phone) {
		for (User u : users.values()) if (phone.equals(u.phone)) return u;
		return null;
	}

	public static synchronized User byId(String uId) {
		return users.get(uId);
	}

	static int lastId = 20000;

	/** A new user; ids stay unique in the JVM, as the IM stand-in keeps its messages across resets. */
	public static synchronized User add(String phone, String password, int role) {
		User u = new User();
		u.uId = String.valueOf(++lastId);
		u.phone = phone;
		u.password = password;
		u.role = role;
		users.put(u.uId, u);
		return u;
	}

	static void init() {
		on("/user/password/set.do", r -> {
			String phone = r.need("phone"), password = r.need("password");
			r.need("validCode");
			if (byPhone(phone) != null) throw new StandInServer.Fail("20010", "该手机号已注册");
			return signedIn(add(phone, password, r.i("role", 0)));
		});
		on("/user/login.do", r -> {
			User u = byPhone(r.need("phone"));
			String password = r.need("password");
			if (u == null) throw new StandInServer.Fail("20020", "该手机号未注册");
			if (!u.password.equals(password)) throw new StandInServer.Fail("20060", "密码错误");
			return signedIn(u);
		});
		on("/user/password/reset.do", r -> {
			User u = byPhone(r.need("phone"));
			String password = r.need("password");
			r.need("validCode");
			if (u == null) throw new StandInServer.Fail("20020", "该手机号未注册");
			if (codes.containsKey(u.phone)) checkCode(u.phone, r.s("validCode"));
			u.password = password;
			return signedIn(u);
		});
		on("/user/password/update.do", r -> {
			User u = users.get(r.uid());
			String newPassword = r.need("newPassword");
			if (!u.password.equals(r.s("password"))) throw new StandInServer.Fail("20060", "原密码错误");
			u.password = newPassword;
			return null;
		});
		StandInServer.Handler setInfo = r -> {
			User u = users.get(r.uid());
			if (r.s("nickName") != null) u.nickName = r.s("nickName");
			if (r.s("cityName") != null) u.cityName = r.s("cityName");
			if (r.s("imageUrl") != null) u.imageUrl = r.s("imageUrl");
			if (r.s("subjectCode") != null) u.subjectCode = r.s("subjectCode");
			u.sex = r.i("sex", u.sex);
			if (r.s("grade") != null) u.grades = new int[]{r.i("grade", 0)};
			if (u.role == 0 && u.student == null) { // a parent's grade is the grade of their child
				Student s = new Student();
				s.sId = "s" + u.uId;
				u.student = new ArrayList<>(Collections.singletonList(s));
			}
			u.isRegist = 1;
			return map("user", u);
		};
		on("/user/setInfo.do", setInfo);
		on("/user/parent/setInfo.do", setInfo);
		on("/user/teacher/setInfo.do", setInfo);
		on("/user/myInfo.do", r -> map("user", users.get(r.uid())));
		on("/contacts/user/get.do", r -> {
			User u = users.get(r.s("uId") != null ? r.s("uId") : r.uid());
			if (u == null) throw new StandInServer.Fail("20030", "用户不存在");
			return Profiles.page(u, Circles.me(r), map("user", u, "lessons", Experts.lessonsOf(u.uId), "expertState", Basics.expertStates.get(u.uId),
					"expertExt", Experts.experts.get(u.uId)));
		});
		on("/image/head/modify.do", r -> {
			User u = users.get(r.uid());
			if (r.files.isEmpty()) throw new StandInServer.Fail("10001", "缺少参数image");
			u.imageUrl = StandInServer.saveFile(r.files.get(0).data, r.files.get(0).filename);
			return map("user", u);
		});
		// the RongIM stand-in reads the part before ':' as the connected user id
		on("/im/token.do", r -> map("token", r.uid() + ":" + UUID.randomUUID()));
		on("/user/token/register.do", r -> {
			users.get(r.uid()).pushToken = r.need("token");
			return null;
		});
		initPartners();
		initCodes();
	}

	static Map<String, Object> signedIn(User u) {
		return map("accessToken", StandInServer.newToken(u.uId), "user", u, "expertExt", Experts.experts.get(u.uId));
	}

	// Partner login: the partner app's accounts, and the users made for them on their first login.

	/** An account of the partner app (its uid, and the name and role it hands over). */
	public static class Partner {
		public String uid, name;
		public int role;
	}

	/** A user made for a partner account: the partner's name comes with it. */
	public static class PartnerUser extends User {
		public String name;
	}

	/** The partner app's access token -> its account (no screen creates these: tests seed them). */
	public static final Map<String, Partner> partners = new LinkedHashMap<>();
	/** partner uid (after its channel prefix, if any) -> uId of the user made for it */
	public static final Map<String, String> partnerUsers = new LinkedHashMap<>();

	public static synchronized Partner partner(String token, String uid, String name, int role) {
		Partner p = new Partner();
		p.uid = uid;
		p.name = name;
		p.role = role;
		partners.put(token, p);
		return p;
	}

	/** The user of a partner account; a new one (isRegist 0) on its first login, who then completes the profile. */
	static synchronized User partnerUser(String key, int role, String name) {
		if (partnerUsers.containsKey(key)) return users.get(partnerUsers.get(key));
		PartnerUser u = new PartnerUser();
		u.uId = String.valueOf(++lastId);
		u.role = role;
		u.name = name;
		users.put(u.uId, u);
		partnerUsers.put(key, u.uId);
		return u;
	}

	static void initPartners() {
		// the token the partner app handed back; a new user gets a token for completing the profile
		on("/xxtregister/checkOauth.do", r -> {
			Partner p = partners.get(r.need("Token"));
			if (p == null) throw new StandInServer.Fail("20070", "授权失败，请重新登录");
			return signedIn(partnerUser(p.uid, p.role, p.name));
		});
		// a partner uid handed over by a link: extraUid, role, and the channel as extraUidPre
		on("/user/extra/password/set.do", r -> {
			String key = (r.s("extraUidPre") == null ? "" : r.s("extraUidPre") + ":") + r.need("extraUid");
			return signedIn(partnerUser(key, r.i("role", 0), null));
		});
	}

	// Codes that the server sends by SMS (the older screens: a family member's account, a forgotten password).

	/** phone -> the code last sent to it, until it is used */
	public static final Map<String, String> codes = new LinkedHashMap<>();

	static Object send(String phone) {
		codes.put(phone, String.valueOf(100000 + new java.util.Random().nextInt(900000)));
		return null;
	}

	static void checkCode(String phone, String code) {
		if (!codes.containsKey(phone) || !codes.get(phone).equals(code)) throw new StandInServer.Fail("20050", "验证码错误");
		codes.remove(phone);
	}

	static void initCodes() {
		on("/user/regist/sendValidCode.do", r -> {
			String phone = r.need("phone");
			if (byPhone(phone) != null) throw new StandInServer.Fail("20010", "该手机号已注册");
			return send(phone);
		});
		on("/user/sendValidCode.do", r -> {
			String phone = r.need("phone");
			if (byPhone(phone) == null) throw new StandInServer.Fail("20020", "该手机号未注册");
			return send(phone);
		});
		// the account of a family member, whom the signed-in parent invites: the other parent of their child
		on("/user/invite/password/set.do", r -> {
			String me = r.uid(), phone = r.need("phone"), password = r.need("password");
			if (byPhone(phone) != null) throw new StandInServer.Fail("20010", "该手机号已注册");
			checkCode(phone, r.need("validCode"));
			User u = add(phone, password, 0);
			Contacts.family(me, u.uId);
			return null;
		});
	}
}
