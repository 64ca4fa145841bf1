/*
 * Drives the app's start path in Robolectric: it starts the local chat server, runs the splash
 * activity, and builds MainActivity from the intent the splash started. Between steps it lets the
 * main looper run for a few real seconds, so results posted to the main thread are handled. It
 * then prints the visible text of the main window and of the latest dialog if it is showing, and
 * stops the chat server.
 */
package com.quaderel.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.all.cricketball.stubs.im.ChatServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program as a user does (README: the start command): the API and chat stand-ins on
 * this machine, then the launcher activity, followed to the screen it opens; prints what that
 * screen shows, with the popup that the splash's services fetched for it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        System.out.println("API stand-in at " + TestServers.api());
        // The port comes from a system property and defaults to 18901.
        ChatServer chat = ChatServer.start(Integer.getInteger("cricket.im.port", 18901), 30);
        // setup runs the activity through create, start, resume and becoming visible.
        BaseSplashActivity splash = Robolectric.buildActivity(BaseSplashActivity.class).setup().get();
        // The splash must have started an activity; otherwise next is null and the next line
        // throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash opened " + next.getDataString());
        settle(3000);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        settle(3000);
        System.out.println("Main screen, page " + main.get().getCurrentPage() + ":");
        print(main.get().getWindow().getDecorView(), "  ");
        // The most recently created dialog, which may not be showing, hence the isShowing check.
        Dialog popup = ShadowDialog.getLatestDialog();
        if (popup != null && popup.isShowing()) {
            System.out.println("Popup over the main screen:");
            print(popup.getWindow().getDecorView(), "  ");
        }
        chat.stop();
    }

    private static void settle(long millis) throws InterruptedException {
        // Drains the main looper every 20ms until the time is up, so work finished on other
        // threads and posted back gets processed.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void print(View view, String indent) {
        // Views that are INVISIBLE or GONE are skipped together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews, so their labels print too; the indent never grows, so the output
        // is a flat list in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
