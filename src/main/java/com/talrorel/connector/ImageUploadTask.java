/*
 * Reads an image file, decodes it through ImageUtils with 720 and 1280 as target size, and posts
 * the resulting PNG stream, plus any text form fields, as one multipart/form-data POST. All work
 * happens in run(), on whatever thread runs this Runnable. Results go to the RequestCallback with
 * the caller's requestId: onUploadSuccess gets the joined response body, onUploadError gets a
 * message. The request carries an accessToken header from the application's account settings when
 * one is non-blank. The finally block closes the reader, both streams and the connection.
 */
package com.talrorel.connector;

import android.app.Activity;
import android.graphics.Bitmap;

import com.talrorel.application.TalroRelApplication;
import com.talrorel.image.ImageUtils;
import com.talrorel.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 上传文件的异步任务
 * 
 * 
 */
public class ImageUploadTask implements Runnable {
	private String url;// 文件上传的URL
	private String fileName;
	/**
	 * Set to "image" by the constructor and used as the name of the file part.
	 */
	private String fieldName;// 后台接收图片流的参数名
	private OutputStream outputStream;
	private HttpURLConnection connection;
	/**
	 * Both timeouts are in milliseconds, so each is 10 seconds, and both are applied before
	 * connecting.
	 */
	private int readTimeout = 10 * 1000;// 读取超时
	private int connectTimeout = 10 * 1000;// 超时
	private RequestCallback callback;
	/**
	 * Handed back unchanged in every callback so the caller can tell results apart.
	 */
	private long requestId;// 请求ID
	/**
	 * May be null or empty, in which case only the image part is written.
	 */
	private Map<String, String> formParams;
	private InputStream imageStream;
	/** 要上传文件的绝对路径 **/
	private String filePath;
	private BufferedReader reader;

	/**
	 * The activity argument is not stored, and nothing is read or opened until run().
	 */
	public ImageUploadTask(Activity activity, String filePath,
			String remoteUrl, Map<String, String> formParams,
			RequestCallback callback, long requestId) {
		this.filePath = filePath;
		this.requestId = requestId;
		this.fieldName = "image";
		this.callback = callback;
		this.formParams = formParams;
		this.url = remoteUrl;
	}

	@Override
	public void run() {
		// Declared outside the try so the success branch can recycle it; it is recycled only after
		// a 200 response.
		Bitmap bitmap = null;
		try {
			File file = new File(filePath);
			// A missing file is reported and run returns before any connection is opened; finally
			// still runs.
			if (!file.exists()) {
				callback.onUploadError(requestId, "上传文件不存在");
				return;
			} else {
				fileName = file.getName();// 得到文件的名字
				// The uploaded bytes come from the decoded bitmap's PNG stream, not from the
				// original file.
				bitmap = ImageUtils.decodeSampledFile(filePath, 720, 1280);
				imageStream = ImageUtils.toPngStream(bitmap);
			}

			StringBuilder sb = new StringBuilder();
			// A fresh random boundary per request; the same string must appear in the Content-Type
			// header and in every delimiter written below.
			String boundary = UUID.randomUUID().toString();
			String prefix = "--";
			String end = "\r\n";
			String charSet = "UTF-8";
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setReadTimeout(readTimeout);
			connection.setConnectTimeout(connectTimeout);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Charset", charSet);
			connection.setRequestProperty("connection", "keep-alive");
			connection.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			connection.setRequestProperty("Content-Type",
					"multipart/form-data;" + "boundary=" + boundary);

			// The regular token wins when non-blank; otherwise the temporary token is used if
			// non-blank; if both are blank, no accessToken header is sent.
			if (!StringUtils.isBlank(TalroRelApplication.AccountManager.getSettings()
					.getAccessToken())) {
				connection.setRequestProperty("accessToken", TalroRelApplication.AccountManager
						.getSettings().getAccessToken());
			} else {
				if (!StringUtils.isBlank(TalroRelApplication.AccountManager.getSettings()
						.getTempAccessToken())) {
					connection.setRequestProperty("accessToken", TalroRelApplication.AccountManager
							.getSettings().getTempAccessToken());
				}
			}

			// Getting the output stream opens the connection, so every request property must
			// already be set.
			outputStream = connection.getOutputStream();

			// 先添加普通的表单参数,再添加图片的流信息
			if (formParams != null && !formParams.isEmpty()) {
				StringBuilder textEntity = new StringBuilder();
				String value;
				for (Map.Entry<String, String> entry : formParams.entrySet()) {
					// Appending "" turns a null value into the text "null" instead of throwing.
					value = entry.getValue() + "";
					textEntity.append(prefix);
					textEntity.append(boundary);
					textEntity.append(end);
					textEntity.append("Content-Disposition: form-data; name=\""
							+ entry.getKey() + "\"" + end);
					textEntity.append("Content-Type: " + "text/plain"
							+ "; charset=" + charSet + end);
					textEntity.append(end);
					textEntity.append(value);
					// Each text part is the delimiter, a disposition and content-type line, a
					// blank line, then the value. The whole text block is written once, encoded as
					// UTF-8.
					textEntity.append(end);
				}

				/*
				 * 将数据写入到输出流中
				 */
				outputStream.write(textEntity.toString().getBytes(charSet));
			}

			// 二进制数据头信息
			StringBuilder imgTempTitle = new StringBuilder();
			imgTempTitle.append("Content-Disposition: form-data; name=\""
					+ fieldName + "\"" + "; filename=" + fileName + end);
			imgTempTitle.append("Content-Type: " + "multipart/form-data"
					+ "; charset=" + charSet + end);
			// Unlike the text parts, this header is encoded with the platform default charset, and
			// the filename is written without quotes.
			String strBuf = prefix + boundary + end + imgTempTitle + end;
			outputStream.write(strBuf.getBytes());

			byte[] bytes = new byte[1024];// 每次读取1kb
			int len = 0;
			int readLen = 0;// 记录已读取的字节数
			// The stream is copied in 1 KB chunks, with a flush after each chunk; only the first
			// len bytes of the buffer are written.
			while ((len = imageStream.read(bytes)) != -1) {
				readLen += bytes.length;
				outputStream.write(bytes, 0, len);
				outputStream.flush();
			}

			// Closing delimiter, CRLF--boundary--CRLF, which ends the multipart body.
			bytes = (end + prefix + boundary + prefix + end).getBytes();
			outputStream.write(bytes);
			outputStream.flush();
			// Reading the response code sends the request and waits for the reply. Only 200 counts
			// as success; any other code reports the server's response message.
			if (connection.getResponseCode() == 200) {
				reader = new BufferedReader(new InputStreamReader(
						connection.getInputStream(), "UTF-8"));
				String line;
				// Lines are joined with no separator, so any line breaks in the body are lost.
				while (null != (line = reader.readLine())) {
					sb.append(line);
				}

				callback.onUploadSuccess(requestId, sb.toString());
				if (null != bitmap) {
					bitmap.recycle();
				}
			} else {
				callback.onUploadError(requestId,
						connection.getResponseMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in the steps above is reported with the exception message, which may be
			// null.
			callback.onUploadError(requestId, e.getMessage());
		} finally {
			// Each close failure is printed and ignored, so the remaining resources are still
			// released.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (imageStream != null) {
				try {
					imageStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
