// Stand-in for Play In-App Review ReviewManagerFactory: the Play Store's review manager; a launched flow shows the review
// screen over the activity (kept, for tests to see) and completes.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReviewManagerFactory {
    private static final List<Activity> shownOver = new CopyOnWriteArrayList<>();

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forResult(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                // Every launch is recorded as shown; the Play Store may show no screen.
                shownOver.add(activity);
                return Tasks.forResult(null);
            }
        };
    }

    /** The activities the review screen was shown over, in order. */
    public static List<Activity> shownOver() {
        return shownOver;
    }
}
