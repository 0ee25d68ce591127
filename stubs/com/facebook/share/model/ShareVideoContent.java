// Stand-in for the Facebook SDK's ShareVideoContent: a video to share; ShareDialog does not read it here.
package com.facebook.share.model;

public class ShareVideoContent extends ShareContent {

    public static class Builder {
        public Builder setVideo(ShareVideo video) {
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent();
        }
    }
}
