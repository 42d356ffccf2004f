// Stand-in for the Yandex Mobile Ads SDK: told when a native ad has loaded.
package com.yandex.mobile.ads.nativeads;

public interface NativeAdLoadListener {
    void onAdLoaded(NativeAd nativeAd);
}
