/*
 * Robolectric tests of the launch screen's routes to MainActivity. With a network and
 * READ_PHONE_STATE held, a SplashView is put into the webView container, and MainActivity opens
 * once the ad is dismissed on a later main-looper turn. Without the permission, the screen asks
 * with code 2 and shows the ad only after a grant carrying that code. With no network, or when the
 * screen is restarted or brought to front, it opens MainActivity or closes at once. Each test
 * builds its own activity.
 */
package com.lanvotia.jewel.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;

import com.agg.sdk.ads.splash.SplashView;
import com.talvotec.jewel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};

    private static void assertStarted(SplashActivity splash, Class<?> expected) {
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }

    private static FrameLayout webView(SplashActivity splash) {
        return splash.findViewById(R.id.webView);
    }

    @Test
    public void withNetworkAndPermissionTheSplashAdShowsThenMainOpens() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // create() alone is enough, because with the permission already held the ad view is in
        // place during onCreate.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();

        assertTrue(webView(splash).getChildAt(0) instanceof SplashView);
        assertFalse(splash.isFinishing());

        // Idling runs ADManager's posted present and dismiss callbacks, and the dismissal is what
        // opens MainActivity and finishes the splash.
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void phoneStateIsAskedForAndOnlyAGrantShowsTheAd() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Without the permission, the splash asks with request code 2 and holds off the ad.
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        assertEquals(0, webView(splash).getChildCount());
        shadowOf(splash).getNextStartedActivity(); // the permission dialog

        // A grant under code 1 is ignored: no ad view appears and nothing is started, so results
        // are matched by request code.
        splash.onRequestPermissionsResult(1, PHONE_STATE, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, webView(splash).getChildCount());
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.onRequestPermissionsResult(2, PHONE_STATE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(webView(splash).getChildAt(0) instanceof SplashView);
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(splash, MainActivity.class);

        SplashActivity denied = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(denied).getNextStartedActivity(); // the permission dialog
        // A refusal skips the ad and goes straight to MainActivity.
        denied.onRequestPermissionsResult(2, PHONE_STATE, new int[]{PackageManager.PERMISSION_DENIED});
        assertStarted(denied, MainActivity.class);
        assertTrue(denied.isFinishing());
        assertEquals(0, webView(denied).getChildCount());
    }

    @Test
    public void withoutNetworkMainOpensAtOnceWithoutTheSplashLayout() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        assertStarted(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        // webView is null because the splash layout is never set when offline, and no permission
        // is asked for either.
        assertNull(webView(splash));
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void comingBackOpensMainOrCloses() {
        ActivityController<SplashActivity> controller =
                Robolectric.buildActivity(SplashActivity.class).setup();
        // A restart after a stop opens MainActivity and finishes the splash.
        controller.stop().restart();
        assertStarted(controller.get(), MainActivity.class);
        assertTrue(controller.get().isFinishing());

        // A launch flagged as brought to front finishes during create, so a second copy of the
        // splash never stays open.
        Intent broughtToFront = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(Robolectric.buildActivity(SplashActivity.class, broughtToFront).create().get()
                .isFinishing());
    }
}
