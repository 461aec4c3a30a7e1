package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp;

import j.f.b.d.a.f.e;

class ReviewFlowListener implements j.f.b.d.a.f.a<Void> {
    final ReviewRequestListener listener;

    ReviewFlowListener(ReviewRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(e<Void> task) {
        ReviewRequestListener l = listener;
        if (l.finishAfter) {
            l.owner.finish();
        }
    }
}
