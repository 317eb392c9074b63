// Stand-in for the Google Mobile Ads app-install ad and the listener its loader calls. The
// stand-in network never fills, so the listener is never called.
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
