// Stand-in for Fresco's SimpleDraweeView: an ImageView that shows the image of a file, content, res:///<id>
// or http(s) URI (http fetched on a background thread, shown on the main thread).
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SimpleDraweeView extends ImageView {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy(this);
    private DraweeController controller;
    private Uri current;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    public DraweeController getController() {
        return controller;
    }

    public void setController(DraweeController controller) {
        this.controller = controller;
        setImageURI(controller == null ? null : controller.getUri());
    }

    @Override
    public void setImageURI(final Uri uri) {
        current = uri;
        String scheme = uri == null ? null : uri.getScheme();
        if ("res".equals(scheme)) {
            setImageResource(Integer.parseInt(uri.getPath().substring(1)));
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            hierarchy.showPlaceholder();
            // Each http load starts its own thread with no cache or retry, unlike Fresco's
            // pipeline; comparing with current drops a result once a later URI has been set.
            new Thread(new Runnable() {
                public void run() {
                    final Bitmap bitmap = fetch(uri);
                    main.post(new Runnable() {
                        public void run() {
                            if (bitmap != null && uri.equals(current)) setImageBitmap(bitmap);
                        }
                    });
                }
            }).start();
        } else if ("file".equals(scheme)) {
            // Decodes the whole file on the calling thread at full size, where Fresco decodes off
            // the main thread.
            setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        } else if (uri == null) {
            setImageDrawable(null);
            hierarchy.showPlaceholder();
        } else {
            super.setImageURI(uri);
        }
    }

    private static Bitmap fetch(Uri uri) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            try {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
                return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
