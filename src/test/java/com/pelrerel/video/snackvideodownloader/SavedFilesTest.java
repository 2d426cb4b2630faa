/*
 * Checks the start screen's tabs and folders, the saved-video and saved-audio lists both in the
 * tabs and on their own screens, and the two players. Files are created empty in the real download
 * folders. Lists are refreshed by firing the swipe listener directly. A row tap is followed by
 * building the activity it started, whose VideoView path shows what is playing. The tab lists keep
 * the folder's listing order, while the saved-file screens show it reversed.
 */
package com.pelrerel.video.snackvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelrerel.video.snackvideodownloader.SavedFile.AudioFileActivity;
import com.pelrerel.video.snackvideodownloader.SavedFile.SavedFileActivity;
import com.pelrerel.video.snackvideodownloader.SavedFile.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import manager.AppStateManager;

/** The start screen, the saved-file lists and the players. */
@RunWith(RobolectricTestRunner.class)
public class SavedFilesTest {
    private MainActivity main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static File save(File folder, String name) throws Exception {
        File file = new File(folder, name);
        // createNewFile returns false for a file that already exists, so a name reused within a
        // test fails here.
        assertTrue(file.createNewFile());
        return file;
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The folder's files as the saved-file screens show them: in reverse listing order. */
    private static List<File> reversed(File folder) {
        // listFiles promises no order, so expected rows always come from the folder's current
        // listing and never from the saved names.
        List<File> files = new ArrayList<>(Arrays.asList(folder.listFiles()));
        Collections.reverse(files);
        return files;
    }

    private static void assertRows(RecyclerView list, List<File> files) {
        // Idling lets the RecyclerView lay out its rows so getChildAt finds them; every row is
        // expected to be on screen at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(files.size(), list.getAdapter().getItemCount());
        for (int i = 0; i < files.size(); i++) {
            // Each row view is itself the TextView that holds the name.
            assertEquals(files.get(i).getName(), ((TextView) list.getChildAt(i)).getText().toString());
        }
    }

    /** Pulls the list down, as a user's swipe does. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read and called directly; a null listener would fail here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh handler must stop the spinner before it returns.
        assertFalse(swipe.isRefreshing());
    }

    /** Taps a row and opens the screen that the tap starts. */
    private static Activity tap(Activity screen, RecyclerView list, int row) throws Exception {
        list.getChildAt(row).performClick();
        // The click records a start intent, which openNext turns into a running activity.
        return Host.openNext(screen);
    }

    private static String playing(Activity player, int view) {
        // Returns the path that the player's VideoView was last given.
        return shadowOf((VideoView) player.findViewById(view)).getVideoPath();
    }

    @Test
    public void startShowsThreeTabsAndMakesBothDownloadFolders() {
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Audios", tabs.getTabAt(2).getText());
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("MainFragment", "VideoListFragment", "AudioListFragment"),
                main.getSupportFragmentManager().getFragments().stream()
                        .map(fragment -> fragment.getClass().getSimpleName()).collect(Collectors.toList()));
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        assertEquals(new File(download, "MySnackVideo"), MainActivity.videoDir);
        assertEquals(new File(download, "MySnackAudio"), MainActivity.audioDir);
        // Both folders exist as soon as the start screen is built.
        assertTrue(MainActivity.videoDir.isDirectory() && MainActivity.audioDir.isDirectory());
    }

    @Test
    public void savedFileScreensAndPlayersOpenWithAllTheirViews() throws Exception {
        // A file in each folder gives the screens and players something to list or play.
        save(MainActivity.videoDir, "a.mp4");
        save(MainActivity.audioDir, "a.m4a");
        // Each row of ids belongs to the screen at the same index in screens below.
        int[][] views = {{R.id.saveVideoToolBar, R.id.swiperefresh, R.id.rv_fileList},
                {R.id.audioActivitySwiperefresh, R.id.audioyActivityRecyclerView, R.id.galleryActivityText2},
                {R.id.videoViewToolBar, R.id.videoView, R.id.linearLayout3, R.id.plus, R.id.share, R.id.delete,
                        R.id.fub1, R.id.fub2},
                {R.id.audioName, R.id.audioView}};
        List<Class<? extends Activity>> screens = Arrays.asList(SavedFileActivity.class, AudioFileActivity.class,
                VideoActivity.class, PlayCallActivity.class);
        for (int i = 0; i < views.length; i++) {
            Activity screen = open(screens.get(i));
            for (int view : views[i]) {
                assertNotNull(screen.findViewById(view));
            }
        }
    }

    @Test
    public void videoTabListsRefreshesAndPlaysTheTappedVideo() throws Exception {
        // one.mp4 is saved before the tab is selected, so the first load counts one row, and
        // two.mp4 appears only after the pull.
        save(MainActivity.videoDir, "one.mp4");
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.galleryRecyclerView2);
        assertEquals(1, list.getAdapter().getItemCount());
        save(MainActivity.videoDir, "two.mp4");
        pull(main.findViewById(R.id.swiperefresh2));
        // The tab keeps listing order; it does not reverse it.
        assertRows(list, Arrays.asList(MainActivity.videoDir.listFiles()));
        // Tapping row 1 must play the file at index 1 of the same listing.
        assertEquals(MainActivity.videoDir.listFiles()[1].getPath(), playing(tap(main, list, 1), R.id.videoView));
    }

    @Test
    public void audioTabListsRefreshesAndPlaysTheTappedAudio() throws Exception {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.audioyRecyclerView);
        // These files are saved after the tab has loaded, so only the pull below can bring them
        // in.
        save(MainActivity.audioDir, "one.m4a");
        save(MainActivity.audioDir, "two.m4a");
        pull(main.findViewById(R.id.audioiSwiperefresh));
        assertRows(list, Arrays.asList(MainActivity.audioDir.listFiles()));
        Activity player = tap(main, list, 1);
        File tapped = MainActivity.audioDir.listFiles()[1];
        assertEquals(tapped.getPath(), playing(player, R.id.audioView));
        // The player also shows the tapped file's name.
        assertEquals(tapped.getName(), ((TextView) player.findViewById(R.id.audioName)).getText().toString());
    }

    @Test
    public void savedVideosScreenListsInReverseTriggersOnEverySecondOpeningAndGoesBackToTheStart() throws Exception {
        for (String name : new String[] {"a.mp4", "b.mp4", "c.mp4"}) save(MainActivity.videoDir, name);
        // Reset so this test counts openings from zero whatever earlier tests did; the trigger
        // count is only compared with its value here.
        MainActivity.tapCount = 0;
        int triggers = AppStateManager.getInstance().getTriggerCount();
        SavedFileActivity saved = open(SavedFileActivity.class);
        // The first opening leaves the trigger count unchanged.
        assertEquals(triggers, AppStateManager.getInstance().getTriggerCount());
        RecyclerView list = saved.findViewById(R.id.rv_fileList);
        assertRows(list, reversed(MainActivity.videoDir));
        // Row 0 of the reversed list is the last file in the listing.
        assertEquals(reversed(MainActivity.videoDir).get(0).getPath(), playing(tap(saved, list, 0), R.id.videoView));
        save(MainActivity.videoDir, "d.mp4");
        pull(saved.findViewById(R.id.swiperefresh));
        assertRows(list, reversed(MainActivity.videoDir));

        // The toolbar's home item starts the start screen and finishes this one.
        shadowOf(saved).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(saved).getNextStartedActivity().getComponent().getClassName());
        assertTrue(saved.isFinishing());
        // This second opening is the one that must trigger.
        open(SavedFileActivity.class);
        assertEquals(triggers + 1, AppStateManager.getInstance().getTriggerCount());
    }

    @Test
    public void savedAudiosScreenListsInReverseAndPlaysTheTappedFile() throws Exception {
        save(MainActivity.audioDir, "a.m4a");
        save(MainActivity.audioDir, "b.m4a");
        AudioFileActivity saved = open(AudioFileActivity.class);
        RecyclerView list = saved.findViewById(R.id.audioyActivityRecyclerView);
        assertRows(list, reversed(MainActivity.audioDir));
        // Row 0 here is the last file in the listing, because this screen reverses it.
        Activity player = tap(saved, list, 0);
        File tapped = reversed(MainActivity.audioDir).get(0);
        assertEquals(tapped.getPath(), playing(player, R.id.audioView));
        assertEquals(tapped.getName(), ((TextView) player.findViewById(R.id.audioName)).getText().toString());
        save(MainActivity.audioDir, "c.m4a");
        // A third file saved after the screen opened shows up only after the pull.
        pull(saved.findViewById(R.id.audioActivitySwiperefresh));
        assertRows(list, reversed(MainActivity.audioDir));
    }

    @Test
    public void videoPlayerWrapsAroundSharesAndDeletes() throws Exception {
        for (String name : new String[] {"a.mp4", "b.mp4", "c.mp4"}) save(MainActivity.videoDir, name);
        SavedFileActivity saved = open(SavedFileActivity.class);
        List<File> files = reversed(MainActivity.videoDir);
        // Row 2 of the reversed list is files.get(2), the last row, so next must wrap to the
        // first.
        VideoActivity player = (VideoActivity) tap(saved, saved.findViewById(R.id.rv_fileList), 2);
        // VideoView keeps its controller private, so it is read by reflection; next and prev are
        // the platform controller's own ids, looked up by name.
        Field field = VideoView.class.getDeclaredField("mMediaController");
        field.setAccessible(true);
        MediaController controller = (MediaController) field.get(player.findViewById(R.id.videoView));
        controller.findViewById(controller.getResources().getIdentifier("next", "id", "android")).performClick();
        // From the last file, next wraps to files.get(0).
        assertEquals(files.get(0).getPath(), playing(player, R.id.videoView));

        // fub1 shares the file now playing through a chooser that wraps an ACTION_SEND intent.
        player.findViewById(R.id.fub1).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is a content URI, and querying it must give the playing file's display
        // name.
        try (Cursor shared = player.getContentResolver().query(share.getParcelableExtra(Intent.EXTRA_STREAM),
                null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals(files.get(0).getName(), shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        controller.findViewById(controller.getResources().getIdentifier("prev", "id", "android")).performClick();
        // From the first file, prev wraps back to the last.
        assertEquals(files.get(2).getPath(), playing(player, R.id.videoView));

        // plus toggles the share and delete buttons, and the first tap shows them.
        player.findViewById(R.id.plus).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.share).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.delete).getVisibility());
        player.findViewById(R.id.plus).performClick();
        // Hiding finishes only after a delay, so a second of main-looper time is run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, player.findViewById(R.id.share).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.delete).getVisibility());

        // fub2 deletes the file now playing, the last in the list, and returns to the saved-videos
        // screen.
        player.findViewById(R.id.fub2).performClick();
        assertFalse(files.get(2).exists());
        assertEquals(SavedFileActivity.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }
}
