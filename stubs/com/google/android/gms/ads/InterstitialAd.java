// Stand-in for the ad service's InterstitialAd (Google Mobile Ads); no ad network is included.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never has an ad to show: every load fails with
 * {@link AdRequest#ERROR_CODE_NO_FILL}, {@link #isLoaded()} stays false and
 * {@link #show()} does nothing.
 */
public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    /** Creates the ad for the given context. */
    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. It is kept but not used. */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener that receives load events; may be null. */
    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** Tries to load an ad. It always fails at once, reporting no fill to the listener. */
    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    /** Always false: no ad is ever loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing, since no ad is ever loaded. */
    public void show() {
    }
}
