/*
 * Shows a local photo so the user can zoom with two fingers, turn it in 90 degree steps, and then
 * confirm, delete or go back. The "url" extra is decoded through ImageUtils with the bounds 680
 * and 800 and drawn through one Matrix. The touch listener, the rotate button, centerImage and
 * constrainScale all change that matrix in turn. On OK, a rotated image is redrawn through the
 * matrix and written as JPEG, over the source file when the "camera" extra equals "camera" or
 * otherwise to a new timestamped file, and the paths go back through setResult. Delete returns
 * type 2 with the source path.
 */
package com.talrorel.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorel.config.AppKeys;
import com.talrorel.image.ImageUtils;
import com.talrorel.school.add.R;
import com.talrorel.utils.ToastUtils;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * @ClassName: ImageRotateActivity
 * @Description: 图片旋转 Android本身提供了Matrix来进行图像的处理，包括三个函数。Matrix构造函数有两个，不同的是后一个提供了新的矩阵引用
 *               public Matrix() public Matrix(Matrix src) ，最后两个是实际进行操作的地方
 *               public void setRotate(float degrees, float px, float py)和 public boolean
 *               postRotate (float degrees, float px, float py) 。 第一个是旋转之后取代原来的数据，而第二个是在原有的数据基础之上在进行旋转操作
 * 
 * 
 */
public class ImageRotateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 缩放触屏事件
     * 
     * 
     */
    class ZoomTouchListener implements View.OnTouchListener {
        /**
         * Each event rebuilds matrix from savedMatrix according to touchMode, applies it to the
         * view and then lets constrainScale keep the zoom between 1 and 2.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ImageView view = (ImageView) v;
            // 编码事件 获取事件行为
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // One finger down saves the current matrix and enters DRAG. Masking the action strips
            // the pointer index bits, so a second finger arrives as ACTION_POINTER_DOWN whichever
            // pointer it is.
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pinchStartDistance = spacing(event);
                // Pinches whose fingers start 10 pixels apart or less are ignored, which keeps the
                // later division by this distance away from zero and tiny values. The mode then
                // stays as it was.
                if (pinchStartDistance > 10) {
                    savedMatrix.set(matrix);
                    midPoint(midPoint, event);
                    touchMode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture, so a pinch that drops to one finger stops
                // scaling.
                touchMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    matrix.set(savedMatrix);
                }
                else if (touchMode == ZOOM) {
                    // 缩放模式
                    float p = spacing(event);
                    if (p > 10) {
                        matrix.set(savedMatrix);
                        // The scale is always measured against the matrix saved when the pinch
                        // began, not compounded per event. Fingers that start 100 px apart and now
                        // span 150 px give a scale of 1.5 about the midpoint.
                        float scale = (p / pinchStartDistance);
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
            }
            view.setImageMatrix(matrix);
            // 执行居中 或者缩放 放大 操作
            constrainScale();
            return true;
        }

        /**
         * 触屏两点间距
         * 
         * @param event
         * @return
         */
        private float spacing(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            // Euclidean distance between the first two pointers. It is only reached with a second
            // finger down, through ACTION_POINTER_DOWN or ZOOM mode.
            return FloatMath.sqrt(x * x + y * y);
        }

        /**
         * 两点的中点
         * 
         * @param point
         * @param event
         */
        private void midPoint(PointF point, MotionEvent event) {
            // Average of the two pointer positions: (100,200) and (300,400) give (200,300). This
            // point is the pivot for the pinch scale.
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }
    }

    /**
     * Values for touchMode. NONE makes moves do nothing, DRAG is set by one finger down and ZOOM
     * by a pinch.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /** 模式 */
    private int touchMode = NONE;
    /** 运动矩阵 */
    private Matrix matrix = new Matrix();
    /** 保存矩阵 */
    private Matrix savedMatrix = new Matrix();
    /** 开始点 */
    private PointF startPoint = new PointF();
    /** 中间点 */
    private PointF midPoint = new PointF();
    /** 初始距离 */
    private float pinchStartDistance;
    private DisplayMetrics displayMetrics;
    private int screenWidth;
    private int screenHeight;
    /** 查看图片 */
    public ImageView imageView;
    /** 旋转按钮 */
    public TextView rotateButton;
    /** 返回 */
    public TextView backButton;
    /** 确定 */
    public TextView okButton;
    /** 删除 */
    public TextView deleteButton;
    /** 状态栏高度 */
    private int statusBarHeight = 0;
    /** 是否已旋转 */
    private boolean rotated = false;
    /**
     * 照片
     */
    public Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_rotate);
        initViews();
    }

    @Override
    protected void initViews() {
        imageView = (ImageView) findViewById(R.id.pic);
        rotateButton = (TextView) findViewById(R.id.btn_90);
        rotateButton.setOnClickListener(this);
        okButton = (TextView) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        deleteButton = (TextView) findViewById(R.id.btn_del);
        deleteButton.setOnClickListener(this);
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // centerImage uses the screen size in pixels, not the view size, for most of its bounds
        // checks.
        screenHeight = displayMetrics.heightPixels;
        Intent intent = getIntent();
        // A "camera" extra equal to "camera" hides delete. In onClick it also makes OK write back
        // to the source path instead of a new file.
        if (intent.hasExtra("camera")) {
            if (intent.getStringExtra("camera").equals("camera")) {
                deleteButton.setVisibility(View.GONE);
            }
        }
        if (intent.hasExtra("url")) {
            // decodeBitmap also assigns the field, and it returns null when decoding throws, which
            // sends the code to the error branch below.
            bitmap = decodeBitmap(intent.getStringExtra("url"));
        }
        if (null != bitmap) {
            matrix.postScale(1, 1);
            imageView.setImageBitmap(bitmap);
            imageView.setImageMatrix(matrix);
            // The status bar height has to be loaded before centerImage, which subtracts it when
            // centring vertically.
            loadStatusBarHeight();
            centerImage(true, true);
        }
        else {
            ToastUtils.showToast(this, "上传图片操作错误请重新选择图片");
            finish();
        }
        // 保持居中
        imageView.setImageMatrix(matrix);
        imageView.setOnTouchListener(new ZoomTouchListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume: a screen with no decoded image shows the toast and closes.
        if (bitmap == null) {
            ToastUtils.showToast(this, "上传图片操作错误请重新选择图片");
            finish();
        }
    }

    /**
     * 按限定尺寸解码图片
     * 
     * @param url
     * @return Bitmap
     */
    private Bitmap decodeBitmap(String url) {
        try {
            // The bounds 680 and 800 are passed to ImageUtils, and the result is stored in the
            // field as well as returned.
            bitmap = ImageUtils.decodeSampledFile(url, 680, 800);
            return bitmap;
        }
        catch (Exception e) {
            e.printStackTrace();
            // A decode failure is logged and reported as null rather than thrown.
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back: // 完成 返回
            finish();
            break;
        case R.id.btn_ok:
            if (bitmap == null) {
                ToastUtils.showToast(this, "上传图片操作错误请重新选择图片");
                finish();
            }
            // 如果点击了旋转按钮
            if (rotated) {
                // 创建一个矩阵(对原始图像进行变换), 矩阵的映射关系是可以累加的
                Bitmap adjustedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
                // The copy made above runs the whole bitmap through matrix, so any pinch zoom held
                // in the matrix is saved along with the rotation. The output is JPEG at quality
                // 100.
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                try {
                    if (getIntent().hasExtra("camera")) {
                        if (getIntent().getStringExtra("camera").equals("camera")) {
                            // 覆盖原路径的图片
                            String path = getIntent().getStringExtra("url");
                            // In camera mode the source file is overwritten and its path is
                            // returned as "fileName".
                            adjustedBitmap.compress(format, 100, new FileOutputStream(path));
                            setResult(RESULT_OK, new Intent().putExtra("fileName", path));
                        }
                    }
                    else {
                        // 如果有修改就保存一份
                        String path = AppKeys.secondaryKey + ImageUtils.createTimestampName()
                                + ".jpeg";
                        // Other callers keep the source file. The rotated copy goes to a
                        // timestamped .jpeg under AppKeys.secondaryKey, and type 1 returns both
                        // paths as {original, new} under "changPath".
                        adjustedBitmap.compress(format, 100, new FileOutputStream(path));
                        String[] changePath = { getIntent().getStringExtra("url"), path };
                        setResult(RESULT_OK, new Intent().putExtra("type", 1).putExtra("changPath",
                                changePath));
                    }
                }
                catch (Exception e) {
                    // A write failure is only logged. The activity still finishes below, with no
                    // result set if the failure came before setResult.
                    e.printStackTrace();
                }
            }
            else {
                // Without rotation nothing is written. Camera mode returns the unchanged path, and
                // other callers get no result.
                if (getIntent().hasExtra("camera")) {
                    if (getIntent().getStringExtra("camera").equals("camera")) {
                        String path = getIntent().getStringExtra("url");
                        setResult(RESULT_OK, new Intent().putExtra("fileName", path));
                    }
                }
            }
            finish();
            break;
        case R.id.btn_90: // 旋转
            if (bitmap == null) {
                ToastUtils.showToast(this, "上传图片操作错误请重新选择图片");
                finish();
            }
            // 中心旋转90度
            matrix.postRotate(90, imageView.getWidth() / 2, imageView.getHeight() / 2);
            imageView.setImageMatrix(matrix);
            // Marks the image as changed so that OK writes the rotated copy.
            rotated = true;
            break;
        case R.id.btn_del:
            // Delete returns type 2 with the source path as a single string under "changPath",
            // whereas type 1 sends an array.
            setResult(RESULT_OK, new Intent().putExtra("type", 2).putExtra("changPath",
                    getIntent().getStringExtra("url")));
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * 居中并进行约束显示 并且处理状态栏高度
     * 
     * 
     * @param horizontal
     *            水平摆放约束
     * @param vertical
     *            垂直摆放约束
     */
    protected void centerImage(boolean horizontal, boolean vertical) {
        // The mapping below works on a copy so that it leaves matrix unchanged; only the final
        // postTranslate changes it.
        Matrix _matrix = new Matrix();
        // 取渲染初始对象
        _matrix.set(matrix);
        // 渲染的矩阵
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // 设置渲染的范围映射
        _matrix.mapRect(rectF);

        // 平移距离
        float deltaX = 0, deltaY = 0;
        // The bitmap's bounds mapped through the current matrix give its on-screen rectangle, so
        // these are the displayed size after zoom and rotation.
        float imageHeight = rectF.height(); // 获取图片高度
        float imageWith = rectF.width(); // 获取图片宽度
        // 如果设置了垂直约束
        if (vertical) {
            // 如果图像高度小于屏幕高度 则设置为居中
            if (imageHeight < screenHeight) {
                // Centres the image in the screen height minus the status bar. A 1920 px screen
                // with a 60 px bar and an 800 px image at top 0 gives deltaY = (1920 - 800 - 60) /
                // 2 - 0 = 530.
                deltaY = (screenHeight - imageHeight - statusBarHeight) / 2 - rectF.top;
            }
            // 如果图像顶部超过控件顶部则设置为顶部
            else if (rectF.top > 0) {
                deltaY = -rectF.top;
            }
            // 如果底部超过界面底部 则设置底部
            else if (rectF.bottom < screenHeight) {
                // This branch measures against the view's height, while the others use the screen
                // height.
                deltaY = imageView.getHeight() - rectF.bottom;
            }
        }

        // 如果设置了水平约束
        if (horizontal) {
            if (imageWith < screenWidth) {
                // A 680 px wide image at left 0 on a 1080 px screen moves by (1080 - 680) / 2 - 0
                // = 200.
                deltaX = (screenWidth - imageWith) / 2 - rectF.left;
            }
            else if (rectF.left > 0) {
                deltaX = -rectF.left;
            }
            else if (rectF.right > screenWidth) {
                // An image wider than the screen that overhangs on the right moves by half the
                // width difference. A 2160 px image at left 0 on a 1080 px screen moves by -540,
                // so it overhangs equally on both sides.
                deltaX = (screenWidth - imageWith) / 2 - rectF.left;
            }
        }
        // The shift is applied after the current matrix, so it is in screen pixels whatever the
        // zoom or rotation.
        matrix.postTranslate(deltaX, deltaY);
    }

    /**
     * 当进行缩放的时候要对缩放比例进行约束
     * 
     * 
     */
    private void constrainScale() {
        float[] values = new float[9];
        matrix.getValues(values);

        float scale_x = values[Matrix.MSCALE_X];// 水平缩放比例
        float skew_x = values[Matrix.MSKEW_X];// 旋转后的缩放分量

        // After a quarter turn MSCALE_X is 0 and the zoom sits in MSKEW_X, so the larger absolute
        // value gives the zoom at any multiple of 90 degrees. A zoom of 1.5 turned 90 degrees
        // stores 0 and -1.5, which gives 1.5.
        float scale = Math.max(Math.abs(scale_x), Math.abs(skew_x));
        // 缩放约束
        if (touchMode == ZOOM) {
            // Zooms below 1 go back to zoom 1 and keep the rotation; zooms above 2 go back to the
            // matrix saved at the pinch start.
            if (scale < 1) {
                // Scaling by the inverse brings the zoom back to 1, so 0.5 is multiplied by 2. The
                // pivot is the origin, which is why centerImage recentres the image afterwards.
                matrix.postScale(1 / scale, 1 / scale);
                ImageRotateActivity.this.centerImage(true, true);
            }
            if (scale > 2) {
                matrix.set(savedMatrix);
                ImageRotateActivity.this.centerImage(true, true);
            }
        }
    }

    /**
     * 加载状态栏高度
     */
    private void loadStatusBarHeight() {
        try {
            // Reads the platform's internal status_bar_height resource id by reflection and
            // converts it to pixels. Any failure is logged and leaves the height at 0, and
            // centring then ignores the status bar.
            Class<?> clzz = Class.forName("com.android.internal.R$dimen");
            Object obj = clzz.newInstance();
            Field field = clzz.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The view drops its drawable first so that it does not draw the bitmap recycled below.
        imageView.setImageDrawable(null);
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    public String getPageName() {
        return ImageRotateActivity.class.getSimpleName();
    }
}
