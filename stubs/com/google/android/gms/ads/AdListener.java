// Stand-in for the ad service's AdListener (Google Mobile Ads); no ad network is included.
package com.google.android.gms.ads;

/**
 * Receives ad lifecycle events. Every method does nothing by default, so subclasses
 * override only what they need.
 */
public abstract class AdListener {

    /** Called when the ad is closed. */
    public void onAdClosed() {
    }

    /** Called when an ad could not be loaded; see the error codes on {@link AdRequest}. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** Called when the user leaves the app from the ad. */
    public void onAdLeftApplication() {
    }

    /** Called when the ad is opened. */
    public void onAdOpened() {
    }

    /** Called when an ad has loaded. */
    public void onAdLoaded() {
    }

    /** Called when the ad is clicked. */
    public void onAdClicked() {
    }

    /** Called when the ad is shown. */
    public void onAdImpression() {
    }
}
