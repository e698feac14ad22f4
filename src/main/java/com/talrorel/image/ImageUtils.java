/*
 * Bitmap helpers for decoding, sampling, cropping and recompressing images, plus launching the
 * camera and the image-source dialog. The decoders favour RGB_565 to halve memory per pixel, and
 * the crop helpers retry once after an OutOfMemoryError. startCameraCapture records the output
 * file in the static imageUri and imagePath fields so later code can find the photo once the
 * camera returns. showSelectDialog wires the two option listeners to a shared dialog.
 */
package com.talrorel.image;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;

import com.talrorel.application.AppManager;
import com.talrorel.config.AppKeys;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

/**
 * 图片处理类
 * 
 */
public class ImageUtils {

    private final static String TAG = ImageUtils.class.getSimpleName();
    /**
     * Written only by startCameraCapture, and being public and static, every reader sees the
     * values from the last capture.
     */
    public static Uri imageUri = null;
    public static String imagePath = "";

    /**
     * Overwrites the caller's options with RGB_565 and purgeable flags before decoding. Any
     * Throwable, including a missing file, is logged and yields null.
     */
    public static Bitmap decodeFileWithOptions(String pathName, Options options) {
        Bitmap bitmap = null;
        try {
            options.inPreferredConfig = Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            bitmap = BitmapFactory.decodeStream(new FileInputStream(pathName), null, options);
        } catch (Throwable e) {
            LogUtils.logException(e);
        }
        return bitmap;
    }

    /**
     * Crops through the given matrix, filtering when exact is true. An OutOfMemoryError triggers a
     * GC and a single retry, and any other failure returns null. The finally GC runs on every
     * path.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int targetWidth, int targetHeight, Matrix m, boolean exact) {
        try {

            Bitmap result = Bitmap.createBitmap(bitmap, x, y, targetWidth, targetHeight, m, exact);
            return result;
        } catch (OutOfMemoryError e) {
            System.gc();
            LogUtils.logException(e);
            try {
                LogUtils.logError("System.out", "try to creat the bitmap again");
                Bitmap result = Bitmap.createBitmap(bitmap, x, y, targetWidth, targetHeight, m, exact);
                return result;
            } catch (Throwable e1) {
                LogUtils.logException(e1);
                return null;
            }
        } catch (Throwable e) {
            LogUtils.logException(e);
        } finally {
            System.gc();
        }
        return null;
    }

    /**
     * Uses the same retry policy as the matrix overload, for a plain sub-rectangle copy.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int targetWidth, int targetHeight) {
        try {
            Bitmap result = Bitmap.createBitmap(bitmap, x, y, targetWidth, targetHeight);
            return result;
        } catch (OutOfMemoryError e) {
            System.gc();
            LogUtils.logException(e);
            try {
                LogUtils.logError("System.out", "try to creat the bitmap again");
                Bitmap result = Bitmap.createBitmap(bitmap, x, y, targetWidth, targetHeight);
                return result;
            } catch (Throwable e1) {
                LogUtils.logException(e1);
                return null;
            }
        } catch (Throwable e) {
            LogUtils.logException(e);
        } finally {
            System.gc();
        }
        return null;
    }

    /**
     * Decodes at RGB_565 with no sampling, and the caller keeps ownership of the stream.
     */
    public static Bitmap decodeStream(InputStream in) {
        Options options = new Options();
        options.inPreferredConfig = Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bm = BitmapFactory.decodeStream(in, null, options);
        return bm;
    }

    /**
     * A missing file is printed, and a null stream is then passed on to decodeStream.
     */
    public static Bitmap decodeFile(String pathName) {
        FileInputStream in;
        try {
            in = new FileInputStream(pathName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            in = null;
        }
        return decodeStream(in);
    }

    /**
     * Reads the view's drawing cache. If that is null, it writes a fixed value into View's private
     * mViewFlags field by reflection and reads the cache again. Reflection errors surface through
     * the throws clause.
     */
    public static Bitmap getViewBitmap(View v) throws Throwable {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        if (null == bitmap) {
            Field mViewFlags = View.class.getDeclaredField("mViewFlags");
            mViewFlags.setAccessible(true);
            mViewFlags.set(v, 402685952);
            bitmap = v.getDrawingCache();
        }
        return bitmap;
    }

    // -------------------------------------------按比例缩放图片---------------------------------------------------------
    public static Bitmap decodeSampledFile(String pathName, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions//获得要显示图片原来的长宽
        final Options options = new Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // 有的时候在无法获得图片指定的宽高
        // 此时可以通过加载图片的实际大小,决定图片最终的大小
        if (0 == reqWidth && 0 == reqHeight) {
            // With no requested size, the real size becomes the budget, so the pixel ratio is 1
            // and the sample size is 1.
            reqWidth = options.outWidth;
            reqHeight = options.outHeight;
        }
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, -1, reqWidth * reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;// 此处字节数为原来的1/2
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        // Re-encodes at JPEG quality 80, and the sampled bitmap is recycled inside compressBitmap.
        return compressBitmap(bitmap, 80);
    }

    /**
     * Rounds the computed size up to a power of two when it is 8 or less, e.g. 3 becomes 4, and
     * above 8 up to a multiple of 8, e.g. 10 becomes 16.
     */
    public static int calculateInSampleSize(Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * targetSize and maxPixels use -1 for no limit. dynamicSize is the smallest per-side factor
     * that brings the pixel count under maxPixels: 4000x3000 with a 750000 budget gives
     * ceil(sqrt(16)) = 4. staticSize is 128 without a side limit, so with targetSize -1, as
     * calculateInSampleSize passes it, the result is dynamicSize.
     */
    private static int computeSampleSize(Options options, int targetSize, int maxPixels) {
        final int outWidth = options.outWidth;
        final int outHeight = options.outHeight;
        final int dynamicSize = (maxPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt((double) outWidth * outHeight / maxPixels));
        final int staticSize = (targetSize == -1) ? 128 : (int) Math.min(Math.floor((double) outWidth / targetSize), Math.floor((double) outHeight / targetSize));

        int sampleSize = dynamicSize;
        if (staticSize >= dynamicSize) {
            sampleSize = (maxPixels == -1 && targetSize == -1) ? 1 : (targetSize == -1 ? dynamicSize : (targetSize != -1 ? staticSize : 1));
        }
        return sampleSize;
    }

    /**
     * 质量压缩方法
     */
    public static Bitmap compressBitmap(Bitmap image, int quality) {
        // Returns null for a null input or an IOException. On success the input bitmap is
        // recycled, so callers must use only the returned one.
        Bitmap bitmap = null;
        if (null != image) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // 把压缩后的数据存放到baos中
                image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                System.out.println("*****************大少****************:" + (baos.toByteArray().length /1024));
                ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
                // Decoding the JPEG bytes back yields a new bitmap that carries the compression
                // loss.
                bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
               baos.flush();
                baos.close();
                isBm.close();
                if (!image.isRecycled()) {
                    image.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return bitmap;
    }

    // ---------------------------------开启相机---------------------------------------------------
    public static File startCameraCapture(Activity context) {
        // Returns null when storage is not mounted. If no camera app handles the intent, the file
        // is still returned after a toast.
        File imgFile = null;
        if (isExternalStorageMounted()) {
            try {
                String imgName = createTimestampName();
                File captureDir = new File(AppKeys.primaryKey);
                if (!captureDir.exists()) {
                    captureDir.mkdirs();
                }
                Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");

                imgFile = new File(captureDir, imgName + ".jpeg");
                // The "output" extra asks the camera app to write the full photo to this file, and
                // the static copies let the result handler locate it.
                imageUri = Uri.fromFile(imgFile);
                localIntent.putExtra("orientation", 0);
                localIntent.putExtra("output", imageUri);
                imagePath = imgFile.getAbsolutePath();
                // Uses request code 100, the same as CameraOptionListener.
                AppManager.getInstance().startActivityForResultDefault(context, localIntent, 100);
            } catch (ActivityNotFoundException ex) {
                ToastUtils.showToast(context, "没有找到储存目录");
            }
        } else {
            ToastUtils.showToast(context, "没有储存卡");
        }
        return imgFile;
    }

    /**
     * 检查存储卡是否存在
     */
    public static boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Encodes the bitmap as PNG into memory and wraps the bytes, so the whole encoded image is
     * held as one byte array.
     */
    public static InputStream toPngStream(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(CompressFormat.PNG, 100, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        return is;
    }

    /**
     * Concatenates year, month (Calendar months start at 0, hence the +1), day, hour, minute and
     * second with no separators or zero padding, so the name length varies.
     */
    public static String createTimestampName() {
        long currentTime = new Date().getTime();
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(currentTime));
        StringBuilder sb = new StringBuilder();
        sb.append(now.get(Calendar.YEAR)).append(now.get(Calendar.MONTH) + 1).append(now.get(Calendar.DATE))
                .append(now.get(Calendar.HOUR_OF_DAY)).append(now.get(Calendar.MINUTE)).append(now.get(Calendar.SECOND));
        return sb.toString();
    }

    /**
     * The context must be an Activity, because both listeners cast it to start an activity for a
     * result. Each listener dismisses the shared dialog before launching.
     */
    public static void showSelectDialog(Context context, boolean isCrop) {
        View view = LayoutInflater.from(context).inflate(com.talrorel.school.add.R.layout.dialog_custom_select_img, null);
        final Dialog dialog = new Dialog(context, com.talrorel.school.add.R.style.dialog);
        view.findViewById(com.talrorel.school.add.R.id.btn_camera).setOnClickListener(new CameraOptionListener(dialog, context));
        view.findViewById(com.talrorel.school.add.R.id.btn_photo).setOnClickListener(new PhotoOptionListener(dialog, context));
        dialog.setContentView(view);
        dialog.show();
    }
}
