// Stand-in for the Google Mobile Ads SDK (an ads service that cannot be reached here): the events
// of a banner (AdView) or of a native ad request (AdLoader).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
