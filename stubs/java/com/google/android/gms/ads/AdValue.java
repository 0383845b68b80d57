// Stand-in for the Google Mobile Ads SDK (an ads service that cannot be reached here): the worth of
// one paid event, as handed to an OnPaidEventListener.
package com.google.android.gms.ads;

public class AdValue {
    public static final int PRECISION_ESTIMATED = 1;

    private final String currencyCode;
    private final int precisionType;
    private final long valueMicros;

    public AdValue(String currencyCode, int precisionType, long valueMicros) {
        this.currencyCode = currencyCode;
        this.precisionType = precisionType;
        this.valueMicros = valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
