/*
 * Sends a post reply to the server as one multipart POST using blocking HTTP calls, so run must
 * not be called on Android's main thread. The reply object is serialised to JSON as the postReply
 * part, and each local image that still exists is added as an images part. Results reach the
 * activity only through replyHandler. Message 0 is sent after the reply index and added points are
 * stored. Message 1 is sent for a non-200 status, a response code other than "00000", or a
 * protocol, I/O or JSON parse error.
 */
package com.talrorel.activity.circle.posts;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.config.AppConfig;
import com.talrorel.entity.respose.ResponseCircleReplyPost;
import com.talrorel.image.ImageUtils;
import com.talrorel.utils.FileUtils;
import com.talrorel.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class PostReplyUploadTask implements Runnable {
	final PublishPostReplyActivity activity;
	final PublishPostReplyActivity.PublishPost post;
	PostReplyUploadTask(PublishPostReplyActivity activity, PublishPostReplyActivity.PublishPost post) {
		this.activity = activity;
		this.post = post;
	}

	@Override
	public void run() {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(AppConfig.postReplyUrl);
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		// The access token is read from the account settings once per run and sent as a request
		// header.
		httppost.addHeader("accessToken", TalroRelApplication.AccountManager.getSettings()
				.getAccessToken());
		Gson gson = new Gson();
		String json = gson.toJson(post);
		LogUtils.logInfo("xxxxxxxxxxxxxxxxxxxxxxxxxx", json);
		builder.addTextBody("postReply", json, ContentType.APPLICATION_JSON);
		// Paths whose files no longer exist are skipped without notice, so the request may carry
		// fewer images than listed, or none.
		for (String imageUrl : activity.imagePaths) {
			if (!new File(imageUrl).exists()) continue;
			// Each file is decoded, added as a stream part named after the file, and its bitmap
			// recycled right after, so decoded bitmaps do not pile up across the loop.
			Bitmap bm = ImageUtils.decodeSampledFile(imageUrl,
					720, 1280);
			builder.addPart("images", new InputStreamBody(ImageUtils.toPngStream(bm),
					ContentType.create("image/jpeg"), FileUtils
							.getFileName(imageUrl)));
			if (bm != null) bm.recycle();
		}
		HttpEntity reqEntity = builder.build();
		httppost.setEntity(reqEntity);
		System.out.println("executing request " + httppost.getRequestLine());
		HttpResponse response;
		try {
			response = httpclient.execute(httppost);
			// Only HTTP 200 is parsed; any other status is reported to the handler as a failure.
			if (response.getStatusLine()
					.getStatusCode() == HttpStatus.SC_OK) {
				String responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");
				Gson gson1 = new Gson();
				ResponseCircleReplyPost replyResult = gson1.fromJson(responseBody,
						ResponseCircleReplyPost.class);
				// replyIndex and addPoint are written to the activity before message 0 is sent, so
				// they are in place when it is handled.
				if (replyResult.getCode()
						.equals("00000")) {
					activity.replyIndex = replyResult.getPostReply()
							.getIndex();
					activity.addPoint = replyResult.getAddPoint();
					activity.replyHandler.sendEmptyMessage(0);
				} else {
					activity.replyHandler.sendEmptyMessage(1);
				}
				System.out.println(response.getStatusLine() + responseBody);
			} else {
				activity.replyHandler.sendEmptyMessage(1);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			activity.replyHandler.sendEmptyMessage(1);
		} catch (IOException e) {
			e.printStackTrace();
			activity.replyHandler.sendEmptyMessage(1);
		} catch (JsonParseException e) {
			e.printStackTrace();
			activity.replyHandler.sendEmptyMessage(1);
		}
	}
}
