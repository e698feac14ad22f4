// Stand-in server, activities area: activity columns, activities (filtered by type, grade, label and column,
// newest first) with their pages, and competitions (the newest one after the app's cached time).
package standin;

import static standin.StandInServer.map;
import static standin.StandInServer.on;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Activities {

	public static class Activity {
		public String id, title, columnId, time, imageUrl = "";
		public int type;
		/** grade ids it is for (none: every grade) and its labels */
		public List<String> grades = new ArrayList<>(), labels;
	}

	/** column id -> name */
	public static final Map<String, String> columns = new LinkedHashMap<>();
	/** newest first */
	public static final List<Activity> activities = new ArrayList<>();
	/** newest last: {title, time} */
	public static final List<Object[]> competitions = new ArrayList<>();

	public static synchronized String column(String name) {
		String id = String.valueOf(columns.size() + 1);
		columns.put(id, name);
		return id;
	}

	public static synchronized Activity add(String title, String columnId, int type, String... labels) {
		Activity a = new Activity();
		a.id = String.valueOf(activities.size() + 1);
		a.title = title;
		a.columnId = columnId;
		a.type = type;
		a.time = java.time.LocalDate.now().toString();
		a.labels = Arrays.asList(labels);
		activities.add(0, a);
		return a;
	}

	public static synchronized void competition(String title, long time) {
		competitions.add(new Object[] {title, time});
	}

	static void clear() {
		columns.clear();
		activities.clear();
		competitions.clear();
	}

	static boolean fits(Activity a, StandInServer.Req r) {
		String type = r.s("type"), grade = r.s("grade"), label = r.s("label"), column = r.s("column");
		return (type == null || type.equals(String.valueOf(a.type)))
				&& (grade == null || a.grades.isEmpty() || a.grades.contains(grade))
				&& (label == null || a.labels.contains(label))
				&& (column == null || column.equals(a.columnId) || a.labels.contains(column));
	}

	static void init() {
		on("/activity/columns.do", r -> {
			List<Object> list = new ArrayList<>();
			for (Map.Entry<String, String> c : columns.entrySet()) list.add(map("id", c.getKey(), "name", c.getValue()));
			return map("list", list);
		});
		on("/activity/list.do", r -> {
			List<Activity> found = new ArrayList<>();
			for (Activity a : activities) if (fits(a, r)) found.add(a);
			List<Object> list = new ArrayList<>();
			for (Activity a : StandInServer.page(found, r.i("pageNo", 0) + 1, r.i("pageSize", 10)))
				list.add(map("title", a.title, "imageUrl", a.imageUrl, "time", a.time,
						"url", StandInServer.baseUrl + "/activity/detail.html?id=" + a.id));
			return map("list", list);
		});
		on("/activity/detail.html", r -> {
			for (Activity a : activities)
				if (a.id.equals(r.s("id"))) return "<html><body><h1>" + a.title + "</h1></body></html>";
			throw new StandInServer.Fail("30020", "活动不存在");
		});
		on("/activity/competition.do", r -> {
			long lastTime = Long.parseLong(r.need("lastTime"));
			if (competitions.isEmpty() || (long) competitions.get(competitions.size() - 1)[1] <= lastTime) return null;
			Object[] c = competitions.get(competitions.size() - 1);
			return map("title", c[0], "lastTime", c[1]);
		});
	}
}
