/*
 * Stand-in for an ad request of the Google Mobile Ads SDK, which is not rebuilt here.
 */
package com.google.android.gms.ads;

/**
 * An ad request, made by its Builder.
 */
public final class AdRequest {

    AdRequest() {
    }

    /**
     * Builds an ad request.
     */
    public static final class Builder {

        /**
         * Adds a test device and returns this builder; the stand-in serves no ads, so it changes nothing.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        /**
         * Builds the request.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
