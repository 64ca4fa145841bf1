/*
 * Runs the MultiDex install on a background thread so the main thread is not blocked during it. It
 * then writes a marker to a shared preferences file opened with MODE_MULTI_PROCESS, which lets
 * another process read the value, and finishes.
 */
package com.quaderel.news;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

/**
 * af://predex: runs in its own process before Lollipop, installs MultiDex there, then records the
 * dex optimisation as done so BaseApplication.waitForDexOpt stops waiting.
 */
public class PredexActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Thread(new Runnable() {
            @Override
            public void run() {
                MultiDex.install(getApplication());
                // commit writes synchronously, so the marker is stored before finish is called on
                // the next line.
                getSharedPreferences("af_install", Context.MODE_MULTI_PROCESS).edit()
                        .putInt("dexoptdone", 8).commit();
                finish();
            }
        }).start();
    }
}
