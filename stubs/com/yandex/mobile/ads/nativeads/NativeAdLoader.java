// Stand-in for the Yandex Mobile Ads SDK's native ad loader: each load delivers a placeholder ad.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdLoader {
    public NativeAdLoader(Context context) {
    }

    public void loadAd(String adUnitId, NativeAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(new NativeAd(adUnitId)));
    }
}
