// Stand-in for AdMob (play-services-ads): the video controller of a native ad. No ad has video here.
package com.google.android.gms.ads;

public class VideoController {
}
