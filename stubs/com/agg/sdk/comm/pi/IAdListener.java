// Stand-in for the ad SDK, which cannot be had here: what a banner tells the app.
package com.agg.sdk.comm.pi;

import com.agg.sdk.comm.constants.AdMessage;

public interface IAdListener {
    void onADReceive();

    void onADPresent();

    void onADLeftApplication();

    void onADClicked();

    void onADDismissed();

    void onNoAD(AdMessage msg);

    void onADClose();
}
