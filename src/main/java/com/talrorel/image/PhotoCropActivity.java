/*
 * Lets the user place an image under a fixed crop box and saves the boxed part as a PNG of outputX
 * by outputY pixels. Drags, the rotate buttons and the zoom buttons all update one Matrix that
 * drives the display. cropImage redraws the bitmap with that same matrix shifted into box
 * coordinates. The handler ends the screen: message 241 returns RESULT_OK with the Intent carried
 * in the message, and any other message shows a failure and cancels.
 */
package com.talrorel.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.school.add.R;

import java.io.FileOutputStream;

/**
 * 裁剪图片：拖动、缩放、旋转后，截取中间方框内的部分，保存为 outputX x outputY 的图片
 */
public class PhotoCropActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	String originalPath;
	String outputPath;
	boolean keepOriginal;
	/**
	 * Output size in pixels; each is 160 when the intent omits it.
	 */
	private int outputX, outputY;
	private Bitmap bitmap;
	private ImageView cropView;
	private View boundView;
	/**
	 * Accumulated display transform in cropView coordinates, shared by touch handling, the buttons
	 * and cropImage.
	 */
	private final Matrix matrix = new Matrix();
	/**
	 * Previous touch point; each move translates the image by the change since that point.
	 */
	private float lastX, lastY;

	/**
	 * Every message finishes the activity, whether it succeeded or failed.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 241) {
				setResult(Activity.RESULT_OK, (Intent) msg.obj);
			} else {
				showMessage("图片裁剪失败");
				setResult(Activity.RESULT_CANCELED);
			}
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_photo_crop);
		initViews();
		loadData();
	}

	@Override
	public String getPageName() {
		return PhotoCropActivity.class.getSimpleName();
	}

	@Override
	protected void initViews() {
		cropView = (ImageView) findViewById(R.id.vCrop);
		boundView = findViewById(R.id.view_tran);
		cropView.setScaleType(ImageView.ScaleType.MATRIX);
		cropView.setOnTouchListener(this);
		findViewById(R.id.btnLeft).setOnClickListener(this);
		findViewById(R.id.btnRight).setOnClickListener(this);
		findViewById(R.id.btnIn).setOnClickListener(this);
		findViewById(R.id.btnOut).setOnClickListener(this);
		findViewById(R.id.btnChoose).setOnClickListener(this);
		findViewById(R.id.backImageView).setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		originalPath = intent.getStringExtra("bitmap");
		outputPath = intent.getStringExtra("output");
		keepOriginal = intent.getBooleanExtra("returnOriBm", false);
		outputX = intent.getIntExtra("outputX", 160);
		outputY = intent.getIntExtra("outputY", 160);
		bitmap = ImageUtils.decodeSampledFile(originalPath, 1024, 1024);
		// A failed decode sends 240, which the handler treats as failure before finishing.
		if (bitmap == null) {
			handler.sendEmptyMessage(240);
			return;
		}
		cropView.setImageBitmap(bitmap);
		// 初始时图片居中并盖满方框
		cropView.post(new Runnable() {
			@Override
			public void run() {
				float scale = Math.max((float) boundView.getWidth() / bitmap.getWidth(),
						(float) boundView.getHeight() / bitmap.getHeight());
				matrix.setScale(scale, scale);
				matrix.postTranslate((cropView.getWidth() - bitmap.getWidth() * scale) / 2,
						(cropView.getHeight() - bitmap.getHeight() * scale) / 2);
				cropView.setImageMatrix(matrix);
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN only records the start point, so a new drag does not jump from where the
		// previous drag ended.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			cropView.setImageMatrix(matrix);
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	@Override
	public void onClick(View v) {
		// Rotation and zoom pivot on the centre of cropView.
		float cx = cropView.getWidth() / 2f, cy = cropView.getHeight() / 2f;
		switch (v.getId()) {
		case R.id.btnLeft:
			matrix.postRotate(-90, cx, cy);
			break;
		case R.id.btnRight:
			matrix.postRotate(90, cx, cy);
			break;
		case R.id.btnIn:
			// 1.25 and 0.8 are inverses, so one zoom in followed by one zoom out restores the
			// scale.
			matrix.postScale(1.25f, 1.25f, cx, cy);
			break;
		case R.id.btnOut:
			matrix.postScale(0.8f, 0.8f, cx, cy);
			break;
		case R.id.btnChoose:
			// 裁剪期间不再响应拖动
			cropView.setOnTouchListener(new CropTouchListener(this));
			new CropResultThread(this).start();
			// Returns before setImageMatrix; choosing leaves the matrix as it is.
			return;
		case R.id.backImageView:
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}
		cropView.setImageMatrix(matrix);
	}

	/**
	 * 把方框内的图像画到输出图片上并保存到 outputPath
	 */
	boolean cropImage() {
		// Returns false without drawing when no image was decoded or no output path was given.
		if (bitmap == null || outputPath == null) {
			return false;
		}
		// Works on a copy so the on-screen matrix is not changed.
		Matrix drawMatrix = new Matrix(matrix);
		// Moves the origin from cropView's top-left corner to the box's, using the difference of
		// their left and top positions.
		drawMatrix.postTranslate(cropView.getLeft() - boundView.getLeft(), cropView.getTop() - boundView.getTop());
		// Then maps the box onto the output: a 320-pixel-wide box and an outputX of 160 scale by
		// 0.5.
		drawMatrix.postScale((float) outputX / boundView.getWidth(), (float) outputY / boundView.getHeight());
		Bitmap output = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.ARGB_8888);
		// The filter flag smooths scaled and rotated pixels; parts of the box outside the image
		// stay transparent in the ARGB_8888 output.
		new Canvas(output).drawBitmap(bitmap, drawMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		try {
			FileOutputStream out = new FileOutputStream(outputPath);
			// PNG is lossless, so the quality value of 100 has no effect.
			output.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// The output bitmap is recycled on every path, after saving or after a failure; the
			// source bitmap is kept.
			output.recycle();
		}
	}
}
