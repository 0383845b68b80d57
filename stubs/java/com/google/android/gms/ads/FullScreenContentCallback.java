// Stand-in for the Google Mobile Ads SDK (an ads service that cannot be reached here): the events
// of showing a full-screen ad (AppOpenAd, InterstitialAd).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
