// Stand-in for Fresco's PipelineDraweeControllerBuilder: builds a controller that shows one URI.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;

public class PipelineDraweeControllerBuilder {
    private Uri uri;

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public PipelineDraweeControllerBuilder setTapToRetryEnabled(boolean enabled) {
        return this;
    }

    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        return this;
    }

    /**
     * Ignored, so the listener gets no load callbacks, where Fresco reports each load to it.
     */
    public PipelineDraweeControllerBuilder setControllerListener(BaseControllerListener<?> listener) {
        return this;
    }

    public DraweeController build() {
        final Uri built = uri;
        return new DraweeController() {
            public Uri getUri() {
                return built;
            }
        };
    }
}
