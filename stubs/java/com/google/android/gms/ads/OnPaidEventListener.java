// Stand-in for the Google Mobile Ads SDK (an ads service that cannot be reached here): told the worth of each impression.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
