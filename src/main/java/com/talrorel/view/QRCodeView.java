package com.talrorel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.talrorel.utils.LogUtils;

import java.util.EnumMap;
import java.util.Map;

/** An ImageView that shows a text as a QR code filling the view. */
public class QRCodeView extends ImageView {
    private String pendingText;
    private int pendingLevel;

    public QRCodeView(Context context) {
        super(context);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows text as a QR code with the error correction level of that index (0 to 3: L, M, Q, H);
     * before the view has a size, once it has one.
     */
    public void setCode(String text, int level) {
        // Before layout the size is 0, so the text is kept for onSizeChanged.
        int size = Math.min(getWidth(), getHeight());
        if (size == 0) {
            pendingText = text;
            pendingLevel = level;
            return;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        // A level outside 0 to 3 throws ArrayIndexOutOfBoundsException, which is not caught here.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.values()[level]);
        // UTF-8, so text beyond Latin-1 is encoded as written.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major, index y * size + x. Set modules are opaque black, all others
                    // opaque white.
                    pixels[y * size + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            // An encoding failure, such as text too long for the level, leaves the earlier image
            // in place.
            LogUtils.logException(e);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a size with both sides above 0 draws the pending text.
        if (pendingText != null && Math.min(w, h) > 0) {
            // Posted, as the image is not to be set in the middle of the layout.
            post(new DelayedInvoke(this, pendingText, pendingLevel));
            // Cleared, so a later size change does not draw the code again.
            pendingText = null;
        }
    }
}
