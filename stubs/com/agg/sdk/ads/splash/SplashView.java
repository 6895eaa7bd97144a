// Stand-in for the ad SDK, which cannot be had here: a plain coloured view in place of a splash ad.
package com.agg.sdk.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class SplashView extends View {

    public SplashView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(230, 160, 20));
    }
}
