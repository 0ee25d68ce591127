/*
 * Drives the Google Play in-app review flow. init asks for a ReviewInfo, keeps it with the
 * ReviewManager, and tells the SDK's review listener when this succeeds. startReview launches the
 * flow with the stored info and notifies the listener when it finishes. init should complete
 * successfully first, so that localReviewInfo is set.
 */
package com.zalnovio.sdk.ui.present.google;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.callback.ReviewListener;
import com.zalnovio.sdk.util.LogTool;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class GoogleReviewPresent {

    public static ReviewManager localManager;
    public static ReviewInfo localReviewInfo;

    public static void init(){
        // 1. Create an instance of the Review Manager
        ReviewManager manager = ReviewManagerFactory.create(AwInSDK.mActivity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        localManager = manager;
        // The listener is read once, when init is called. A listener set later is not used by this
        // callback.
        ReviewListener reviewListener = AwInSDK.reviewListener;
        // 2. Create an instance of Review info
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()){
                localReviewInfo = task.getResult();
                LogTool.e("get ReviewInfo success");
                if (reviewListener != null){
                    reviewListener.onInitSuccess();
                }
            } else {
                // On failure the exception is cast to ReviewException to log its error code. The
                // listener is not called.
                int reviewErrorCode = ((ReviewException) task.getException()).getErrorCode();
                LogTool.e("get ReviewInfo fail errorCode："+reviewErrorCode);
            }
        });
    }


    public static void startReview(){
        // 3. launch review flow
        if (localManager != null){
            ReviewListener reviewListener = AwInSDK.reviewListener;
            // localReviewInfo stays null until init's request has succeeded.
            Task<Void> flow = localManager.launchReviewFlow(AwInSDK.mActivity, localReviewInfo);
            flow.addOnCompleteListener(task -> {
                // 4. The flow has finished.
                LogTool.e("应用内评价流程结束");
                if (reviewListener != null) {
                    // OnComplete runs whether the flow task succeeded or failed, because the task
                    // result is not checked.
                    reviewListener.OnComplete();
                }
            });
        }
    }
}
