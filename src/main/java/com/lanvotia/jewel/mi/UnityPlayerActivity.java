/*
 * Builds the Unity player as the activity is created and keeps it in a field that subclasses read.
 */
package com.lanvotia.jewel.mi;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Base of MainActivity: creates the Unity player for this activity, whose view the subclass
 * places in its layout.
 */
public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate first, because mUnityPlayer stays null until then.
        mUnityPlayer = new UnityPlayer(this);
    }
}
