// Stand-in for AdMob (play-services-ads): an ad service. Ads never load here, so every ad gate falls
// through to the screen it guards. These callbacks are only called with a failure, or not at all.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
