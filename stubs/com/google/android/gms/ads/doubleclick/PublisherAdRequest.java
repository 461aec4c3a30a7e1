// Stand-in for AdMob (play-services-ads): an Ad Manager ad request. It carries nothing.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
