/*
 * Runs the SDK's rating flow: reviewInit signals readiness to the listener, and reviewStart shows
 * the flow over the game's activity and then calls OnComplete.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;

import com.google.android.play.core.review.ReviewManagerFactory;
import com.zalnovio.sdk.callback.ReviewListener;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReviewTest extends SdkTestBase {

    @Test
    public void reviewInitAndStartEndInTheListener() {
        List<String> heard = new CopyOnWriteArrayList<>();
        loginAsGuest();
        AwInSDK sdk = AwInSDK.getInstance();
        sdk.setReviewListener(new ReviewListener() {
            @Override
            public void onInitSuccess() {
                heard.add("ready");
            }

            @Override
            public void OnComplete() {
                heard.add("done");
            }
        });
        sdk.reviewInit();
        // The listener is set before reviewInit, so its ready call is not missed.
        waitFor(() -> heard.contains("ready")); // the game starts the review once it is ready
        sdk.reviewStart(game.get());
        waitFor(() -> heard.size() == 2);
        assertEquals(List.of("ready", "done"), heard);
        // shownOver lists the activities the flow was shown over, which here is exactly one: the
        // game.
        assertEquals(List.of(game.get()), ReviewManagerFactory.shownOver());
    }
}
