// Stand-in for the ad service's AdRequest (Google Mobile Ads); no ad network is included.
package com.google.android.gms.ads;

/** A request for an ad. It carries no settings in this stand-in. */
public class AdRequest {

    /** Error code passed to {@link AdListener#onAdFailedToLoad(int)} when no ad is available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Builds an {@link AdRequest}. */
    public static class Builder {

        /** Returns a new request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
