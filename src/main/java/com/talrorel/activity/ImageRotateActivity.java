/*
 * Shows a picked or captured photo in an ImageView driven by one shared Matrix, lets the user turn
 * it in 90-degree steps, and returns the result to the caller. registerNetworkListener loads the
 * bitmap from the "url" extra, centers it and attaches a touch listener that receives this
 * activity. limitScale and centerImage change globalMatrix in place, so their callers must apply
 * it with setImageMatrix afterwards. On confirm the matrix is drawn into a new JPEG only when a
 * rotation happened, and the "camera" extra decides whether the source file is overwritten or a
 * new file is written.
 */
package com.talrorel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorel.R;
import com.talrorel.config.AppConfig;
import com.talrorel.image.ImageSources;
import com.talrorel.utils.ToastUtils;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * 图片旋转类
 * */
public class ImageRotateActivity extends BaseActivity implements
		View.OnClickListener {
	public TextView backButton;// 返回
	public TextView confirmButton;// 确定
	public TextView useButton;// 替换
	public TextView rotateButton;// 旋转
	public ImageView imageView;// 显示图像
	public Bitmap bitmap;// bitmap图片；

	/**
	 * Filled once in registerNetworkListener; screenWidth and screenHeight are copied from it and
	 * give centerImage the area to center in.
	 */
	private DisplayMetrics metrics;
	/**
	 * 屏幕宽度
	 * */
	private int screenWidth;
	/**
	 * 屏幕高度
	 * */
	private int screenHeight;
	/**
	 * 状态栏高度
	 * */
	private int statusBarHeight = 0;

	/**
	 * 用来判断图片是否旋转过
	 * */
	private boolean rotated = false;

	/**
	 * 当前触摸模式
	 * */
	int touchMode = 0;

	float scaleFactor;
	/**
	 * Single transform for the image view, where rotation, centering offsets and any scaling
	 * accumulate; on confirm it is also the transform drawn into the saved bitmap.
	 */
	Matrix globalMatrix = new Matrix();
	/**
	 * Snapshot that limitScale restores globalMatrix from when the scale leaves the allowed range.
	 */
	Matrix intermediateMatrix = new Matrix();
	PointF lastMatrixPoint = new PointF();
	PointF startPoint = new PointF();

	@Override
	public String getPageName() {
		return ImageRotateActivity.class.getSimpleName();
	}

	/**
	 * 初始化控件
	 * */
	protected void registerNetworkListener() {
		imageView = (ImageView) findViewById(R.id.activity_image_rotate_image);
		rotateButton = (TextView) findViewById(R.id.activity_image_rotate_rotate_button);
		rotateButton.setOnClickListener(this);
		confirmButton = (TextView) findViewById(R.id.activity_image_rotate_confirm);
		confirmButton.setOnClickListener(this);
		useButton = (TextView) findViewById(R.id.activity_image_rotate_use_button);
		useButton.setOnClickListener(this);
		backButton = (TextView) findViewById(R.id.activity_title_left_btn);
		backButton.setOnClickListener(this);
		metrics = new DisplayMetrics();
		// 获取屏幕宽高
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// 获取图片的路径
		Intent im = getIntent();
		// A "camera" extra equal to "camera" marks a freshly taken photo: the replace button is
		// hidden and confirm later writes over the same file. hasExtra is checked first so that
		// equals is never called on a null string.
		if (im.hasExtra("camera")
				&& im.getStringExtra("camera").equals("camera"))
			useButton.setVisibility(View.GONE);// 如果是拍照
		if (im.hasExtra("url")) {// 是否存在图片
			bitmap = loadBitmap(im.getStringExtra("url"));// 将bitmap加载进来
		}
		if (bitmap != null) { // 如果接收到图片
			globalMatrix.postScale(1f, 1f); // 默认为1倍
			imageView.setImageBitmap(bitmap);
			imageView.setImageMatrix(globalMatrix); // 先缩放再居中
			// The status bar height is read before centering because centerImage subtracts it from
			// the vertical free space.
			readStatusBarHeight();
			centerImage(true, true);
		} else {
			ToastUtils.show(this, "上传图片操作错误请重新选择图片");
			finish(); // 结束当前activity
		}
		imageView.setImageMatrix(globalMatrix);
		imageView.setOnTouchListener(new ImageRotateTouchListener(this));

	}

	/**
	 * Limit the scale from 1-2
	 */

	final void limitScale() {
		// The effective scale is the larger magnitude of MSCALE_X and MSKEW_X, so after a
		// 90-degree turn, which moves the scale into the skew slot, a 1.5x image still reads 1.5
		// rather than 0.
		float[] valueofMatrix = new float[9];
		globalMatrix.getValues(valueofMatrix);
		float scaleX = valueofMatrix[Matrix.MSCALE_X];
		float skewX = valueofMatrix[Matrix.MSKEW_X];
		float scaleResult = Math.max(Math.abs(scaleX), Math.abs(skewX));
		// Clamping happens only in touch mode 2. Below 1, setScale replaces the whole restored
		// matrix with a plain 1x scale, dropping rotation and offsets before recentering; above 2
		// the snapshot is restored as it is and recentered.
		if (touchMode == 2) {
			if (scaleResult < 1) {
				globalMatrix.set(intermediateMatrix);
				globalMatrix.setScale(1, 1);
				centerImage(true, true);
			}
			if (scaleResult > 2) {
				globalMatrix.set(intermediateMatrix);
				centerImage(true, true);
			}
		}
	}

	/**
	 * 读取状态栏高度
	 */
	private void readStatusBarHeight() {
		try {
			// Looks up the platform's internal status_bar_height resource id by reflection; any
			// failure is printed and statusBarHeight stays 0, so centering then ignores the status
			// bar.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);// 状态栏的高度

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载图片
	 * */
	private Bitmap loadBitmap(String url) {
		try { // 按指定尺寸加载图片
			// Also stores the result in the bitmap field; any exception yields null, which the
			// caller treats as a failed load.
			this.bitmap = ImageSources.decodeBitmap(url, 680, 800);
			return this.bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Translate image to center of screen
	 */
	protected void centerImage(boolean vertical, boolean horizontal) {
		Matrix tempMatrix = new Matrix(); // 获得当前矩阵的复制
		tempMatrix.set(globalMatrix);
		float top = 0;
		float left = 0;
		// The bitmap bounds are mapped through a copy of the matrix, giving the on-screen
		// rectangle without touching globalMatrix until the final translate.
		RectF MatrixSize = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		tempMatrix.mapRect(MatrixSize);
		float height = MatrixSize.height(); // 图片的高度
		float width = MatrixSize.width(); // 图片的宽度
		// 记录拖动超出图片范围，自动居中；
		if (vertical) {
			int screenHeight = this.screenHeight;
			// Example: screen height 1920, status bar 72 and mapped height 800 at top 0 give top =
			// (1920 - 800 - 72) / 2 - 0 = 524. A taller image is only pulled so its top is not
			// below 0 or its bottom not above the view's bottom.
			if (height < screenHeight) {
				top = (screenHeight - height - statusBarHeight) / 2 - MatrixSize.top;
			} else if (MatrixSize.top > 0) {
				top = -MatrixSize.top;
			} else if (MatrixSize.bottom < screenHeight) {
				top = imageView.getHeight() - MatrixSize.bottom;
			}
		}
		if (horizontal) {
			int screenWidth = this.screenWidth;
			// Example: screen width 1080 and mapped width 680 at left 0 give left = 200. A wider
			// image overflowing on the right gets the same formula, which gives a negative offset.
			if (width < screenWidth) {
				left = (screenWidth - width) / 2 - MatrixSize.left;
			} else if (MatrixSize.left > 0) {
				left = -MatrixSize.left;
			} else if (MatrixSize.right > screenWidth) {
				left = (screenWidth - width) / 2 - MatrixSize.left;
			}
		}
		globalMatrix.postTranslate(left, top);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_title_left_btn:
			finish();
			break;
		case R.id.activity_image_rotate_confirm:

			if (bitmap == null) {
				ToastUtils.show(this, "上传图片操作错误请重新选择图片");
				finish(); // 结束当前activity
			}
			// Only a rotated image is re-encoded, by drawing the bitmap through globalMatrix with
			// filtering on.
			if (rotated) {
				Bitmap eBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), globalMatrix,
						true);
				Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
				try {
					// Camera photos are overwritten in place and returned under "fileName"; other
					// images go to a new .jpeg in AppConfig.IMAGE_DIR and return type 1 with a
					// two-element "changPath" array of old and new paths. Write errors are only
					// printed, and the activity still finishes.
					if (getIntent().hasExtra("camera")) {
						if (getIntent().getStringExtra("camera")
								.equals("camera")) {
							String fileName = getIntent().getStringExtra("url");
							// 输出到文件
							eBitmap.compress(format, 100,
									new FileOutputStream(fileName));
							setResult(
									RESULT_OK,
									new Intent().putExtra("fileName", fileName));
						}
					} else {
						String fileName = AppConfig.IMAGE_DIR + ImageSources.newFileName()
								+ ".jpeg";
						// 输出到文件
						eBitmap.compress(format, 100, new FileOutputStream(
								fileName));
						String[] changePath = { getIntent()
								.getStringExtra("url"), fileName };
						setResult(RESULT_OK, new Intent().putExtra("type", 1)
								.putExtra("changPath", changePath));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// An unrotated camera photo returns its original path; for other unrotated images
				// no result is set, so the caller gets RESULT_CANCELED.
				if (getIntent().hasExtra("camera")
						&& getIntent().getStringExtra("camera")
								.equals("camera")) {
					String fileName = getIntent().getStringExtra("url");
					setResult(RESULT_OK, new Intent().putExtra("fileName",
							fileName));
				}
			}
			finish();
			break;
		case R.id.activity_image_rotate_rotate_button:
			if (bitmap == null) {
				ToastUtils.show(this, "上传图片操作错误请重新选择图片");
				finish(); // 结束当前activity
			}
			// Turns 90 degrees clockwise around the view's center; taps accumulate, so four taps
			// return to the starting orientation.
			globalMatrix
					.postRotate(90, imageView.getWidth() / 2, // 旋转指定角度
							imageView.getHeight() / 2);
			imageView.setImageMatrix(globalMatrix); // 应用新的矩阵
			rotated = true;
			break;
		case R.id.activity_image_rotate_use_button:
			// Type 2 keeps the original image and puts a single String under "changPath", whereas
			// type 1 puts a String array under the same key, so the receiver must branch on
			// "type".
			setResult(RESULT_OK, new Intent().putExtra("type", 2).putExtra(
					"changPath", getIntent().getStringExtra("url")));
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_rotate);
		registerNetworkListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (bitmap == null) {
			ToastUtils.show(this, "上传图片操作错误请重新选择图片");
			finish(); // 结束当前activity
		}
	}

	@Override
	protected void onDestroy() {
		// The drawable is cleared before recycling so the view no longer holds a bitmap whose
		// pixels are freed.
		imageView.setImageDrawable(null);
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
