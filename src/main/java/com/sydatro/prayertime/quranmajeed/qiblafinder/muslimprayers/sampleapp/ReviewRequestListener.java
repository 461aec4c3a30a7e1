/*
 * Receives the result of MainActivity's review-info request. On success it stores the ReviewInfo
 * on the activity, launches the review flow and hands completion to ReviewFlowListener, which may
 * finish the activity. On failure it finishes the activity at once when finishAfter is set. Flow
 * failures are ignored, and completion still reaches ReviewFlowListener either way.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp;

import com.google.android.play.core.review.ReviewInfo;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;

class ReviewRequestListener implements OnCompleteListener<ReviewInfo> {

    final MainActivity owner;
    final boolean finishAfter;

    ReviewRequestListener(MainActivity owner, boolean finishAfter) {
        this.owner = owner;
        this.finishAfter = finishAfter;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {

        if (task.isSuccessful()) {
            owner.reviewInfo = task.getResult();
            Task<Void> flow = owner.reviewManager.launchReviewFlow(owner, owner.reviewInfo);
            flow.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                }
            });
            flow.addOnCompleteListener(new ReviewFlowListener(this));
        } else if (finishAfter) {
            owner.finish();
        }

    }
}
