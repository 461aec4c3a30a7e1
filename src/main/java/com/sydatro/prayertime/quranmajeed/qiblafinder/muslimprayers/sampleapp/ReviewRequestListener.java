package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp;

import com.google.android.play.core.review.ReviewInfo;

import j.f.b.d.a.f.e;

class ReviewRequestListener implements j.f.b.d.a.f.a<ReviewInfo> {

    final MainActivity owner;
    final boolean finishAfter;

    ReviewRequestListener(MainActivity owner, boolean finishAfter) {
        this.owner = owner;
        this.finishAfter = finishAfter;
    }

    @Override
    public void a(e<ReviewInfo> task) {

        if (task.h()) {
            owner.reviewInfo = task.f();
            e<Void> flow = owner.reviewManager.launchReviewFlow(owner, owner.reviewInfo);
            flow.b(new j.f.b.d.a.f.b() {
                @Override
                public void b(Exception e) {

                }
            });
            flow.a(new ReviewFlowListener(this));
        }

    }
}
