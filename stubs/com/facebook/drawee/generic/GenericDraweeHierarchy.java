// Stand-in for Fresco's GenericDraweeHierarchy: holds the placeholder a SimpleDraweeView shows until it has an image.
package com.facebook.drawee.generic;

import android.widget.ImageView;

public class GenericDraweeHierarchy {
    private final ImageView view;
    private int placeholder;

    public GenericDraweeHierarchy(ImageView view) {
        this.view = view;
    }

    public void setPlaceholderImage(int resId) {
        placeholder = resId;
        if (view.getDrawable() == null) showPlaceholder();
    }

    public void showPlaceholder() {
        if (placeholder != 0) view.setImageResource(placeholder);
    }
}
