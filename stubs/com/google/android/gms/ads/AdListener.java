// Stand-in for the Google Mobile Ads SDK's listener: the stand-in never fills an ad, so nothing calls it.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
