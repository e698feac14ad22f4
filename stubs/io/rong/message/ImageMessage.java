// Stand-in for RongCloud's ImageMessage: an image chat message (URIs kept as text, for Gson and Parcel).
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private String thumbUri;
    private String localUri;
    private String remoteUri;
    private String extra;

    public static ImageMessage obtain(Uri thumb, Uri local) {
        ImageMessage message = new ImageMessage();
        message.thumbUri = text(thumb);
        message.localUri = text(local);
        return message;
    }

    private static String text(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    private static Uri uri(String text) {
        return text == null ? null : Uri.parse(text);
    }

    public Uri getThumUri() { return uri(thumbUri); }
    public Uri getLocalUri() { return uri(localUri); }
    public Uri getRemoteUri() { return uri(remoteUri); }
    public void setRemoteUri(Uri remoteUri) { this.remoteUri = text(remoteUri); }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
}
