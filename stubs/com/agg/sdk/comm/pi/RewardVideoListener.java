// Stand-in for the ad SDK, which cannot be had here: what a reward video tells the app.
package com.agg.sdk.comm.pi;

public interface RewardVideoListener {
    void onVideoLoadSuccess();

    void onVideoLoadFail(String msg);

    void onAdShow();

    void onShowFail(String msg);

    void onAdClose();

    void onVideoAdClicked();

    void onVideoComplete(String msg);

    void onVideoCached();
}
