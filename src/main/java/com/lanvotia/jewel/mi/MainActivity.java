/*
 * Hosts the Unity player view inside a layout and connects Unity to an ad SDK for rewarded videos
 * and banners. Unity calls ShowAd, LoadAd and ShowBanner by name. LoadAd fetches a video handler
 * on the UI thread, and its listener marks isCached and tells Unity when a video is ready. After a
 * completed video, the listener sends a reward message to Unity and loads the next one. ShowAd
 * uses up the cached flag to play a video, or shows a toast and reloads. On API 23 and above,
 * missing permissions are requested at startup: full consent starts the first load, and anything
 * else opens the app's settings page and finishes.
 */
package com.lanvotia.jewel.mi;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.agg.sdk.ads.banner.BannerView;
import com.agg.sdk.ads.rewardvideo.ReWardVideoHandler;
import com.agg.sdk.comm.constants.AdMessage;
import com.agg.sdk.comm.constants.RunMode;
import com.agg.sdk.comm.managers.ADManager;
import com.agg.sdk.comm.pi.IAdListener;
import com.agg.sdk.comm.pi.RewardVideoListener;
import com.unity3d.player.UnityPlayer;
import com.talvotec.jewel.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends UnityPlayerActivity {

    /**
     * SplashActivity logs under the same literal, so both screens share one log filter.
     */
    public static final String TAG = "TAGAAAAAATAGAAAAAA";

    /**
     * Replaced on every LoadAd call and stays null until the first LoadAd has run on the UI
     * thread.
     */
    private ReWardVideoHandler reWardVideoHandler = null;
    private boolean isLoad = false;
    /**
     * Starts at 0, so the first back press handled by onBackPressed shows the toast instead of
     * finishing.
     */
    private long lastBackKeyPressedTime;
    private BannerView bannerView = null;
    /**
     * ShowAd reads and clears this flag, and onVideoCached sets it, possibly on different threads;
     * volatile makes each write visible to the other side.
     */
    private volatile boolean isCached = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // checkAndRequestPermission uses runtime-permission calls that exist only from API 23.
        // Below that, no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        }

        // The Unity view goes into the unity_View container, so the bannerAD container in the same
        // layout can sit beside it.
        setContentView(R.layout.main);
        RelativeLayout rootLayout = findViewById(R.id.unity_View);
        rootLayout.addView(mUnityPlayer.getView());

        // The ADManager singleton is initialized here before LoadAd or ShowBanner fetch handlers
        // or views from it.
        ADManager.getInstance(this).init(this).setDebug(RunMode.DEBUG);

    }

    /**
     * 播放视频  （unity传过来的）
     */
    public void ShowAd(int index) {
        // The index argument is never read. Only isCached decides the path: play the cached video,
        // or show a toast and start a new load.
        Log.e(TAG, "ShowAd 王 ");
        /**
         * 在这里控制，什么时候加载成功或是失败触发unity的玩法
         */
        if (isCached) {
            // The cached video is used up by this show, and the next one sets isCached again.
            isCached = false;
            // The handler is shown on the UI thread, like the load that prepared it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reWardVideoHandler.show();
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this, "暂无广告资源，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
            // The fresh load installs a new listener, and its onVideoCached makes a later ShowAd
            // play instead of reload.
            LoadAd();

        }



    }

    /**
     * 创建加载视频对象
     */
    public void LoadAd() {
        // Each call fetches the handler again, starts a load and attaches a new listener, all
        // posted to the UI thread so callers on other threads are safe to use.
        Log.e(TAG, "UNITY调用Java方法loadad: ");
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reWardVideoHandler = ADManager.getInstance(MainActivity.this).getReWardVideoHandler();
                reWardVideoHandler.load(MainActivity.this, 1, "YOUR_REWARD_VIDEO_AD_ID");
                reWardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
                    @Override
                    public void onVideoLoadSuccess() {
                        Log.e(TAG, "onVideoLoadSuccess: ");
                    }

                    @Override
                    public void onVideoLoadFail(String msg) {
                        Log.e(TAG, "onVideoLoadFail: " + msg);
                    }

                    @Override
                    public void onAdShow() {
                        Log.e(TAG, "onAdShow: ");
                    }

                    @Override
                    public void onShowFail(String msg) {
                        Log.e(TAG, "onShowFail: ");
                    }

                    @Override
                    public void onAdClose() {
                        Log.e(TAG, "onAdClose: ");
                    }

                    @Override
                    public void onVideoAdClicked() {
                        Log.e(TAG, "onVideoAdClicked: ");
                    }

                    @Override
                    public void onVideoComplete(String msg) {
                        // The reward goes to Unity only on completion, not on close. The immediate
                        // LoadAd prepares the next video so that isCached is set again.
                        UnityPlayer.UnitySendMessage("CanvasGlobal", "RewardGems", "");//给Unity发送执行方法的名称和接收的信息
                        MainActivity.this.LoadAd();
                        Log.e(TAG, "onVideoComplete: ");
                    }

                    @Override
                    public void onVideoCached() {
                        // Unity's Canvas object learns that a video is ready, and the flag set
                        // below lets the next ShowAd play it.
                        UnityPlayer.UnitySendMessage("Canvas", "YShowAd", "");//给Unity发送执行方法的名称和接收的信息
                        Log.e(TAG, "onVideoCached: ");
                        MainActivity.this.isCached = true;
                    }
                });
            }
        });

    }


    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Only permissions not yet granted are collected. For example, if only location is
        // missing, the request array has one element.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 权限都已经有了，无需申请
        if (lackedPermission.size() == 0) {

            return;
        }
        String[] requestPermissions = new String[lackedPermission.size()];
        lackedPermission.toArray(requestPermissions);
        // 这个触发下面onRequestPermissionsResult这个回调
        requestPermissions(requestPermissions, 1024);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults counts as all granted, because the helper finds no denial in it.
        boolean isAllGranted = hasAllPermissionsGranted(grantResults);

        // 是否全部权限已经申请成功
        if (requestCode == 1024 && isAllGranted) {
            // This is the only startup path that calls LoadAd. If checkAndRequestPermission
            // returns early, this callback never fires.
            LoadAd();
        } else {

            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            // The system details page for this package lets the user grant permissions before this
            // activity finishes.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Returns false at the first PERMISSION_DENIED entry and true for an empty array.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 退出时调用
     */
    @Override
    public void onBackPressed() {
        // A second press within 1000 ms finishes. For example, presses at 5000 and 5600 are 600 ms
        // apart, so the activity finishes.
        if (System.currentTimeMillis() - lastBackKeyPressedTime > 1000) {

            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackKeyPressedTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }


    /**
     * These are onKeyDown's own back-press window, 2000 ms, and the time of its last warning
     * press, kept apart from lastBackKeyPressedTime.
     */
    long waitTime = 2000;
    long touchTime = 0;

    private ViewGroup nativeContainer;
    private RelativeLayout bannerContainer;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // Presses at 10000 and 11500 are 1500 ms apart, which is less than 2000, so the
            // activity finishes. A third press 2000 ms or more later warns again.
            if ((currentTime - touchTime) >= waitTime) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                touchTime = currentTime;
            } else {
                finish();
            }
            // The ad containers are cleared on every back press, including the first press that
            // only warns.
            if (nativeContainer != null) {
                nativeContainer.removeAllViews();
            }
            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.GONE);
            }
            // Returning true consumes the back key, so the default back handling does not run for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 播放Banner
     */
    public void ShowBanner() {
        // Each call builds a new BannerView and adds it to the bannerAD container, then makes the
        // container visible.
        Log.e(TAG, "ShowBanner() ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerView = ADManager.getInstance(MainActivity.this).getBannerView(MainActivity.this, "YOUR_BANNER_AD_ID", new IAdListener() {
                    @Override
                    public void onADReceive() {
                        Log.e(TAG, "onADReceive: ");
                    }

                    @Override
                    public void onADPresent() {
                        Log.e(TAG, "onADPresent()  ");
                    }


                    @Override
                    public void onADLeftApplication() {
                    }


                    @Override
                    public void onADClicked() {
                        Log.e(TAG, "onADClicked()  ");
                    }

                    @Override
                    public void onADDismissed() {
                    }


                    @Override
                    public void onNoAD(AdMessage msg) {
                        Log.e(TAG, "onNoAD  " + msg);
                    }

                    @Override
                    public void onADClose() {
                    }
                });
                Log.e(TAG, "run:2222222222222222222222222222222 ");
                // bannerContainer is assigned only here, so onKeyDown's banner cleanup applies
                // only after ShowBanner has run.
                bannerContainer = findViewById(R.id.bannerAD);
                bannerContainer.addView(bannerView);
                bannerContainer.setVisibility(View.VISIBLE);
                Log.e(TAG, "run:3333333333333333333333333333 ");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bannerView stays null when ShowBanner was never called.
        if(bannerView!=null){
            bannerView.destroy();
        }

    }
}
