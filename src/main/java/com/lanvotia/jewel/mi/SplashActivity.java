/*
 * Shows a splash ad before MainActivity when a network is available. onCreate runs initdata, which
 * checks connectivity. Offline, it goes straight to MainActivity. Online, it loads the splash
 * layout and either requests READ_PHONE_STATE with code 2 or calls goMain. goMain initializes
 * ADManager and places the splash view, and its listener finishes this screen and opens
 * MainActivity when there is no ad or the ad is dismissed.
 */
package com.lanvotia.jewel.mi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.agg.sdk.ads.splash.ISplashAdListener;
import com.agg.sdk.ads.splash.SplashView;
import com.agg.sdk.comm.constants.AdMessage;
import com.agg.sdk.comm.managers.ADManager;
import com.talvotec.jewel.R;

public class SplashActivity extends AppCompatActivity {
    /**
     * Holds the connectivity result that initdata computed, and decides between the ad path and
     * opening MainActivity directly.
     */
    private boolean isnetwork;
    private boolean from_main = false;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A relaunch that brings an existing task to the front closes this screen before initdata
        // can open another one.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        initdata();
    }
    /**
     * Returning to this stopped screen goes straight to MainActivity instead of showing the splash
     * ad again.
     */
    protected void onRestart() {
        super.onRestart();
        startActivity(new Intent(this, MainActivity.class));
        finish();
        return;
    }
    protected void onDestroy() {
        super.onDestroy();
    }


    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 2 matches initdata. A denial or an empty result opens MainActivity without
        // the splash ad.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            goMain();
        } else if (requestCode == 2) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }


    /**
     * findViewById needs the splash layout that initdata sets first. Both callers, initdata and
     * the permission callback, run only after that layout is set.
     */
    public void goMain() {
        Log.e("TAGAAAAAATAGAAAAAA","goMain");
        ADManager adManager = ADManager.getInstance(this).init(this);
        //获取splash引擎
        SplashView splashAdView = adManager.getSplashAdView(SplashActivity.this, "YOUR_SPLASH_AD_ID", new ISplashAdListener() {
            @Override
            public void onADPresent() {

            }

            @Override
            public void onADClicked() {
                //广告被点击

                finish();
            }

            @Override
            public void onNoAD(AdMessage message) {
                //广告请求失败

                finish();
                // finish only schedules closing, so the code after it still runs and opens
                // MainActivity.
                Log.e("TAGAAAAAATAGAAAAAA","开屏onNoAD");
                Intent intent = new Intent(SplashActivity.this,MainActivity.class);
                startActivity(intent);

            }

            @Override
            public void onADDismissed() {
                //广告结束
                finish();
                Intent intent = new Intent(SplashActivity.this,MainActivity.class);
                startActivity(intent);
            }

            @Override
            public void onADTick(long millisLeft) {
                //广告每秒回调返回剩余时间

            }
        });
        // The ad view is added to the webView container of the splash layout and made visible.
        FrameLayout fl = this.findViewById(R.id.webView);
        splashAdView.setVisibility(View.VISIBLE);
        fl.addView(splashAdView);
    }

    /**
     * Returns false when there is no active network. Otherwise it returns that network's
     * isAvailable result.
     */
    public boolean isnetwork(Context context) {
        boolean flag = false;
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activenetwork = connectivity.getActiveNetworkInfo();
        if(activenetwork != null) {
            flag = activenetwork.isAvailable();
        }
        return flag;
    }


    protected void initdata() {
        this.isnetwork = this.isnetwork(this);
        if (this.isnetwork) {
            setContentView(R.layout.splash);
            Log.e("TAGAAAAAATAGAAAAAA","SplashActivityActivity");
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                Log.e("TAGAAAAAATAGAAAAAA","SplashActivityActivity没有权限");
                // Request code 2 sends the result to onRequestPermissionsResult, which either
                // calls goMain or opens MainActivity without the ad.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
                return;
            } else {
                goMain();
            }
        } else {
            Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
            SplashActivity.this.startActivity(mainIntent);
            finish();
            return;
        }
    }

}
