// Stand-in for the ad SDK, which cannot be had here: hands out the stand-in ad views and reward video handler.
package com.agg.sdk.comm.managers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.agg.sdk.ads.banner.BannerView;
import com.agg.sdk.ads.rewardvideo.ReWardVideoHandler;
import com.agg.sdk.ads.splash.ISplashAdListener;
import com.agg.sdk.ads.splash.SplashView;
import com.agg.sdk.comm.constants.RunMode;
import com.agg.sdk.comm.pi.IAdListener;

public class ADManager {

    private static ADManager instance;

    public static synchronized ADManager getInstance(Context context) {
        if (instance == null) {
            instance = new ADManager();
        }
        return instance;
    }

    public ADManager init(Context context) {
        return this;
    }

    public void setDebug(RunMode runMode) {
    }

    /** The splash shows, then is dismissed, on later turns of the main thread. */
    public SplashView getSplashAdView(Activity activity, String adId, final ISplashAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                listener.onADDismissed();
            }
        });
        return new SplashView(activity);
    }

    public ReWardVideoHandler getReWardVideoHandler() {
        return new ReWardVideoHandler();
    }

    public BannerView getBannerView(Activity activity, String adId, final IAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onADReceive();
                listener.onADPresent();
            }
        });
        return new BannerView(activity);
    }
}
