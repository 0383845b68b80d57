// Stand-in for the Google Mobile Ads SDK (an ads service that cannot be reached here): loads a
// native ad. loadAd answers on the main looper: the native ad to the forNativeAd listener and then
// onAdLoaded, or onAdFailedToLoad for an empty ad unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener;
    private final AdListener adListener;

    private AdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.onNativeAdLoadedListener = onNativeAdLoadedListener;
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        StandInAdNetwork.post(() -> {
            LoadAdError error = StandInAdNetwork.refusal(adUnitId);
            if (error != null) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
                return;
            }
            // The creative the stand-in network serves for this ad unit.
            NativeAd nativeAd = new NativeAd(
                    "Stand-in native ad",
                    "Served for ad unit " + adUnitId,
                    "Open",
                    "Stand-in advertiser",
                    "Google Play",
                    "Free",
                    4.5,
                    new NativeAd.Image(new ColorDrawable(Color.rgb(66, 133, 244))),
                    new MediaContent(new ColorDrawable(Color.rgb(52, 168, 83))),
                    adListener);
            if (onNativeAdLoadedListener != null) {
                onNativeAdLoadedListener.onNativeAdLoaded(nativeAd);
            }
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.onNativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, onNativeAdLoadedListener, adListener);
        }
    }
}
