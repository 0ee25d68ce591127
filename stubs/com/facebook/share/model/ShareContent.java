package com.facebook.share.model;

// Stand-in for the Facebook SDK's ShareContent: what ShareDialog.show takes (a link, photos or a video).
public abstract class ShareContent {
}
