/*
 * Finishes the owning MainActivity once the in-app review flow launched by ReviewRequestListener
 * completes, successfully or not, but only when that listener's finishAfter flag is set; it reads
 * both the owner and the flag from that listener.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

class ReviewFlowListener implements OnCompleteListener<Void> {
    final ReviewRequestListener listener;

    ReviewFlowListener(ReviewRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (listener.finishAfter) {
            listener.owner.finish();
        }
    }
}
