/*
 * Shares a link, an image URL or a bitmap through Facebook's ShareDialog. Each start method
 * returns silently unless FacebookLoginPresent.IS_INIT_FACEBOOK is set and init() has run. It also
 * rejects empty input, then calls shareFunction with a type code. shareFunction builds a new
 * dialog per call and ties it to the shared callbackManager. It reports success, cancel or error
 * to AwInSDK.facebookShareCallback. Results reach the dialog only when the host forwards activity
 * results to onActivityResult.
 */
package com.zalnovio.sdk.ui.present.facebook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.callback.FacebookShareCallback;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ToastUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

public class FacebookSharePresent {


    /**
     * First created in the static block, then replaced once by init(). Dialogs register with
     * whichever instance is current when shareFunction runs.
     */
    public static CallbackManager callbackManager;

    /**
     * Set by init() before the SDK is initialised. Later calls skip init() entirely.
     */
    public static boolean FLAG_INIT;

    static {
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Facebook分享
     *
     * @param url
     */
    public static void startShare(final String url) {
        if (!FacebookLoginPresent.IS_INIT_FACEBOOK) return;
        init();
        if (!FLAG_INIT) {
            return;
        }
        if (Kits.Empty.check(url)) {
            LogTool.d("分享url为空");
            return;
        }
        // Type 1 shares the URL as link content.
        shareFunction(1, url, null);
    }

    /**
     * Facebook分享
     *
     * @param imgUrl
     */
    public static void startShareImgUrl(final String imgUrl) {
        if (!FacebookLoginPresent.IS_INIT_FACEBOOK) return;
        init();
        if (!FLAG_INIT) {
            return;
        }
        if (Kits.Empty.check(imgUrl)) {
            LogTool.d("分享url为空");
            return;
        }
        // Type 3 shares the URL as a remote photo, not as a link.
        shareFunction(3, imgUrl, null);
    }


    /**
     * facebook分享 bitmap
     *
     * @param bitmap
     */
    public static void startShare(Bitmap bitmap) {
        if (!FacebookLoginPresent.IS_INIT_FACEBOOK) return;
        // Only the bitmap variant needs the Facebook app installed. The URL variants go straight
        // to the dialog.
        if (!Kits.Package.isApplicationInstall(AwInSDK.mActivity, "com.facebook.katana")) {
            ToastUtil.toast("Facebook not installed");
            return;
        }

        init();
        if (!FLAG_INIT) {
            return;
        }
        // A null bitmap is logged and the share is dropped. No share callback is invoked.
        if (Kits.Empty.check(bitmap)) {
            LogTool.d("分享bitmap is null");
            return;
        }
        shareFunction(2, null, bitmap);
    }

    /**
     * 分享方式类型
     * 1 URL
     * 2 bitmap
     * 3 url 类型图片
     * 4 url 类型视频
     */
    public static void shareFunction(int type, String url, Bitmap bitmap) {
        // The listener is read once, when the share starts. Each handler checks it for null, so
        // sharing still works when no listener is set.
        final FacebookShareCallback facebookShareCallback = AwInSDK.facebookShareCallback;

        // A fresh dialog is made for each share and bound to the current activity and
        // callbackManager. The result therefore depends on the host passing activity results to
        // onActivityResult.
        ShareDialog shareDialog = new ShareDialog(AwInSDK.mActivity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // 分享成功
                LogTool.d("分享成功");
                if (facebookShareCallback != null) {
                    facebookShareCallback.onFacebookShareSuccess();
                }
            }

            @Override
            public void onCancel() {
                // 分享取消
                LogTool.d("分享取消");
                if (facebookShareCallback != null) {
                    facebookShareCallback.onFacebookShareCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                // 分享失败
                LogTool.d("分享失败" + error.getMessage());
                if (facebookShareCallback != null) {
                    facebookShareCallback.onFacebookShareError(error.getMessage());
                }
            }
        });
        // None of the start methods here pass type 4. It is reached only by calling shareFunction
        // directly with a local video URI. Any other code shows no dialog and fires no callback.
        switch (type) {
            case 1:// URL
                shareDialog.show(new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(url))
                        .build());
                break;
            case 2:// bitmap
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(bitmap)
                        .build();
                shareDialog.show(new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build()
                );
                break;
            case 3:// url 图片
                SharePhoto imgPhoto = new SharePhoto.Builder()
                        .setImageUrl(Uri.parse(url))
                        .build();
                shareDialog.show(new SharePhotoContent.Builder()
                        .addPhoto(imgPhoto)
                        .build()
                );
                break;
            case 4:// url 视频
                ShareVideo shareVideo = new ShareVideo.Builder()
                        .setLocalUrl(Uri.parse(url))
                        .build();
                shareDialog.show(new ShareVideoContent.Builder().setVideo(shareVideo).build());
                break;
            default:
                break;
        }
    }


    /**
     * synchronized plus the flag make the setup run at most once. It replaces the callbackManager
     * from the static block and initialises the SDK with AwInSDK.mActivity.
     */
    public static synchronized void init() {
        if (FLAG_INIT) {
            // 已执行 则直接返回
            return;
        }
        FLAG_INIT = true;

        callbackManager = CallbackManager.Factory.create();
        FacebookSdk.sdkInitialize(AwInSDK.mActivity);
    }

    /**
     * Hands share results to the manager so the callbacks registered in shareFunction fire.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != callbackManager) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
