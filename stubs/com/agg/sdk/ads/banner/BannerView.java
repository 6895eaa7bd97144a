// Stand-in for the ad SDK, which cannot be had here: a plain coloured strip in place of a banner ad.
package com.agg.sdk.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class BannerView extends View {

    public BannerView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(40, 160, 70));
        setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    /** Takes the banner off the screen. */
    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
