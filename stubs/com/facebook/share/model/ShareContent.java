// Stand-in for the Facebook SDK's ShareContent: what ShareDialog.show takes (a link, photos or a video).
package com.facebook.share.model;

public abstract class ShareContent {
}
