// Stand-in for the Google Mobile Ads SDK (an ads service that cannot be reached here): the one
// place where the stand-in "serves" ads. A request answers on the main looper; an empty ad unit id
// is refused with a LoadAdError; each impression is worth a fixed estimated amount per format.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandInAdNetwork {
    public static final String DOMAIN = "com.google.android.gms.ads";
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_ALREADY_SHOWN = 1;
    /** The estimated worth of one impression, in micros of USD (an eCPM of the value / 1000). */
    public static final long BANNER_IMPRESSION_MICROS = 500;
    public static final long NATIVE_IMPRESSION_MICROS = 1500;
    public static final long APP_OPEN_IMPRESSION_MICROS = 3000;
    public static final long INTERSTITIAL_IMPRESSION_MICROS = 5000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAdNetwork() {
    }

    /** Runs the answer on the main looper, as the SDK delivers its callbacks. */
    public static void post(Runnable answer) {
        MAIN.post(answer);
    }

    /** The error for a request the network refuses, or null when it serves it. */
    public static LoadAdError refusal(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: the ad unit id is empty.", DOMAIN);
        }
        return null;
    }

    /**
     * Shows a full-screen ad: onAdShowedFullScreenContent and the paid event, then
     * onAdDismissedFullScreenContent, each on the main looper; an ad shown before fails to show.
     */
    public static void showFullScreen(boolean again, FullScreenContentCallback callback,
                                      OnPaidEventListener onPaidEventListener, long micros) {
        post(() -> {
            if (again) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(
                            ERROR_CODE_ALREADY_SHOWN, "The ad has already been shown.", DOMAIN));
                }
                return;
            }
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(impressionValue(micros));
            }
            post(() -> {
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            });
        });
    }

    public static AdValue impressionValue(long micros) {
        return new AdValue("USD", AdValue.PRECISION_ESTIMATED, micros);
    }
}
