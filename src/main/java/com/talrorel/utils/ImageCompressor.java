package com.talrorel.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.talrorel.image.ImageUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 发送前压缩图片:按尺寸采样后以JPEG写回原文件,发送方仍用原路径
 */
public class ImageCompressor {

    /** 返回压缩后的图片,无法解码时返回null */
    public static Bitmap compress(Activity activity, Uri uri, int reqWidth, int reqHeight) throws IOException {
        Bitmap bitmap = ImageUtils.decodeSampledFile(uri.getPath(), reqWidth, reqHeight);
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = new FileOutputStream(uri.getPath());
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
        return bitmap;
    }
}
