/*
 * Stand-in for Google Mobile Ads (play-services-ads; ads are a service that is not rebuilt here, and the
 * served SDK needs Play services to run): an ad request carries nothing here.
 */
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
