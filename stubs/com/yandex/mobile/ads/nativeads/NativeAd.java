// Stand-in for the Yandex Mobile Ads SDK's native ad: its view is a plain placeholder.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class NativeAd {
    private final String adUnitId;

    NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public View createView(Context context) {
        TextView view = new TextView(context);
        view.setText("Реклама · " + adUnitId);
        view.setGravity(Gravity.CENTER);
        view.setHeight((int) (160 * context.getResources().getDisplayMetrics().density));
        view.setBackgroundColor(Color.rgb(255, 224, 130));
        view.setTextColor(Color.BLACK);
        return view;
    }
}
