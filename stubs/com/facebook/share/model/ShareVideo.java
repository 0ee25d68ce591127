// Stand-in for the Facebook SDK's ShareVideo: a video to share; ShareDialog does not read it here.
package com.facebook.share.model;

import android.net.Uri;

public class ShareVideo {

    public static class Builder {
        public Builder setLocalUrl(Uri localUrl) {
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo();
        }
    }
}
