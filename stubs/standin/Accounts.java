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
		public int[] grades;
		public List<Student> student;
		public transient String password, pushToken;
	}

	public static class Student {
		public String sId;
	}

	/** uId -> user */
	public static final Map<String, User> users = new LinkedHashMap<>();

	public static synchronized User byPhone(String phone) {
		for (User u : users.values()) if (u.phone.equals(phone)) return u;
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
			return map("user", u, "lessons", Experts.lessonsOf(u.uId), "expertExt", Experts.experts.get(u.uId));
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
	}

	static Map<String, Object> signedIn(User u) {
		return map("accessToken", StandInServer.newToken(u.uId), "user", u, "expertExt", Experts.experts.get(u.uId));
	}
}
