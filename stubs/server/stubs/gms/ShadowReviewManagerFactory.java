/*
 * Stand-in for the Play services host (the Play Store's in-app review, absent under Robolectric): the review
 * manager is Play Core's own FakeReviewManager, whose review flow completes without showing anything.
 */
package stubs.gms;

import android.content.Context;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ReviewManagerFactory.class, isInAndroidSdk = false)
public class ShadowReviewManagerFactory {

    @Implementation
    protected static ReviewManager create(Context context) {
        return new FakeReviewManager(context);
    }
}
