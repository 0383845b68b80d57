// Stand-in for the Google Mobile Ads SDK (an ads service that cannot be reached here): a loaded
// native ad with its texts, icon and media. A NativeAdView showing it counts the impression
// (onAdImpression and the paid event, once) and the clicks of the request's AdListener.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.StandInAdNetwork;

public class NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final String advertiser;
    private final String store;
    private final String price;
    private final Double starRating;
    private final Image icon;
    private final MediaContent mediaContent;
    private final AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean impressed;

    public NativeAd(String headline, String body, String callToAction, String advertiser, String store,
                    String price, Double starRating, Image icon, MediaContent mediaContent, AdListener adListener) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.store = store;
        this.price = price;
        this.starRating = starRating;
        this.icon = icon;
        this.mediaContent = mediaContent;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getStore() {
        return store;
    }

    public String getPrice() {
        return price;
    }

    public Double getStarRating() {
        return starRating;
    }

    public Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /** Called by the NativeAdView showing this ad; counted once. */
    void recordImpression() {
        if (impressed) {
            return;
        }
        impressed = true;
        if (adListener != null) {
            adListener.onAdImpression();
        }
        if (onPaidEventListener != null) {
            onPaidEventListener.onPaidEvent(
                    StandInAdNetwork.impressionValue(StandInAdNetwork.NATIVE_IMPRESSION_MICROS));
        }
    }

    /** Called by the NativeAdView when one of its asset views is tapped. */
    void recordClick() {
        if (adListener != null) {
            adListener.onAdClicked();
            adListener.onAdOpened();
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
