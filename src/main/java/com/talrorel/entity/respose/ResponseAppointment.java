/*
 * Lists bookings for both appointment endpoints, sent or received, in one shape. Each Appointment
 * holds a contact name and phone, an optional course, a timestamp and two Person records, customer
 * and expert, built from the same nested class. Inside both nested classes strings start empty and
 * ints at 0, so only the outer list and the two Person references can be null.
 */
package com.talrorel.entity.respose;

import java.io.Serializable;
import java.util.List;

/**
 * Response of /appointment/my-send.do and /appointment/my-received.do.
 */
public class ResponseAppointment extends BaseResponse {
	/**
	 * No default here, unlike the nested fields, so callers should expect null when the list is
	 * left unset.
	 */
	private List<Appointment> appointment;

	public List<Appointment> getAppointment() {
		return appointment;
	}

	/**
	 * One booking between a customer and an expert, optionally for a course.
	 */
	public static class Appointment implements Serializable {
		private String name = "";
		private String phone = "";
		/**
		 * courseId and courseName keep their empty-string defaults for a booking that names no
		 * course.
		 */
		private String courseId = "";
		private String courseName = "";
		private long timestamp;
		private Person customer;
		private Person expert;

		public String getName() {
			return name;
		}

		public String getPhone() {
			return phone;
		}

		public String getCourseId() {
			return courseId;
		}

		public String getCourseName() {
			return courseName;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public Person getCustomer() {
			return customer;
		}

		public Person getExpert() {
			return expert;
		}

		/**
		 * One side of a booking; expertState 2 means the expert is online.
		 */
		public static class Person implements Serializable {
			private String userId = "";
			private String nickName = "";
			private String headImage = "";
			private String title = "";
			private String agencyName = "";
			private String schoolName = "";
			private int level;
			private int schoolAge;
			private int expertState;

			public String getUserId() {
				return userId;
			}

			public String getNickName() {
				return nickName;
			}

			public String getHeadImage() {
				return headImage;
			}

			public String getTitle() {
				return title;
			}

			public String getAgencyName() {
				return agencyName;
			}

			public String getSchoolName() {
				return schoolName;
			}

			public int getLevel() {
				return level;
			}

			public int getSchoolAge() {
				return schoolAge;
			}

			public int getExpertState() {
				return expertState;
			}
		}
	}
}
