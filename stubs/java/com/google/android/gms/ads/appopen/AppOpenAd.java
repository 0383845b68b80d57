// Stand-in for the Google Mobile Ads SDK (an ads service that cannot be reached here): an app-open
// ad. load answers on the main looper (the ad, or a LoadAdError for an empty ad unit id). show
// reports onAdShowedFullScreenContent and the paid event, then onAdDismissedFullScreenContent,
// each on the main looper; an ad shown before fails to show again.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.StandInAdNetwork;

public class AppOpenAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    private AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback callback) {
        StandInAdNetwork.post(() -> {
            LoadAdError error = StandInAdNetwork.refusal(adUnitId);
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(new AppOpenAd(adUnitId));
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public void show(Activity activity) {
        boolean again = shown;
        shown = true;
        StandInAdNetwork.showFullScreen(again, fullScreenContentCallback, onPaidEventListener,
                StandInAdNetwork.APP_OPEN_IMPRESSION_MICROS);
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
