/*
 * Test helpers that drive Robolectric. waitFor polls a condition while letting background threads
 * and the main looper run. openNext launches the activity that a screen last started. screen
 * flattens a view tree into text.
 */
package com.pelrerel.video.snackvideodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Runs the app's background work and main thread under Robolectric until something holds, and reads a screen. */
class Host {

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 300 rounds of 50 ms, about 15 seconds, without failing, so callers assert
        // the outcome themselves. Idling the main looper runs the tasks that background work
        // posted to it.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the screen that the given one started last. */
    static Activity openNext(Activity screen) throws ClassNotFoundException {
        // This consumes the recorded intent, so a second call sees the next one; the new screen is
        // built with that intent and taken through setup.
        Intent next = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** The texts, hints and images that a screen shows, one per line. */
    static String screen(View view) {
        // A hidden view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder shown = new StringBuilder();
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            shown.append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]").append('\n');
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            String name = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
            shown.append("(image").append(name).append(")\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown.append(screen(((ViewGroup) view).getChildAt(i)));
            }
        }
        return shown.toString();
    }
}
