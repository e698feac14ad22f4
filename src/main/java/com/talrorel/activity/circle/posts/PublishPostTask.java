/*
 * Uploads a new circle post as one multipart HTTP POST to AppConfig.publishPostUrl and reports the
 * outcome to PublishPostActivity's handler: message 0 on success and 1 on any handled failure. It
 * does blocking network and image work, so it runs on a worker thread. The request carries the
 * account's access token as a header, the post as a JSON text part, and each image from
 * activity.imagePaths as an "images" part.
 */
package com.talrorel.activity.circle.posts;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.config.AppConfig;
import com.talrorel.entity.respose.ResponseCirclePostDetail;
import com.talrorel.image.ImageUtils;
import com.talrorel.utils.FileUtils;
import com.talrorel.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

class PublishPostTask implements Runnable {
    final PublishPostActivity activity;
    final PublishPostActivity.PublishPost post;
    PublishPostTask(PublishPostActivity activity,PublishPostActivity.PublishPost post){
        this.activity = activity;
        this.post = post;
    }
    @Override
    public void run() {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(AppConfig.publishPostUrl);
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();

        httpPost.addHeader("accessToken",TalroRelApplication.AccountManager.getAccount().getAccessToken());
        Gson gson = new Gson();
        String jsonObject = gson.toJson(post);
        LogUtils.logInfo("xxxxxxxxxxxxxxxxxxxxxxxxxx", jsonObject);
        multipartEntityBuilder.addTextBody("publishCirclePost", jsonObject, ContentType.APPLICATION_JSON);
        // Paths whose file does not exist are skipped. Each other image is decoded scaled toward a
        // 720 by 1280 target, streamed through ImageUtils.toPngStream under the image/jpeg content
        // type with its file name, and its bitmap is then recycled.
        for (String filePath:activity.imagePaths) {
            File file = new File(filePath);

            if(file.exists()){
                Bitmap bmp = ImageUtils.decodeSampledFile(filePath, 720, 1280);
                multipartEntityBuilder.addPart("images", new InputStreamBody(ImageUtils.toPngStream(bmp), ContentType.create("image/jpeg"), FileUtils.getFileName(filePath)));
                if(bmp!=null)
                    bmp.recycle();
            }
        }
        HttpEntity reqEntity = multipartEntityBuilder.build();
        httpPost.setEntity(reqEntity);
        System.out.println("executing request " + httpPost.getRequestLine());
        try {
            HttpResponse response = httpClient.execute(httpPost);
            // Success needs both HTTP 200 and a body whose code is "00000". Any other status or
            // code sends message 1.
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity resEntity = response.getEntity();

                String str = EntityUtils.toString(resEntity, HTTP.UTF_8);
                if(new Gson().fromJson(str, ResponseCirclePostDetail.class).getCode().equals("00000")) {
                    // postDetail is assigned before message 0 is sent, because the handler's
                    // success case reads it for the credit toast and the share.
                    activity.postDetail = new Gson().fromJson(str, ResponseCirclePostDetail.class);
                    activity.handler.sendEmptyMessage(0);
                } else {
                    activity.handler.sendEmptyMessage(1);
                }
                System.out.println(response.getStatusLine()+str);

            } else {
                activity.handler.sendEmptyMessage(1);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(1);
        } catch (IOException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(1);
        } catch (JsonParseException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(1);
        }
    }
}
