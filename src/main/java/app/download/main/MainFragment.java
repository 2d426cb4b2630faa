/*
 * A screen that turns a video share link into downloadable media. The link can be typed, pasted
 * from the clipboard, or taken from the launching intent's EXTRA_TEXT. Links whose host contains
 * "snackvideo" go to ShareLinkTask, which scrapes the page's embedded state JSON for its shortUrl
 * and passes that to requestShareInfo; "sck.io" links go to requestShareInfo directly. That method
 * sends a signed request through ApiClient, and responseCallback stores the video, audio and
 * thumbnail URLs and shows the found layout. The two download buttons then run DownloadTask with
 * the stored URL, and the static progressDialog reports its progress; initViews must run first
 * because it sets every view and the clipboard manager.
 */
package app.download.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import api.ApiClient;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelrerel.video.snackvideodownloader.AppUtils;
import com.pelrerel.video.snackvideodownloader.MainActivity;
import com.pelrerel.video.snackvideodownloader.R;
import com.pelrerel.video.snackvideodownloader.SavedFile.AudioFileActivity;
import com.pelrerel.video.snackvideodownloader.SavedFile.SavedFileActivity;
import com.yxcorp.gifshow.util.CPU;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Keeps the whole lookup-then-download flow in fragment fields, so values set by one step (URLs,
 * downloadType, fileName) are read by a later, asynchronous step.
 */
public class MainFragment extends Fragment {
    View rootView;
    private ClipboardManager clipboardManager;
    EditText urlInput;
    /**
     * Static, so every instance shares one dialog; each onCreateView replaces it, and DownloadTask
     * always drives whichever dialog was created last.
     */
    public static ProgressDialog progressDialog;

    ConstraintLayout waitLayout, notFoundLayout, foundLayout;

    AppCompatButton pasteButton, downloadButton;

    ImageView pasteIcon;

    ApiClient shareApi;
    /**
     * 0 means video and 1 means audio; a button sets it just before starting DownloadTask, and
     * onPostExecute reads it again to choose the folder and the screen to open.
     */
    int downloadType = 0;
    /**
     * Text shared into the host activity, read once in onCreate; when it is non-null it takes
     * priority over the clipboard in pasteUrlFromClipboard.
     */
    private String pendingUrl;
    LinearLayoutCompat nativeAdContainer;
    AppCompatImageView thumbnailView;
    AppCompatButton videoDownloadButton;
    AppCompatButton audioDownloadButton;
    /**
     * These three stay null until responseCallback.onNext fills them, and the download buttons
     * pass whatever value they hold at the moment of the click.
     */
    private String videoUrl;
    private String audioUrl;
    private String thumbnailUrl;

    String videoLink;
    String shareSource;
    /**
     * Written on DownloadTask's background thread and read back in onPostExecute to rebuild the
     * saved file's path.
     */
    String fileName;

    public MainFragment() {
        // Required empty public constructor
    }

    private void submitUrl() {
        try {
            String host = new URL(urlInput.getText().toString()).getHost();
            if (host.contains("snackvideo"))
            {
                // The full text is passed, not just the host, and the page fetch runs off the main
                // thread.
                new ShareLinkTask().execute(urlInput.getText().toString());
            } else if (host.contains("sck.io"))
            {
                requestShareInfo(urlInput.getText().toString());
            } else
            {
                Toast.makeText(requireContext(), "Enter valid URL", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Requests one native ad for the unit id in resources; when it loads, it is bound and shown in
     * addHere, and a failure is only logged, so the container keeps whatever it held before.
     */
    private void loadNativeAd(final LinearLayoutCompat addHere) {
        AdLoader.Builder builder = new AdLoader.Builder(requireContext(),
                getString(R.string.admob_video_native_id));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
                NativeAdView adView =
                        (NativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_unified_for_main, null);

                bindNativeAdView(unifiedNativeAd, adView);
                // Clearing first means a later load replaces the previous ad instead of stacking a
                // second one under it.
                addHere.removeAllViews();
                addHere.addView(adView);
            }
        });

        NativeAdOptions adOptions =
                new NativeAdOptions.Builder().build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                Log.e("AdError", adError.getMessage());

            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Inner class, so it reads and writes the fragment's downloadType, fileName and
     * progressDialog. Params are [0] source URL, [1] target folder and [2] file name; it returns
     * null on success or the exception text on failure.
     */
    class DownloadTask extends AsyncTask<String, String, String> {
        // The application outlives this screen, which may be left before the download ends.
        private final Context context = requireContext().getApplicationContext();

        protected String doInBackground(String... params) {
            // Stored on the fragment so onPostExecute can locate the same file for the media scan.
            fileName = params[2];
            int count;
            HttpURLConnection connection = null;
            InputStream input = null;
            FileOutputStream output = null;
            try {
                URL url = new URL(params[0]);
                Log.e("VideoPath", params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                // create a new file, to save the downloaded file
                File file = new File(params[1], params[2]);
                output = new FileOutputStream(file);
                // Returns -1 when the server sends no length, and then no progress is published.
                // For a 1,048,576-byte file, after 524,288 bytes the value is
                // 524,288*100/1,048,576 = 50; total is a long, so total*100 cannot overflow int
                // for large files.
                int fileLength = connection.getContentLength();

                input = connection.getInputStream();

                byte data[] = new byte[1024];
                long total = 0;
                // read returns -1 at end of stream, which ends the loop.
                while ((count = input.read(data)) > 0) {
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0)
                        publishProgress("" + (int) ((total * 100) / fileLength));
                    output.write(data, 0, count);

                }
                output.close();
            } catch (Exception e) {
                Log.e("MyError", String.valueOf(e.getMessage()));
                // Removes the partly written file so a failed download leaves nothing behind.
                new File(params[1], params[2]).delete();
                // A non-null result is what tells onPostExecute to show the failure toast.
                return String.valueOf(e);
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        /**
         * Runs on the main thread with the percentage string published above.
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * The scan broadcast uses the application context, so it is sent even when the fragment
         * has been detached.
         */
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result != null) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The path is rebuilt here rather than passed along, so these folder strings must stay
            // the same as the ones in initViews.
            String folder = downloadType == 1
                    ? Environment.getExternalStorageDirectory() + "/Download/MySnackAudio"
                    : Environment.getExternalStorageDirectory() + "/Download/MySnackVideo";
            File file = new File(folder, fileName);
            Uri contentUri = Uri.fromFile(file);
            intent.setData(contentUri);
            context.sendBroadcast(intent);
            // requireContext and startActivity throw once the fragment is detached, so the screen
            // change is skipped in that case.
            if (!isAdded())
                return;

            if (downloadType == 0) {
                Intent savedFileIntent = new Intent(requireContext(), SavedFileActivity.class);
                savedFileIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(savedFileIntent);
            }

            if (downloadType == 1) {
                Intent savedFileIntent = new Intent(requireContext(), AudioFileActivity.class);
                savedFileIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(savedFileIntent);
            }

        }
    }

    /**
     * Clears the field first, so when nothing matches it stays empty. A non-null pendingUrl wins
     * outright: the clipboard is then never read, even if pendingUrl contains neither host text.
     */
    private void pasteUrlFromClipboard() {

        try {
            urlInput.setText("");
            // Concatenation turns null into the text "null", but that branch is only reached when
            // pendingUrl is non-null.
            String intentText = pendingUrl + "";

            if (pendingUrl == null) {
                if (clipboardManager.hasPrimaryClip()) {

                    //the clip may hold data that is not text, so check for the text type before extracting the text
                    if (clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        //Extracting the clipboard data at position 0 regardless of how many items are present
                        ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
                        // Only text containing one of the two host strings is put into the field;
                        // a clip item with null text throws and is caught below, leaving the field
                        // empty.
                        if (item.getText().toString().contains("snackvideo") || item.getText().toString().contains("sck.io"))
                        {
                            urlInput.setText(item.getText().toString());
                        }
                    } else if (clipboardManager.getPrimaryClip().getItemAt(0).getText().toString().contains("snackvideo") || clipboardManager.getPrimaryClip().getItemAt(0).getText().toString().contains("sck.io"))
                    {
                        urlInput.setText(clipboardManager.getPrimaryClip().getItemAt(0).getText().toString());
                    }
                }
            } else if (intentText.contains("snackvideo") || intentText.contains("sck.io")) {
                urlInput.setText(intentText);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Must run after rootView is inflated. It also starts the ad load and hides all three result
     * layouts, so none shows until a lookup begins.
     */
    private void initViews() {
        nativeAdContainer = rootView.findViewById(R.id.nativeAds);
        loadNativeAd(nativeAdContainer);
        waitLayout = rootView.findViewById(R.id.waitLayout);
        notFoundLayout = rootView.findViewById(R.id.notFoundVideo);
        foundLayout = rootView.findViewById(R.id.foundVideo);

        waitLayout.setVisibility(View.GONE);
        notFoundLayout.setVisibility(View.GONE);
        foundLayout.setVisibility(View.GONE);

        thumbnailView = rootView.findViewById(R.id.tumbnail);

        videoDownloadButton = rootView.findViewById(R.id.videoDownload);
        // Each press names the file "snackvideo_<millis>.mp4", so repeated downloads do not
        // overwrite each other.
        videoDownloadButton.setOnClickListener(view -> {
            downloadType = 0;
            progressDialog.show();
            new DownloadTask().execute(
                    videoUrl,
                    Environment.getExternalStorageDirectory() + "/Download/MySnackVideo",
                    "snackvideo_" + System.currentTimeMillis() + ".mp4"
            );
        });

        audioDownloadButton = rootView.findViewById(R.id.audioDownload);
        // Same path as the video button, but it sets downloadType to 1 so onPostExecute scans the
        // audio folder and opens AudioFileActivity.
        audioDownloadButton.setOnClickListener(view -> {
            downloadType = 1;
            progressDialog.show();
            new DownloadTask().execute(
                    audioUrl,
                    Environment.getExternalStorageDirectory() + "/Download/MySnackAudio",
                    "audio_" + System.currentTimeMillis() + ".m4a"
            );
        });

        urlInput = rootView.findViewById(R.id.urlText);
        pasteIcon = rootView.findViewById(R.id.paste);
        pasteIcon.setOnClickListener(v -> onPasteIconClicked(v));

        pasteButton = rootView.findViewById(R.id.pasteButton);
        pasteButton.setOnClickListener(v -> onPasteButtonClicked(v));

        // The paste handlers depend on this, so they must not fire before initViews finishes.
        clipboardManager = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);

        downloadButton = rootView.findViewById(R.id.download);
        downloadButton.setOnClickListener(v -> onDownloadClicked(v));
    }

    private void onPasteIconClicked(View v) {
        pasteUrlFromClipboard();
    }

    private void onPasteButtonClicked(View v) {
        pasteUrlFromClipboard();
    }

    /**
     * With write permission granted, it shows the wait layout and then checks the input: empty
     * text or text that fails Patterns.WEB_URL only shows a toast and leaves the wait layout
     * visible. Without permission on API 23 and above, it asks for permission with request code
     * 2001, and onRequestPermissionsResult repeats this check.
     */
    private void onDownloadClicked(View v) {

        //Check storage permission
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            waitLayout.setVisibility(View.VISIBLE);
            notFoundLayout.setVisibility(View.GONE);
            foundLayout.setVisibility(View.GONE);

            String url = urlInput.getText().toString();
            if (url.equals(""))
                Toast.makeText(requireContext(), "Enter URL", Toast.LENGTH_SHORT).show();
            else if (Patterns.WEB_URL.matcher(url).matches())
            {
                submitUrl();
            }
            else
            {
                Toast.makeText(requireContext(), "Enter Valid URL", Toast.LENGTH_SHORT).show();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2001);
            }
        }
    }

    /**
     * Registers each asset view with the NativeAdView first, then fills each optional asset or
     * hides it, and attaches the ad last. Missing assets use INVISIBLE, which keeps their space in
     * the layout, except the icon, which uses GONE so the layout closes up.
     */
    private void bindNativeAdView(
            @NonNull NativeAd nativeAd,
            NativeAdView adView) {
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // The headline and media content are set without a null check.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // The other assets are checked before trying to display them.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // GONE rather than INVISIBLE, so a missing icon takes no room.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Attach the populated native ad to its view.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        // Register lifecycle callbacks only when the ad has a video asset.
        if (vc.hasVideoContent()) {
            // Only onVideoEnd is overridden, and it just calls super.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {

                    super.onVideoEnd();
                }
            });
        }
    }


    /**
     * Only request code 2001 is handled. An empty grantResults array shows the toast below, while
     * a denial with a non-empty array makes the recheck of write permission return without any
     * message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2001) {
            if (grantResults.length > 0) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                        || ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Repeats onDownloadClicked's input check so the lookup continues after the grant
                // without another tap; unlike that method, it does not show the wait layout.
                String url = urlInput.getText().toString();
                if (url.equals(""))
                    Toast.makeText(requireContext(), "Enter URL", Toast.LENGTH_SHORT).show();
                else if (Patterns.WEB_URL.matcher(url).matches())
                {
                    submitUrl();
                }
                else
                {
                    Toast.makeText(requireContext(), "Enter Valid URL", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(requireContext(), "Please Allow All Permission To Continue..", Toast.LENGTH_SHORT).show();
            }
        }
    }


    // Make Request get Share Info
    public void requestShareInfo(String url) {
        // Builds two lists from one base: keyValue becomes the query string, and keyValueSign adds
        // the shortKey, os and client_key, is sorted, and is joined into the bytes passed to
        // CPU.a, whose result is sent as sig.
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String path = uri.getPath();
        String[] pathArray = path.split("/");
        // The last path segment is the short key: "/abc123" splits into ["", "abc123"], giving
        // "abc123"; for "/p/xyz/" split drops the trailing empty string, giving "xyz".
        String shortKey = pathArray[pathArray.length - 1];

        // The device's ANDROID_ID with the prefix "ANDROID_" is sent as the did parameter.
        String deviceIdVal = "ANDROID_" + Settings.Secure.getString(requireContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        List<String> keyValue = new ArrayList<>();
        List<String> keyValueSign = new ArrayList<>();
        // These fixed entries are both sent in the URL and included in the signed list, so any
        // change here changes both.
        keyValue.add("mod=OnePlus(ONEPLUS A5000)");
        keyValue.add("lon=0");
        keyValue.add("country_code=in");
        keyValue.add("did=" + deviceIdVal);
        keyValue.add("app=1");
        keyValue.add("oc=UNKNOWN");
        keyValue.add("egid=");
        keyValue.add("ud=0");
        keyValue.add("c=GOOGLE_PLAY");
        keyValue.add("sys=KWAI_BULLDOG_ANDROID_9");
        keyValue.add("appver=2.7.1.153");
        keyValue.add("mcc=0");
        keyValue.add("language=en-in");
        keyValue.add("lat=0");
        keyValue.add("ver=2.7");

        // The three extra entries are only signed; shortKey, os and client_key are sent as
        // separate arguments to getShareInfo, not in the query.
        keyValueSign.addAll(keyValue);
        keyValueSign.add("shortKey=" + shortKey);
        keyValueSign.add("os=" + "android");
        keyValueSign.add("client_key=" + "YOUR_CLIENT_KEY");

        try {
            // Sorts whole "key=value" strings by character order, so "app=1" comes before
            // "appver=..." and both come before "c=...".
            Collections.sort(keyValueSign);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String sig = CPU.a(requireContext(), TextUtils.join("", keyValueSign).getBytes(Charset.forName("UTF-8")), 0);

        // Uses the unsorted keyValue in insertion order, joined with "&".
        String shareUri = "https://g-api.snackvideo.com/rest/bulldog/share/get?" + TextUtils.join("&", keyValue);

        try {
            AppUtils appUtils = new AppUtils(requireContext());
            // When shareApi is still null nothing is sent and the wait layout stays up; with no
            // network only the toast appears.
            if (appUtils.isNetworkAvailable())
            {
                if (shareApi != null) {
                     shareApi.getShareInfo(
                            responseCallback,
                            shareUri,
                            shortKey,
                            "android",
                            sig,
                            "YOUR_CLIENT_KEY");
                }
            } else
                AppUtils.showToast(requireContext(), "no_net_conn");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * One observer field serves every lookup; it hides the activity's dialog on every outcome and
     * turns a response into the found or not-found layout.
     */
    private DisposableObserver<JsonObject> responseCallback =
            new DisposableObserver<JsonObject>() {
                @Override
                public void onComplete() {
                    AppUtils.hideDialog(getActivity());
                }

                @Override
                public void onError(Throwable t) {
                    // Only logs the error, so the wait layout stays visible.
                    AppUtils.hideDialog(getActivity());
                    t.printStackTrace();
                }

                @Override
                public void onNext(JsonObject result) {
                    // Reads the first entry of photo.main_mv_urls, music.audioUrls and
                    // cover_thumbnail_urls. A missing key or empty array throws into the catch,
                    // which shows the not-found layout, so a response without audio counts as not
                    // found even when video is present. Fields assigned before the failing step
                    // keep their new values.
                    AppUtils.hideDialog(getActivity());
                    try {
                        Log.e("Json Result", result+"");
                        JsonObject photo = result.get("photo").getAsJsonObject();
                        JsonArray photo_urls = photo.get("main_mv_urls").getAsJsonArray();
                        videoUrl = photo_urls.get(0).getAsJsonObject().get("url").getAsString();
                        Log.e("Video Url", videoUrl);

                        JsonArray music_urls = photo.get("music").getAsJsonObject().get("audioUrls").getAsJsonArray();
                        audioUrl = music_urls.get(0).getAsJsonObject().get("url").getAsString();
                        Log.e("Audio Url", audioUrl);

                        JsonArray image_urls = photo.get("cover_thumbnail_urls").getAsJsonArray();
                        thumbnailUrl = image_urls.get(0).getAsJsonObject().get("url").getAsString();
                        Log.e("Image Url", thumbnailUrl);

                        videoLink = videoUrl;

                        // Stores a path constant taken from MainActivity.
                        shareSource = MainActivity.VIDEO_FOLDER_PATH;

                        waitLayout.setVisibility(View.GONE);
                        notFoundLayout.setVisibility(View.GONE);
                        foundLayout.setVisibility(View.VISIBLE);

                        // Glide loads the cover image into the thumbnail view.
                        Glide.with(requireContext()).load(thumbnailUrl).into(thumbnailView);

                        // Clearing the input after a success means the next paste or typed link
                        // starts a new lookup.
                        urlInput.setText("");
                    } catch (Exception ex) {
                        waitLayout.setVisibility(View.GONE);
                        notFoundLayout.setVisibility(View.VISIBLE);
                        foundLayout.setVisibility(View.GONE);
                        ex.printStackTrace();
                    }
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the host activity was not started with shared text.
        pendingUrl = requireActivity().getIntent().getStringExtra(Intent.EXTRA_TEXT);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    /**
     * The order matters: views and listeners come first, then the API client, then the dialog that
     * DownloadTask will drive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        initViews();
        shareApi = ApiClient.getInstance(getActivity());
        // Determinate with a 0–100 range to match the percentages DownloadTask publishes, and not
        // cancelable, so the user cannot dismiss it during a download.
        progressDialog = new ProgressDialog(requireContext());
        progressDialog.setMessage("Downloading file…");
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        return rootView;
    }

    /**
     * Fetches the share page on a background thread, then on the main thread extracts the embedded
     * state JSON and forwards its shortUrl to requestShareInfo.
     */
    class ShareLinkTask extends AsyncTask<String, Void, Document> {
        Document document;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Document doInBackground(String... parm) {
            try {
                // On an IOException document stays null and is returned; onPostExecute then throws
                // a NullPointerException, which is caught there and leaves json empty.
                this.document = Jsoup.connect(parm[0]).get();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Error", "doInBackground: Error");

            }

            return document;
        }

        @Override
        protected void onPostExecute(Document page) {

            // Hidden before parsing, so it is dismissed whether or not the page held usable data.
            AppUtils.hideDialog(getActivity());
            String json = "";
            try {
                for (Element element : page.getElementsByTag("script")) {
                    String val = element.data();
                    // Only the first script containing the state marker is used.
                    if (val.contains("window.__INITIAL_STATE__")) {
                        json = val;
                        // Cuts from the first "{" to the first "};" and adds back the brace
                        // dropped by the cut: for "window.__INITIAL_STATE__={"a":{"b":1}};" this
                        // gives {"a":{"b":1}}. A "};" inside the object itself would cut it early,
                        // and JSONObject would then throw into the catch below.
                        json = json.substring(json.indexOf("{"), json.indexOf("};")) + "}";
                        break;
                    }
                }
            } catch (NullPointerException | StringIndexOutOfBoundsException except) {
                except.printStackTrace();
            }


            // Returns silently when no state was found, which leaves the wait layout visible.
            if (json.equals(""))
                return;
            try {
                JSONObject object = new JSONObject(json);
                videoUrl = object.getJSONObject("sharePhoto").getString("mp4Url");
                // Only shortUrl is forwarded, so the lookup then runs the same signed request as a
                // pasted sck.io link.
                String shortUrl = object.getString("shortUrl");
                requestShareInfo(shortUrl);
                videoUrl = "";
                urlInput.setText("");
            } catch (Exception except) {
                except.printStackTrace();
            }
        }
    }

}
