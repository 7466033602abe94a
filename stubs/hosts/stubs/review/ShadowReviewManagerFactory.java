package stubs.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * HOST PART of the app-store review stand-in: a Robolectric shadow of {@link ReviewManagerFactory}
 * that hands the app Play's own {@link FakeReviewManager} (no Play Store here; nothing is sent),
 * counting the review flows that the app launches.
 */
@Implements(ReviewManagerFactory.class)
public class ShadowReviewManagerFactory {
    /** Review flows launched since the process started. */
    public static volatile int launched;

    @Implementation
    public static ReviewManager create(Context context) {
        return new FakeReviewManager(context) {
            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                launched++;
                System.out.println("-- the store's review flow is launched (Play's fake review manager: nothing is sent)");
                return super.launchReviewFlow(activity, reviewInfo);
            }
        };
    }
}
