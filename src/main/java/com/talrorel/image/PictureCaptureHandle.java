/*
 * Runs as an activity with no visible content that gets an image from the camera (type 0) or the
 * gallery (type 1) and passes it to PhotoCropActivity. It returns the original and cropped paths
 * to the caller. onCreate reads the extras and launches capture (request 0) or pick (request 1),
 * and onActivityResult then dispatches on the request code. The capture and pick handlers resolve
 * a local file and post either message 0 (cancel) or message 20001 carrying a crop intent to the
 * Handler. handleMessage starts the crop (request 2), and handleCropResult checks the files before
 * finishing with RESULT_OK. currentPath is shared across these steps and is rewritten along the
 * way.
 */
package com.talrorel.image;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.config.AppKeys;
import com.talrorel.utils.LogUtils;

import java.io.File;

public class PictureCaptureHandle extends BaseActivity implements Handler.Callback {

    /**
     * Width and height used when no output size is passed or the array is too short.
     */
    private static final int[] DEFAULT_SIZE = new int[] { 160, 160 };
    /**
     * The camera writes its photo under captureDir; pickDir holds the path handed to the crop
     * screen as "output".
     */
    private static File captureDir = new File(AppKeys.primaryKey);
    private static File pickDir = new File(AppKeys.secondaryKey);

    private int mode;
    private Dialog progressDialog;
    private Handler handler;
    private boolean returnOriginal;

    private String currentPath;
    private String outputPath;
    private int[] outputSize;

    /**
     * Only handleCropResult sets this to RESULT_OK; finish logs when it is still CANCELED.
     */
    private int resultStatus = Activity.RESULT_CANCELED;
    private Bitmap bitmap;

    public static Intent createCaptureIntent(Context context, boolean returnOriBm, boolean processAfterPick) {
        return createCaptureIntent(context, DEFAULT_SIZE, returnOriBm, processAfterPick);
    }

    public static Intent createCaptureIntent(Context context, int[] outputSize, boolean returnOriBm, boolean processAfterPick) {
        Intent intent = new Intent(context, PictureCaptureHandle.class);
        // "type" is read into mode by onCreate: 0 launches the camera, 1 the gallery.
        intent.putExtra("type", 0);
        intent.putExtra("processAfterPick", processAfterPick);
        intent.putExtra("outputSize", outputSize);
        intent.putExtra("returnOriBm", returnOriBm);
        return intent;
    }

    public static Intent createPickIntent(Context context, boolean returnOriBm, boolean processAfterPick) {
        return createPickIntent(context, DEFAULT_SIZE, returnOriBm, processAfterPick);
    }

    public static Intent createPickIntent(Context context, int[] outputSize, boolean returnOriBm, boolean processAfterPick) {
        Intent intent = new Intent(context, PictureCaptureHandle.class);
        intent.putExtra("type", 1);
        intent.putExtra("processAfterPick", processAfterPick);
        intent.putExtra("outputSize", outputSize);
        intent.putExtra("returnOriBm", returnOriBm);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty View is used so the activity draws nothing of its own while the other screens
        // run.
        setContentView(new View(activity));

        // This activity is the Handler's callback, so each message posted by the result handlers
        // is processed later in handleMessage.
        handler = new Handler(this);

        Bundle bundle = getIntent().getExtras();
        mode = bundle.getInt("type");
        returnOriginal = bundle.getBoolean("returnOriBm");

        // Left null when absent; createCropIntent then falls back to DEFAULT_SIZE.
        if (bundle.containsKey("outputSize"))
            outputSize = bundle.getIntArray("outputSize");
        else
            outputSize = null;
        switch (mode) {
            case 0:
                registerRequests();
                break;
            case 1:
                startPick();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (resultStatus == Activity.RESULT_CANCELED) {
            LogUtils.logInfo(PictureCaptureHandle.class.getSimpleName(), "操作出错或者用户取消操作");
        }
        super.finish();
    }

    @Override
    protected void initViews() { }

    @Override
    protected void loadData() { }

    @Override
    public boolean handleMessage(Message msg) {
        // Any showing progress dialog is dismissed before either message is handled; returning
        // false ends the handling here.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        switch (msg.what) {
        case 0: // cancel
            setResult(RESULT_CANCELED, null);
            finish();
            break;
        // msg.obj holds the intent built by createCropIntent; the crop screen's result comes back
        // as request code 2.
        case 20001: // start cropping
            Intent intent = (Intent) msg.obj;
            startActivityForResult(intent, 2);
            break;
        }
        return false;
    }

    private void registerRequests() {
        // A timestamp-named .jpg in captureDir; the camera writes there because the file Uri is
        // passed as EXTRA_OUTPUT.
        currentPath = captureDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";

        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(currentPath)));
        intentFromCapture.putExtra("orientation", 0);
        startActivityForResult(intentFromCapture, 0);
    }

    private void startPick() {
        // This path has no extension and is handed to the crop screen as its "output" value.
        currentPath = pickDir.getAbsolutePath() + "/" + System.currentTimeMillis();

        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intentFromGallery, 1);
    }

    /**handle return results of takes photos, from gallery or from camera*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent pickedImage) {
        // Request codes are 0 for capture, 1 for pick and 2 for crop; any other code or a non-OK
        // result finishes with RESULT_CANCELED.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                handleCaptureResult(pickedImage);
                return;
            } else if (requestCode == 1) {
                handlePickResult(pickedImage);
                return;
            } else if (requestCode == 2) {
                handleCropResult(pickedImage);
                return;
            }
        }
        setResult(RESULT_CANCELED, null);
        finish();
    }

    private void handleCaptureResult(Intent pickedImage) {
        String localPath = currentPath;
        // The file the camera wrote at currentPath is preferred; only when it is missing is the
        // data Uri in the result used, and the activity cancels if neither gives a path.
        if (localPath == null || !new File(localPath).exists()) {
            if (pickedImage == null || pickedImage.getData() == null) {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
                return;
            }

            localPath = getImagePath(pickedImage.getData());
            if (localPath == null) {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
                return;
            }
        }

        Message message = new Message();
        message.what = 20001;
        message.obj = createCropIntent(captureDir, localPath);
        handler.sendMessage(message);
    }

    private void handlePickResult(Intent pickedImage) {
        if (pickedImage == null) {
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
            return;
        }

        String localPath = getImagePath(pickedImage.getData());
        // The activity cancels when the Uri resolves to no path, an empty path or a file that does
        // not exist.
        if (localPath == null || localPath.length() <= 0 || !new File(localPath).exists()) {
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
            return;
        }

        // start cropping the picked image
        Message message = new Message();
        message.what = 20001;
        message.obj = createCropIntent(pickDir, localPath);
        handler.sendMessage(message);
    }

    /**
     * handle crop result and return to previous activity
     */
    private void handleCropResult(Intent ret) {
        // A null currentPath means no capture or pick started, so the activity cancels.
        if (currentPath == null) {
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
            return;
        }

        // Both paths now come from the crop screen's reply and replace the earlier currentPath.
        currentPath = ret.getStringExtra("originalPath");
        outputPath = ret.getStringExtra("outputPath");
        // The activity cancels if the cropped file is missing, or if the original was requested,
        // its path was given and that file is missing.
        if((returnOriginal && currentPath != null && !(new File(currentPath).exists()))
                || !(new File(outputPath).exists())) {
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("originalPath", currentPath);
        intent.putExtra("outputPath", outputPath);
        resultStatus = Activity.RESULT_OK;
        setResult(RESULT_OK, intent);
        finish();
    }

    private String getImagePath(Uri imageUri) {// 获取图片的路径
        String path = null;
        if (imageUri == null) {
            return null;
        }
        // A Uri whose path is already an existing file is used as it is; otherwise the content
        // resolver is asked for its DATA column.
        if (new File(imageUri.getPath()).exists()) {
            path = imageUri.getPath();
        } else {

            try {
                Cursor cursor = getContentResolver().query(imageUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                    path = cursor.getString(index);// 图片的路径
                }
                // Any exception from the query or close is caught and printed, and path keeps
                // whatever value it had, null if nothing was read.
                cursor.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return path;
    }

    private Intent createCropIntent(File dir, String localPath) {
        Intent intent = new Intent(this, PhotoCropActivity.class);
        intent.putExtra("bitmap", localPath);

        // configure: output parameters
        int dstWidth = outputSize != null && outputSize.length >= 1 ? outputSize[0] : DEFAULT_SIZE[0];
        int dstHeight = outputSize != null && outputSize.length >= 2 ? outputSize[1] : DEFAULT_SIZE[1];
        intent.putExtra("outputX", dstWidth);
        intent.putExtra("outputY", dstHeight);

        // configure: temporary picked or captured image file
        if (dir.equals(captureDir) && !dir.equals(pickDir)) {
            currentPath = pickDir.getAbsolutePath() + "/" + System.currentTimeMillis();
        }
        intent.putExtra("output", currentPath);
        intent.putExtra("returnOriBm", returnOriginal);
        return intent;
    }

    @Override
    public String getPageName() {
        // No page name is reported for this screen.
        return null;
    }
}
