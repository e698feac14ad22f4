// Stand-in for Fresco's DraweeController: what a SimpleDraweeView is set to show (here, its image URI).
package com.facebook.drawee.interfaces;

import android.net.Uri;

public interface DraweeController {
    Uri getUri();
}
