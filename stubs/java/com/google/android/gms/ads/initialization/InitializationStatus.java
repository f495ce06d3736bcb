/*
 * Stand-in for Google Mobile Ads (play-services-ads; ads are a service that is not rebuilt here, and the
 * served SDK needs Play services to run): the (empty) state handed to the initialisation listener.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
