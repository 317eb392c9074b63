// Stand-in for the ad network's app-install ad and the listener its loader calls. The stand-in
// network never fills, so the listener is never called.
package unnamed;

public abstract class NativeAd2 extends NativeAd {
    public interface AppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAd2 ad);
    }
}
