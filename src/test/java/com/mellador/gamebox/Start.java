/*
 * Prints, without asserting, what the splash screen and then the main screen show: the visible
 * fragments, nested by indent, and every shown non-empty TextView. The splash is run for two
 * simulated seconds so that it starts its next activity, whose intent then builds MainActivity.
 * layout() is shared with other tests: it drains the main looper and sizes the decor view like a
 * 1080×1920 phone, so views get real sizes and lists create their items.
 */
package com.mellador.gamebox;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellador.gamebox.mvp.ui.activity.MainActivity;
import com.mellador.gamebox.mvp.ui.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would and prints what the screen shows. Not part of the test run:
 * mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        show(splash);
        // Advances the main looper's clock by two seconds; if the splash has started nothing by
        // then, next is null and the following line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("-> " + next.getComponent().getShortClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets work that MainActivity posted during setup run before its screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        show(main);
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            fragments(((FragmentActivity) activity).getSupportFragmentManager(), "  ");
        }
        // Layout runs before the walk, so isShown and the texts reflect the laid-out screen.
        texts(layout(activity).getWindow().getDecorView());
    }

    /** Runs what is due on the main looper, then lays the screen out at a phone's size. */
    public static <A extends Activity> A layout(A activity) {
        // Queued main-looper messages may add or change views, so they run before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the root to 1080×1920 pixels whatever size it asks for, and layout
        // then places it at the origin at that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static void fragments(FragmentManager fm, String indent) {
        for (Fragment f : fm.getFragments()) {
            // Hidden fragments are skipped together with their children; each nesting level adds
            // two spaces of indent.
            if (f.isVisible()) {
                System.out.println(indent + "fragment " + f.getClass().getSimpleName());
                fragments(f.getChildFragmentManager(), indent + "  ");
            }
        }
    }

    private static void texts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // cut off here.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
