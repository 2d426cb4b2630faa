/*
 * Drives the link screen end to end. Each test types or pastes a link, presses Download and waits
 * for the found or not-found panel, then checks toasts, permission requests, saved files and
 * media-scan broadcasts. Clips are made by writing files into the folder named by the clips
 * property, and the server the app queries reads from that folder. Storage is granted before every
 * start, so only the permission test goes through the request path.
 */
package com.pelrerel.video.snackvideodownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelrerel.video.snackvideodownloader.SavedFile.AudioFileActivity;
import com.pelrerel.video.snackvideodownloader.SavedFile.SavedFileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/** The link screen (MainFragment) against the stand-in server of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class LinkScreenTest {
    /**
     * Order matters here, because the permission test compares the requested array with this one
     * element by element.
     */
    private static final String[] STORAGE =
            {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    /**
     * The clips property must be set for the test run, and each test adds its own files there.
     */
    private final Path clips = Paths.get(System.getProperty("clips"));
    private MainActivity main;

    @Before
    public void start() {
        app.grantPermissions(STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Makes a clip on the server and gives its key. */
    private String clip() throws Exception {
        // nanoTime makes each key new, so clips from earlier calls never answer for this one.
        String key = "clip" + System.nanoTime();
        Files.createDirectories(clips);
        Files.write(clips.resolve(key + ".mp4"), ("video of " + key).getBytes());
        Files.write(clips.resolve(key + ".m4a"), ("audio of " + key).getBytes());
        // Copies a real PNG, so the thumbnail can decode into a drawable.
        Files.copy(Paths.get("src/main/res/drawable/ic_add.png"), clips.resolve(key + ".jpg"));
        return key;
    }

    private void download(String link) {
        ((EditText) main.findViewById(R.id.urlText)).setText(link);
        main.findViewById(R.id.download).performClick();
    }

    private void lookUp(String link) throws Exception {
        download(link);
        // Returns once either panel shows, or when the wait gives up; the caller checks which one
        // appeared.
        Host.waitFor(() -> shown(R.id.foundVideo) || shown(R.id.notFoundVideo));
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String urlText() {
        return ((EditText) main.findViewById(R.id.urlText)).getText().toString();
    }

    private void clipboard(String text) {
        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", text));
    }

    @Test
    public void pasteTakesTheSharedLinkElseASnackVideoLinkFromTheClipboard() {
        clipboard("https://sck.io/p/fromclipboard");
        main.findViewById(R.id.pasteButton).performClick();
        assertEquals("https://sck.io/p/fromclipboard", urlText());

        clipboard("https://example.com/other");
        // A link that is neither a short link nor a page link is not pasted, and the field ends
        // empty instead of keeping the earlier link.
        main.findViewById(R.id.paste).performClick();
        assertEquals("", urlText());

        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://www.snackvideo.com/@someone/video/shared");
        // The activity is built with a share intent while the clipboard still holds the unrelated
        // link, so the pasted text can only come from the intent.
        main = Robolectric.buildActivity(MainActivity.class, share).setup().get();
        main.findViewById(R.id.paste).performClick();
        assertEquals("https://www.snackvideo.com/@someone/video/shared", urlText());
    }

    @Test
    public void shortLinkShowsTheClipsThumbnailAndAnUnknownClipTheNotFoundPanel() throws Exception {
        lookUp("https://sck.io/p/" + clip());
        assertEquals(View.VISIBLE, main.findViewById(R.id.foundVideo).getVisibility());
        ImageView thumbnail = main.findViewById(R.id.tumbnail);
        // The thumbnail loads after the found panel appears, so it needs its own wait.
        Host.waitFor(() -> thumbnail.getDrawable() != null);
        assertNotNull(thumbnail.getDrawable());

        // No files were written under this key, so the lookup ends on the not-found panel and the
        // found panel is hidden.
        lookUp("https://sck.io/p/unknown");
        assertEquals(View.VISIBLE, main.findViewById(R.id.notFoundVideo).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.foundVideo).getVisibility());
    }

    @Test
    public void pageLinkIsLookedUpThroughItsShortLink() throws Exception {
        String unended = clip();
        // This page's initial state carries a shortUrl of x, and its lookup is started but not
        // waited for.
        Files.write(clips.resolve(unended + ".html"),
                "<script>window.__INITIAL_STATE__ = {\"shortUrl\":\"x\"}</script>".getBytes());
        download("https://www.snackvideo.com/@someone/video/" + unended);
        // A second page link with no HTML of its own must still end on the found panel, even
        // though the first lookup started just before it.
        lookUp("https://www.snackvideo.com/@someone/video/" + clip());
        assertEquals(View.VISIBLE, main.findViewById(R.id.foundVideo).getVisibility());
    }

    @Test
    public void inputIsCheckedBeforeTheLookup() {
        // Toast texts are compared exactly, including letter case.
        String[][] cases = {{"", "Enter URL"}, {"not a link", "Enter Valid URL"},
                {"https://example.com/video/1", "Enter valid URL"}};
        for (String[] inputAndToast : cases) {
            download(inputAndToast[0]);
            assertEquals(inputAndToast[1], ShadowToast.getTextOfLatestToast());
        }
        // Removing the network last keeps the three input cases independent of connectivity; a
        // well-formed link then stops at the network check.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        download("https://sck.io/p/any");
        assertEquals("no_net_conn", ShadowToast.getTextOfLatestToast());
    }

    /** A new start of the app whose Download asks for storage. */
    private PermissionsRequest askForStorage(String link) {
        // Builds a new activity on each call, so each Download press makes its own permission
        // request.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        download(link);
        return shadowOf(main).getLastRequestedPermission();
    }

    @Test
    public void downloadAsksForStorageAndGoesOnOnlyWhenItIsGranted() throws Exception {
        app.denyPermissions(STORAGE);
        String link = "https://sck.io/p/" + clip();
        PermissionsRequest request = askForStorage(link);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // An empty result array, as when the request is interrupted, must show the allow-all
        // toast.
        main.onRequestPermissionsResult(request.requestCode, STORAGE, new int[0]);
        assertEquals("Please Allow All Permission To Continue..", ShadowToast.getTextOfLatestToast());

        main.onRequestPermissionsResult(askForStorage(link).requestCode, STORAGE,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The toast count stays at the one from the previous step: an explicit denial adds no
        // toast and does not show the wait layout.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(shown(R.id.waitLayout));

        request = askForStorage(link);
        // Grants storage in the shadow as well as in the result array, so any later check also
        // finds it granted.
        app.grantPermissions(STORAGE);
        main.onRequestPermissionsResult(request.requestCode, STORAGE,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Host.waitFor(() -> shown(R.id.foundVideo));
        assertEquals(View.VISIBLE, main.findViewById(R.id.foundVideo).getVisibility());
    }

    /** Presses a download button of a found clip: the served file lands in the folder, the next screen opens. */
    private void assertDownloads(int button, String extension, File folder, Class<?> next) throws Exception {
        String key = clip();
        lookUp("https://sck.io/p/" + key);
        main.findViewById(button).performClick();
        // peek leaves the intent in place for the get below, which consumes it.
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(next.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Exactly one file is expected, so the folder must hold nothing else when the test starts.
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(Files.readAllBytes(clips.resolve(key + extension)), Files.readAllBytes(saved[0].toPath()));
        List<Intent> broadcasts = app.getBroadcastIntents();
        // The last broadcast must be a media-scanner request for the saved file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void downloadVideoSavesTheClipInMySnackVideo() throws Exception {
        assertDownloads(R.id.videoDownload, ".mp4", MainActivity.videoDir, SavedFileActivity.class);
    }

    @Test
    public void downloadAudioSavesTheClipInMySnackAudio() throws Exception {
        assertDownloads(R.id.audioDownload, ".m4a", MainActivity.audioDir, AudioFileActivity.class);
    }

    @Test
    public void downloadOfAClipGoneFromTheServerShowsAnErrorAndKeepsNoFile() throws Exception {
        String key = clip();
        lookUp("https://sck.io/p/" + key);
        // Deleting the video after the lookup makes only the download step fail.
        Files.delete(clips.resolve(key + ".mp4"));
        main.findViewById(R.id.videoDownload).performClick();
        // Waits for either outcome, so a wrong outcome fails the assertions below instead of
        // ending in a silent timeout.
        Host.waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // A failed download must leave no partial file behind.
        assertEquals(0, MainActivity.videoDir.listFiles().length);
    }

    @Test
    public void downloadThatOutlivesItsScreenStillSavesAndScansTheFile() throws Exception {
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        main = left.get();
        lookUp("https://sck.io/p/" + clip());
        main.findViewById(R.id.videoDownload).performClick();
        // The screen is torn down right after the press, so saving and scanning must not depend on
        // it staying alive.
        left.pause().stop().destroy();
        // Any broadcast ends the wait, and the last one is then checked against the single saved
        // file.
        Host.waitFor(() -> !app.getBroadcastIntents().isEmpty());
        List<Intent> broadcasts = app.getBroadcastIntents();
        File[] saved = MainActivity.videoDir.listFiles();
        assertEquals(1, saved.length);
        assertEquals(Uri.fromFile(saved[0]), broadcasts.get(broadcasts.size() - 1).getData());
    }

    @Test
    public void adSlotStaysEmptyWhenTheAdStandInHasNoAd() {
        // The ad slot gets no child view, and the failure is logged under the AdError tag.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.nativeAds)).getChildCount());
        assertFalse(ShadowLog.getLogsForTag("AdError").isEmpty());
    }
}
