/*
 * A plain stand-in for the ad request of Google's mobile ads library (see AdView): it carries
 * nothing, since the stand-in banner asks no server.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
