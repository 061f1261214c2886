// Stand-in for Google Mobile Ads' UnifiedNativeAd: the stand-in AdLoader never makes one.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
