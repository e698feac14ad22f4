/*
 * Builds a multipart POST with the access token as a header, sends it synchronously on whatever
 * thread runs it, and turns the outcome into a single handler message for the activity. The
 * message starts as 1 and becomes 0 only when the status is 200 and the body parses as a
 * BaseResponse with code 00000. I/O and JSON parse errors are printed and leave it at 1.
 */
package com.talrorel.activity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.config.AppConfig;
import com.talrorel.entity.Meeting;
import com.talrorel.entity.respose.BaseResponse;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Publishes a meeting on a background thread, as multipart form data: the meeting as JSON text
 * (part "meeting") and the files of its images that exist (parts "images"). Reports to
 * activity.handler as what 0 (published) or 1 (refused or failed).
 */
class PublishMeetingTask implements Runnable {

	final PublishTitleMeetingActivity activity;
	final Meeting meeting;

	PublishMeetingTask(PublishTitleMeetingActivity activity, Meeting meeting) {
		this.activity = activity;
		this.meeting = meeting;
	}

	@Override
	public void run() {
		HttpPost post = new HttpPost(AppConfig.meetingPublishUrl);
		post.addHeader("accessToken", TalroRelApplication.AccountManager.getSettings().getAccessToken());
		MultipartEntityBuilder body = MultipartEntityBuilder.create();
		body.addTextBody("meeting", new Gson().toJson(meeting), ContentType.APPLICATION_JSON);
		// Image paths that do not point to an existing file are skipped instead of failing the
		// upload.
		if (meeting.getImages() != null) {
			for (String path : meeting.getImages()) {
				File file = new File(path);
				if (file.exists()) {
					body.addBinaryBody("images", file, ContentType.create("image/jpeg"), file.getName());
				}
			}
		}
		post.setEntity(body.build());
		int what = 1;
		try {
			HttpResponse response = new DefaultHttpClient().execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				String text = EntityUtils.toString(response.getEntity(), "UTF-8");
				if ("00000".equals(new Gson().fromJson(text, BaseResponse.class).getCode())) {
					what = 0;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		// Sent outside the try so the activity hears back after a caught failure as well as after
		// success.
		activity.handler.sendEmptyMessage(what);
	}
}
