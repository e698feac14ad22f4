package com.talrorel.preference;

import android.content.Context;

/**
 * desc: 用户preference封装
 * 
 * 
 */
public class UserPrefs {

	/**
	 * All user values live in the shared preferences file, so key names must not clash with other
	 * stores.
	 */
	private SharedPrefsHelper prefs;

	public UserPrefs(Context context) {
		prefs = SharedPrefsHelper.getInstance(context);
	}

	public String getPushToken() {
		return prefs.getString("xinge_token");
	}

	/**
	 * desc:腾讯信鸽的token
	 * 
	 * @param xingetoken
	 */
	public void setPushToken(String xingetoken) {
		prefs.putString("xinge_token", xingetoken);
	}

	/**
	 * 获取用户的荣誉值
	 * 
	 * @return
	 */
	public int getRole() {
		// Returns 0 when no value has been stored yet.
		return prefs.getInt("user_rose");
	}

	/**
	 * 设置用户的荣誉值
	 * 
	 * @param rose
	 */
	public void setRole(int rose) {
		prefs.putInt("user_rose", rose);
	}

	/**
	 * 获得临时的accessToken
	 * 
	 * @return
	 */
	public String getTempAccessToken() {
		return prefs.getString("temp_access_token");
	}

	/**
	 * 设置临时的accessToken
	 * 
	 * @param value
	 */
	public void setTempAccessToken(String value) {
		prefs.putString("temp_access_token", value);
	}

	/**
	 * 获得用户的accessToken
	 * 
	 * @return
	 */
	public String getAccessToken() {
		// A blank result means no user is logged in; the launcher checks this.
		return prefs.getString("accessToken");
	}

	/**
	 * 设置用户的accessToken
	 * 
	 * @param accessToken
	 */
	public void setAccessToken(String accessToken) {
		prefs.putString("accessToken", accessToken);
	}

	/** The token requests carry: the access token, else the temporary one of a partner user completing the profile. */
	public String getToken() {
		return com.talrorel.utils.StringUtils.isBlank(getAccessToken()) ? getTempAccessToken() : getAccessToken();
	}

	/**
	 * desc: 设置学生id
	 * 
	 * @param serverStudId
	 */
	public void setStudentId(String serverStudId) {
		prefs.putString("student_id", serverStudId);
	}

	/**
	 * desc: 返回我的userid
	 */
	public String getUserId() {
		return prefs.getString("user_id");
	}

	/**
	 * desc: 设置userid
	 */
	public void setUserId(String userId) {
		prefs.putString("user_id", userId);
	}

	/**
	 * desc: 返回登录用户的json字符串
	 * 
	 * @return
	 */
	public String getUserInfoJson() {
		return prefs.getString("user_json");
	}

	/**
	 * desc: 设置返回登录用户的json字符串
	 * 
	 * @param userjson
	 */
	public void setUserInfoJson(String userjson) {
		prefs.putString("user_json", userjson);
	}

	/**
	 * desc: 设置上次的升级动作的时间
	 * 
	 * @param upgradeTime
	 */
	public void setLastUpgradeTime(long upgradeTime) {
		// There is no getter here; the value is stored as a long.
		prefs.putLong("last_upgrade_time", upgradeTime);
	}

	/**
	 * desc:获取栏目列表
	 * 
	 * @return
	 */
	public String getColumnJson() {
		return prefs.getString("column_json");
	}

	/**
	 * desc:设置栏目列表json
	 * 
	 * @param columnjson
	 */
	public void setColumnJson(String columnjson) {
		prefs.putString("column_json", columnjson);
	}

	/**
	 * desc:获取im用户查询列表
	 * 
	 * @return
	 */
	public String getImusersJson() {
		return prefs.getString("imusers_json");
	}

	/**
	 * desc:设置im用户列表json
	 * 
	 * @param columnjson
	 */
	public void setImusersJson(String columnjson) {
		prefs.putString("imusers_json", columnjson);
	}

	/** The role chosen before registering (0 parent, 1 teacher); it is read back with getRole(). */
	public void setFindPasswordType(int type) {
		setRole(type);
	}

	public void saveClassList(String classjson) {
		prefs.putString("class_json", classjson);
	}

	public String getActivityColumns() {
		return prefs.getString("activity_column_json");
	}

	public void saveActivityColumns(String json) {
		prefs.putString("activity_column_json", json);
	}

	public String getCompetition() {
		return prefs.getString("competition_json");
	}

	public void saveCompetition(String json) {
		prefs.putString("competition_json", json);
	}

	public String getStudentId() {
		return prefs.getString("student_id");
	}

	/** The last contacts answer (ResponseContacts as JSON), shown before the next one arrives. */
	public String getContactsJson() {
		return prefs.getString("contacts_json");
	}

	public void saveContactsJson(String json) {
		prefs.putString("contacts_json", json);
	}

	/** The last school feed answer (ResponseGetTopicList as JSON). */
	public String getTopicListJson() {
		return prefs.getString("my_topic_json");
	}

	public void saveTopicListJson(String json) {
		prefs.putString("my_topic_json", json);
	}

	/**
	 * Nothing is removed unless exit is true. The temp access token and last upgrade time are
	 * never removed here, so they outlive logout.
	 */
	public void clearSession(boolean exit) {
		if (exit) {
			// Some keys removed here, such as circle_json, are written
			// elsewhere; a new per-user key must be added to this list to be cleared on logout.
			prefs.remove("accessToken");
			prefs.remove("user_rose");
			prefs.remove("student_id");
			prefs.remove("user_id");
			prefs.remove("user_json");
			prefs.remove("contacts_json");
			prefs.remove("circle_json");
			prefs.remove("my_topic_json");
			prefs.remove("school_json");
			prefs.remove("framgent_user_json");
			prefs.remove("circle_count");
			prefs.remove("xinge_token");
			prefs.remove("imusers_json");
			prefs.remove("column_json");
		}
	}

	/** The first class's feed as the school feed last loaded it. */
	public void saveClassTopicList(String json) {
		prefs.putString("class_topic_json", json);
	}

	/** True the first time a circle's intro is asked for; the circle is then remembered as shown. */
	public boolean needShowIntro(String circleId) {
		String key = "circle_intro_shown_" + circleId;
		boolean need = !prefs.getBoolean(key, false);
		prefs.putBoolean(key, true);
		return need;
	}
}
