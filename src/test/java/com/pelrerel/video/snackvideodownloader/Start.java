/*
 * Drives MainActivity under Robolectric and prints instead of asserting. Each later stage runs
 * only if the previous screen shows a way on, Host.waitFor is given a screen condition between
 * clicks, and the saved files are read from MainActivity's static videoDir.
 */
package com.pelrerel.video.snackvideodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Starts the app on Robolectric, the Android host here, as its README says:
 * mvn test -Dtest=Start [-Dlink=LINK]. With a link, it shares the link into the app, presses Paste,
 * Download and Download Video, and prints each screen and where the video was saved.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // An empty link means no share intent is passed and the method returns once the first
        // screen is printed.
        String link = System.getProperty("link", "");
        // The user has allowed storage before.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
        // setup() takes the activity through create, start, resume and visible, so the fragments
        // and their views exist for the lines below.
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, link.isEmpty() ? null : share)
                .setup().get();
        View linkScreen = main.getSupportFragmentManager().getFragments().get(0).getView();
        print("MainActivity, tabs " + Arrays.toString(main.getResources().getStringArray(R.array.tabs)), linkScreen);
        System.out.println("folders: " + MainActivity.videoDir + " " + MainActivity.audioDir);
        if (link.isEmpty()) return;

        linkScreen.findViewById(R.id.pasteButton).performClick();
        linkScreen.findViewById(R.id.download).performClick();
        View found = linkScreen.findViewById(R.id.foundVideo);
        View notFound = linkScreen.findViewById(R.id.notFoundVideo);
        // The wait ends on any outcome: either panel showing, or any toast.
        Host.waitFor(() -> found.isShown() || notFound.isShown() || ShadowToast.getLatestToast() != null);
        // This holds at once when the found panel is hidden, and otherwise waits for its
        // thumbnail.
        Host.waitFor(() -> !found.isShown() || ((ImageView) found.findViewById(R.id.tumbnail)).getDrawable() != null);
        print("after Paste and Download", linkScreen);
        if (!found.isShown()) return;

        linkScreen.findViewById(R.id.videoDownload).performClick();
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity saved = Host.openNext(main);
        print(saved.getLocalClassName(), saved.getWindow().getDecorView());
        // listFiles gives null when videoDir is not a directory, and that prints as null.
        System.out.println("saved: " + Arrays.toString(MainActivity.videoDir.listFiles()));
    }

    /**
     * The latest toast is not cleared between calls, so one toast can appear under several titles.
     */
    private static void print(String title, View screen) {
        String toast = ShadowToast.getTextOfLatestToast();
        System.out.println("== " + title + "\n" + Host.screen(screen) + (toast == null ? "" : "toast: " + toast + "\n"));
    }
}
