/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): it serves no ads.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /** The error every load reports: no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
