/*
 * Plain stand-in for the ads library's AdRequest, which no registry here serves. It carries
 * nothing, as the AdView stand-in shows no ads.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
