// Stand-in for the ad SDK, which cannot be had here: what a splash ad tells the app.
package com.agg.sdk.ads.splash;

import com.agg.sdk.comm.constants.AdMessage;

public interface ISplashAdListener {
    void onADPresent();

    void onADClicked();

    void onNoAD(AdMessage message);

    void onADDismissed();

    void onADTick(long millisLeft);
}
