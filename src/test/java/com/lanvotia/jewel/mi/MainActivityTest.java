/*
 * Robolectric tests of MainActivity, which is freshly set up before each test and judged by what
 * it visibly does: permission requests, started intents, toasts, its layout, and the game messages
 * that sentToGame reads back from the UnityPlayer log. Work the activity posts to the main looper,
 * such as a reward video finishing its load, runs only when a test calls runMainLooper, so
 * assertions made before that call see the state from before that work.
 */
package com.lanvotia.jewel.mi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.agg.sdk.ads.banner.BannerView;
import com.talvotec.jewel.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String[] ASKED = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void launch() {
        // setup() runs create, start and resume, so each test begins after the permission request
        // has been made.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Draining this intent means later getNextStartedActivity calls return only activities
        // that a test itself triggers.
        shadowOf(main).getNextStartedActivity(); // the permission dialog
    }

    /** What the app has sent to the game so far, as "object.method". */
    private static List<String> sentToGame() {
        List<String> sent = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            // Keeps the text between the fixed prefix and the first '(', so "UnitySendMessage
            // Canvas.YShowAd(x)" gives "Canvas.YShowAd". The log keeps send order, so get(n) is
            // the n-th message sent.
            sent.add(item.msg.substring("UnitySendMessage ".length(), item.msg.indexOf('(')));
        }
        return sent;
    }

    private static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RelativeLayout bannerAD() {
        return main.findViewById(R.id.bannerAD);
    }

    @Test
    public void mainScreenAsksForMissingPermissionsAndHostsTheUnityPlayer() {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Later tests pass 1024 back to onRequestPermissionsResult as MainActivity's request code.
        assertEquals(1024, request.requestCode);
        assertArrayEquals(ASKED, request.requestedPermissions);

        RelativeLayout unityView = main.findViewById(R.id.unity_View);
        assertTrue(unityView.getChildAt(0) instanceof UnityPlayer);

        // With all three permissions held before launch, a new activity requests nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        MainActivity granted = Robolectric.setupActivity(MainActivity.class);
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void grantedPermissionsLoadAVideoForTheGame() {
        // When all three are granted, the activity stays open and, once the looper runs, exactly
        // one YShowAd message reaches the game.
        main.onRequestPermissionsResult(1024, ASKED, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        runMainLooper();
        assertEquals(1, sentToGame().size());
        assertEquals("Canvas.YShowAd", sentToGame().get(0));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aDeniedPermissionOpensTheAppSettingsAndCloses() {
        // One denial among the three is enough to take the refusal path.
        main.onRequestPermissionsResult(1024, ASKED, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});

        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.talvotec.jewel"), settings.getData());
        assertTrue(main.isFinishing());
        // Running the looper after a refusal shows that no message reaches the game on this path.
        runMainLooper();
        assertTrue(sentToGame().isEmpty());
    }

    @Test
    public void rewardVideoIsShownOnlyOnceCachedThenTheGameGetsGemsAndTheNextLoads() throws Exception {
        // A one-slot array carries any exception out of the worker thread, because an assertion
        // failing there would not fail the test. The join makes the write visible here.
        final RuntimeException[] thrown = new RuntimeException[1];
        Thread unity = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // ShowAd is called off the main thread here. It must not throw and must leave
                    // its work to the main looper, so nothing reaches the game before
                    // runMainLooper.
                    main.ShowAd(0);
                } catch (RuntimeException e) {
                    thrown[0] = e;
                }
            }
        });
        unity.start();
        unity.join();
        assertNull(thrown[0]);
        assertTrue(sentToGame().isEmpty());
        runMainLooper();
        // No video was cached yet, so the queued show ends in the no-ad toast. The load that
        // completes in the same run tells the game YShowAd.
        assertEquals("暂无广告资源，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sentToGame().size());
        assertEquals("Canvas.YShowAd", sentToGame().get(0));

        ShadowToast.reset();
        // Now that a video is cached, the show plays through at once with no toast, and RewardGems
        // is the second message.
        main.ShowAd(0);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("CanvasGlobal.RewardGems", sentToGame().get(1));
        main.ShowAd(0); // the next video is still loading
        assertEquals("暂无广告资源，请稍后重试", ShadowToast.getTextOfLatestToast());
        runMainLooper();
        // The next load completes only when the looper runs, and then the game hears YShowAd
        // again.
        assertEquals("Canvas.YShowAd", sentToGame().get(2));
    }

    @Test
    public void bannerIsShownInItsContainerAndDestroyedWithTheScreen() {
        assertEquals(View.GONE, bannerAD().getVisibility());
        main.ShowBanner();
        RelativeLayout container = bannerAD();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof BannerView);

        // Destroying the screen takes the banner out of its container.
        controller.pause().stop().destroy();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void secondBackPressWithinTheWindowCloses() {
        // The first press only warns, and a second press soon after finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backKeyDownEmptiesAndHidesTheBannerThenClosesOnTheSecond() {
        main.ShowBanner();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // onKeyDown consumes the back key and, on the first press, also empties and hides the
        // banner container.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertEquals(0, bannerAD().getChildCount());
        assertEquals(View.GONE, bannerAD().getVisibility());

        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(main.isFinishing());
    }
}
