// Stand-in for the Google Mobile Ads interstitial: an ad network that never fills. Each loadAd
// reports onAdFailedToLoad on the main looper to the listener set by then.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd implements AdRequest.AdListenerSource {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.failLater(this);
    }

    /**
     * Always false, unlike the real interstitial once an ad loads, and show does nothing.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    @Override
    public AdListener listener() {
        return adListener;
    }
}
