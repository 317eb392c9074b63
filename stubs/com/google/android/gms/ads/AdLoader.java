// Stand-in for the Google Mobile Ads native ad loader: an ad network that never fills, so the
// app-install listener is never called and every load reports onAdFailedToLoad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

public final class AdLoader implements AdRequest.AdListenerSource {
    private final AdListener adListener;

    private AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the Google Mobile Ads loader, which requests an ad, this only posts a no-fill
     * onAdFailedToLoad report.
     */
    public void loadAd(AdRequest request) {
        AdRequest.failLater(this);
    }

    @Override
    public AdListener listener() {
        return adListener;
    }

    public static final class Builder {
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
