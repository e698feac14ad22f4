// Stand-in server, basic services: app versions and their APK files, grade suggestions, schools by city, experts' online state.
package standin;

import static standin.StandInServer.map;
import static standin.StandInServer.on;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Basics {

	/** A released version of the app; its APK is served at dlUrl. */
	public static class Version {
		public int code;
		public String name, desc, dlUrl;
	}

	/** A school as entity.School reads it. */
	public static class School {
		public String id, name, cityName;
		/** the kind of school, which sets its grades */
		public String type = "1";
	}

	public static final List<Version> versions = new ArrayList<>();
	/** uId -> the school year (the calendar year it starts in) in which the user's grade was last set */
	public static final Map<String, Integer> gradeYears = new HashMap<>();
	public static final List<School> schools = new ArrayList<>();
	/** uId -> an expert's state: 2 online, 1 offline */
	public static final Map<String, Integer> expertStates = new HashMap<>();

	public static synchronized Version release(int code, String name, String desc, byte[] apk) {
		Version v = new Version();
		v.code = code;
		v.name = name;
		v.desc = desc;
		v.dlUrl = StandInServer.baseUrl + "/" + StandInServer.saveFile(apk, "school.apk");
		versions.add(v);
		return v;
	}

	public static synchronized School school(String cityName, String name) {
		School s = new School();
		s.id = String.valueOf(schools.size() + 1); // numeric, as a class's schoolId
		s.cityName = cityName;
		s.name = name;
		schools.add(s);
		return s;
	}

	/** School years start in September. */
	public static int schoolYear() {
		LocalDate today = LocalDate.now();
		return today.getMonthValue() >= 9 ? today.getYear() : today.getYear() - 1;
	}

	static void init() {
		on("/upgrade/check.do", r -> {
			int app = r.i("versionCode", 0);
			Version newest = null;
			for (Version v : versions) if (v.code > app && (newest == null || v.code > newest.code)) newest = v;
			if (newest == null) return map("type", 0);
			return map("type", 1, "versionName", newest.name, "versionDesc", newest.desc, "dlUrl", newest.dlUrl);
		});
		// a grade moves up one a school year; a grade whose year is not known yet counts from now
		on("/user/suggest-grade.do", r -> {
			Accounts.User u = Accounts.byId(r.uid());
			if (u.grades == null || u.grades.length == 0) return map("update", false);
			if (!gradeYears.containsKey(u.uId)) gradeYears.put(u.uId, schoolYear());
			int suggest = Math.min(12, u.grades[0] + schoolYear() - gradeYears.get(u.uId));
			return map("update", suggest > u.grades[0], "suggestGrade", suggest);
		});
		on("/user/updateGrade.do", r -> {
			Accounts.User u = Accounts.byId(r.uid());
			int grade = r.i("grade", -1);
			if (grade < 0 || grade > 12) throw new StandInServer.Fail("10001", "参数错误grade");
			u.grades = new int[]{grade};
			gradeYears.put(u.uId, schoolYear());
			return null;
		});
		on("/basic/school/query.do", r -> {
			String city = r.need("cityName");
			List<School> found = new ArrayList<>();
			for (School s : schools) if (s.cityName.equals(city)) found.add(s);
			return map("school", found);
		});
		on("/expert/my-state.do", r -> {
			String me = r.uid();
			int state = r.i("state", 0);
			if (state != 1 && state != 2) throw new StandInServer.Fail("10001", "参数错误state");
			expertStates.put(me, state);
			return null;
		});
	}
}
