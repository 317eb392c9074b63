// Stand-in for the Google Mobile Ads request: carries nothing, the stand-in network never fills.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error code of a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** Reports a load that got no ad: posted to the main looper, so a listener set after loadAd still hears it. */
    static void failLater(final AdListenerSource source) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = source.listener();
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    interface AdListenerSource {
        AdListener listener();
    }
}
