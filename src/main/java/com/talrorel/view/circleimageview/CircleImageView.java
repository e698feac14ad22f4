/*
 * Draws the image as a circle through a bitmap shader scaled to cover the circle and centred in
 * the view, then strokes the border ring around it. The bitmap is taken from the drawable, or
 * rendered from it once, and kept until another drawable object is set. Nothing is drawn while
 * there is no drawable.
 */
package com.talrorel.view.circleimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talrorel.school.add.R;

/** An ImageView that shows its image cropped to a centred circle, inside a ring of border_width in border_color. */
public class CircleImageView extends ImageView {
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int borderWidth;
    /**
     * The drawable the cached bitmap was made from; compared by reference to detect a new image.
     */
    private Drawable shownDrawable;
    private Bitmap bitmap;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        // Defaults to 0, in which case no ring is drawn and the image fills the whole circle.
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap source = getBitmap();
        if (source == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The image circle shrinks by the border width so the ring fits within the view's shorter
        // side. For example, a 100 × 80 view with a 4 px border gives a radius of 80 / 2 - 4 = 36.
        float radius = Math.min(getWidth(), getHeight()) / 2f - borderWidth;
        // Scales the bitmap to cover the circle, centred (as centerCrop).
        float scale = Math.max(2 * radius / source.getWidth(), 2 * radius / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // With a radius of 36, a 200 × 100 bitmap gets scale max(72/200, 72/100) = 0.72, so it
        // becomes 144 × 72; the shift by half of that size centres it on the view.
        matrix.postTranslate(cx - source.getWidth() * scale / 2f, cy - source.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, bitmapPaint);
        if (borderWidth > 0) {
            // The stroke is centred on radius + borderWidth / 2, so it covers exactly from the
            // image edge out to radius + borderWidth.
            canvas.drawCircle(cx, cy, radius + borderWidth / 2f, borderPaint);
        }
    }

    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        // The bitmap is rebuilt only when a different drawable object is set, not on every draw.
        if (drawable != shownDrawable) {
            shownDrawable = drawable;
            bitmap = null;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else if (drawable != null) {
                // Drawables with no intrinsic size report -1, so the size is clamped to 1, which
                // createBitmap accepts.
                int w = Math.max(drawable.getIntrinsicWidth(), 1);
                int h = Math.max(drawable.getIntrinsicHeight(), 1);
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(canvas);
            }
        }
        return bitmap;
    }
}
