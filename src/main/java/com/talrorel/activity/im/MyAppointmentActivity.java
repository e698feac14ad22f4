/*
 * Shows the account's appointments in a grid: those received for role 7 and those sent for any
 * other role. onCreate parses the stored user-info JSON into a User and an ExpertExt. initViews
 * then picks the title and analytics event, and loadData shows a loading indicator and requests
 * the list through AppointmentApi, with replies going to AppointmentLoadListener.
 * AppointmentAdapter binds each appointment row with either the customer or the expert as the
 * counterpart, and tapping a phone number places a call.
 */
package com.talrorel.activity.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.api.AppointmentApi;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.ExpertExt;
import com.talrorel.entity.User;
import com.talrorel.entity.respose.ResponseAppointment;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyAppointmentActivity extends BaseActivity {

	GridView appointmentGrid;
	AppointmentAdapter adapter;
	private AQuery query;
	User user;

	private ExpertExt expertExt;
	TextView titleView;
	private ImageButton backButton;

	LinearLayout noDataLayout, withDataLayout;

	private TextView notYetText;

	private TextView howToText;

	public static void start(BaseActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, MyAppointmentActivity.class);
		AppManager.getInstance().startActivityWithIntent(activity, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_appointment);
		setTopBarBackground(R.color.bg_top3);
		query = new AQuery(this);
		// These must run before initViews and loadData, which read user and, for role 7,
		// expertExt. A null expertExt at that point throws NullPointerException.
		user = parseUser();
		expertExt = parseExpertExt();
		initViews();
		loadData();
	}

	@Override
	protected void initViews() {
		appointmentGrid = (GridView) findViewById(R.id.gridView);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
		withDataLayout = (LinearLayout) findViewById(R.id.ll_with_data);
		titleView = (TextView) findViewById(R.id.tv_title);

		// Role 7 with a level-two expertExt gets the course title and course analytics event.
		// Other role 7 users see received appointments, and every other role sees sent ones.
		if (registerRequests()) {
			if (UIHelper.isLevelTwo(expertExt.getLevel())) {
				titleView.setText(R.string.course);
				AnalyticsUtils.trackEvent(activity, "me_classorderreceive");
			} else {
				titleView.setText("我收到的预约");
				AnalyticsUtils.trackEvent(activity, "me_orderreceive");
			}
		} else {
			titleView.setText("我发起的预约");
			AnalyticsUtils.trackEvent(activity, "me_ordersend");
		}

		backButton = (ImageButton) findViewById(R.id.btn_back);
		notYetText = (TextView) findViewById(R.id.tv_appointment_not_yet);
		howToText = (TextView) findViewById(R.id.tv_how_to_make_appointment);
	}

	@Override
	protected void loadData() {

		backButton.setOnClickListener(new FinishClickListener2(this));

		if (registerRequests()) {
			notYetText.setText(R.string.has_not_receive_appointment);
			howToText.setText(R.string.you_may_receive_appointment);
		}

		// The loading indicator is shown before the request on every branch.
		UIHelper.showLoadingNoMessage(this);
		// Same branching as the title: received lists use loadAppointmentList with 1 for level-two
		// experts and 0 otherwise, and sent lists use loadAppointments with 0.
		if (registerRequests()) {
			if (UIHelper.isLevelTwo(expertExt.getLevel())) {
				AppointmentApi.loadAppointmentList(this, getPageName(),
						1, requestCallback);
			} else {
				AppointmentApi.loadAppointmentList(this, getPageName(), 0,
						requestCallback);
			}

		} else {
			AppointmentApi.loadAppointments(this, getPageName(), 0,
					requestCallback);
		}

	}

	/**
	 * Field initializers run during construction, before onCreate. So this listener already exists
	 * when loadData passes it, and the same instance serves whichever request is made.
	 */
	private ResponseListener requestCallback = new AppointmentLoadListener(
			this);

	// Role 7 receives appointments; other roles send them.
	final boolean registerRequests() {
		// Called from both initViews and loadData, so user must already be parsed or this throws
		// NullPointerException.
		return user.getRole() == 7;
	}

	@Override
	public String getPageName() {
		return MyAppointmentActivity.class.getSimpleName();
	}

	/**
	 * Deserializes the account's user-info JSON into ResponseUserInfo and keeps only its User. If
	 * Gson returns null, the getUser call throws.
	 */
	private User parseUser() {
		return new Gson().fromJson(
				TalroRelApplication.AccountManager.getInstance().getUserInfoJson(),
				ResponseUserInfo.class).getUser();
	}

	/**
	 * Parses the same JSON a second time to get the ExpertExt part.
	 */
	private ExpertExt parseExpertExt() {
		return new Gson().fromJson(
				TalroRelApplication.AccountManager.getInstance().getUserInfoJson(),
				ResponseUserInfo.class).getExpertExt();
	}

	/**
	 * Binds appointments to item_appointment rows. isCustomerView decides whether each row shows
	 * the appointment's customer or its expert, and which badges and text lines appear.
	 */
	class AppointmentAdapter extends BaseAdapter {
		final MyAppointmentActivity activity = MyAppointmentActivity.this;
		private List<ResponseAppointment.Appointment> appointments;
		private boolean isCustomerView;

		public AppointmentAdapter(
				List<ResponseAppointment.Appointment> appointments,
				boolean isCustomerView) {
			super();
			this.appointments = appointments;
			this.isCustomerView = isCustomerView;
			// A null list becomes an empty one, so the grid shows zero rows instead of failing.
			if (null == this.appointments) {
				this.appointments = new ArrayList<ResponseAppointment.Appointment>();
			}
		}

		@Override
		public int getCount() {
			return null != appointments ? appointments.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return getAppointment(position);
		}

		/**
		 * position must lie in 0 to getCount()-1, or List.get throws IndexOutOfBoundsException.
		 */
		public ResponseAppointment.Appointment getAppointment(int position) {
			return null != appointments ? appointments.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * One formatter per adapter. Timestamps are epoch milliseconds, rendered in the device's
		 * default time zone as year-month-day and 24-hour hour:minute.
		 */
		private final DateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE);

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are recycled, so a reused convertView still holds the previous item's values.
			// That is why text, visibility and backgrounds are reassigned for each item below.
			if (null == convertView) {
				convertView = LayoutInflater.from(MyAppointmentActivity.this)
						.inflate(R.layout.item_appointment, null);
			}

			ResponseAppointment.Appointment appointment = getAppointment(position);
			// The row carries its appointment as its tag, so code holding the row view can read it
			// back.
			convertView.setTag(appointment);

			TextView time = (TextView) convertView.findViewById(R.id.tv_time);
			Date date = new Date(appointment.getTimestamp());
			time.setText(dateFormat.format(date));

			TextView phone;
			TextView name = (TextView) convertView.findViewById(R.id.tv_name);
			name.setText(appointment.getName());
			phone = (TextView) convertView.findViewById(R.id.tv_phone);
			phone.setText(appointment.getPhone());
			// The listener dials whatever text the phone view shows at the time of the tap.
			phone.setOnClickListener(new CallClickListener());

			ResponseAppointment.Appointment.Person person;
			TextView subject = (TextView) convertView
					.findViewById(R.id.tv_course);
			// true shows the customer and false the expert. person must not be null, because its
			// fields are read below.
			if (isCustomerView) {
				person = appointment.getCustomer();
			} else {
				person = appointment.getExpert();
			}
			// The course label appears, and gets a click listener, only when a course name is
			// present. INVISIBLE rather than GONE keeps its space in the row.
			if (!StringUtils.isBlank(appointment.getCourseName())) {

				subject.setText(appointment.getCourseName());
				subject.setVisibility(View.VISIBLE);
				subject.setOnClickListener(new AppointmentContactClickListener(
						this, appointment, person));
			} else {
				subject.setVisibility(View.INVISIBLE);
			}

			CircleImageView head = (CircleImageView) convertView
					.findViewById(R.id.iv_person_head);
			// Loads the head image through AQuery with memory and file caching on, and icon_head
			// as the fallback resource.
			query.id(head).image(UIHelper.getImageUrl(person.getHeadImage()),
					true, true, 0, R.drawable.icon_head, null,
					-1);
			ImageView online = (ImageView) convertView
					.findViewById(R.id.iv_online);
			// The online badge appears only in expert view and only when expertState is 2.
			if (isCustomerView) {
				online.setVisibility(View.GONE);
			} else if (person.getExpertState() == 2) {
				online.setVisibility(View.VISIBLE);
			} else {
				online.setVisibility(View.GONE);
			}
			TextView useName = (TextView) convertView
					.findViewById(R.id.tv_person_name);
			useName.setText(person.getNickName());

			TextView grade = (TextView) convertView
					.findViewById(R.id.tv_expert_title);
			TextView title = (TextView) convertView
					.findViewById(R.id.tv_person_title);
			// The grade badge shows the expert's title only in expert view.
			if (!isCustomerView) {
				grade.setVisibility(View.VISIBLE);
				// Level 0 keeps the default styling, so a recycled row loses the colors of a
				// previous item.
				if (person.getLevel() != 0) {
					UIHelper.setExpertLevelBackground(person.getLevel(), grade);
				} else {
					grade.setBackgroundResource(0);
				}
				grade.setText(person.getTitle());
			} else {
				grade.setVisibility(View.GONE);
			}

			// Customers show their title in gray. Experts show school age as experience, e.g.
			// schoolAge 5 gives "5年经验", colored by level when the level is non-zero.
			if (isCustomerView) {
				title.setText(person.getTitle());
				title.setTextColor(getResources().getColor(R.color.gray_999999));
			} else {
				if (person.getLevel() != 0) {
					title.setTextColor(UIHelper.getExpertLevelColor(
							person.getLevel(), activity));
				}
				title.setText(person.getSchoolAge() + "年经验");
			}
			TextView agency = (TextView) convertView
					.findViewById(R.id.tv_person_institute);

			// The last line is the school name for customers and the agency name for experts.
			if (isCustomerView) {
				agency.setText(person.getSchoolName());
			} else {
				agency.setText(person.getAgencyName());
			}

			return convertView;
		}
	}

	/**
	 * Dials the tapped number directly with ACTION_CALL, which needs the CALL_PHONE permission, or
	 * startActivity throws SecurityException. Example: text 12345 becomes the URI tel:12345.
	 */
	private class CallClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			TextView textView = (TextView) v;
			Intent intent = new Intent(
					Intent.ACTION_CALL,
					Uri.parse("tel:" + textView.getText()));
			startActivity(intent);
		}
	}

	/**
	 * Grid item clicks are handled by AppointmentItemClickListener, created with this activity
	 * when the activity is constructed.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AppointmentItemClickListener(this);

}
