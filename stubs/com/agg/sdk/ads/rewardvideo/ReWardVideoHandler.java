// Stand-in for the ad SDK, which cannot be had here: a reward video that loads at once and, when shown, plays to its end.
package com.agg.sdk.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.agg.sdk.comm.pi.RewardVideoListener;

public class ReWardVideoHandler {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardVideoListener listener;
    private boolean cached;

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /** The video is ready on a later turn of the main thread, as a download would be. */
    public void load(Context context, int count, String adId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cached = true;
                if (listener != null) {
                    listener.onVideoLoadSuccess();
                    listener.onVideoCached();
                }
            }
        });
    }

    public void show() {
        if (!cached) {
            listener.onShowFail("no video cached");
            return;
        }
        cached = false;
        listener.onAdShow();
        listener.onVideoComplete("completed");
        listener.onAdClose();
    }
}
