// Stand-in for the Google Mobile Ads native ad: the assets the app shows. The stand-in network
// never fills, so no instance is made.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import java.util.List;

public abstract class NativeAd {
    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract Image getIcon();

    public abstract List<Image> getImages();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
