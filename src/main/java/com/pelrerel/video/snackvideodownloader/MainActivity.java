/*
 * Starts the app: it fixes and creates the two download folders, then shows three tabs for the
 * link screen, saved videos and saved audios. The folders live in static fields that other screens
 * read, so those fields stay null until this onCreate has run once.
 */
package com.pelrerel.video.snackvideodownloader;

import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.download.main.AudioListFragment;
import app.download.main.MainFragment;
import app.download.main.VideoListFragment;

import java.io.File;

/**
 * The launcher: the link screen, saved videos and saved audios as tabs. A link shared into the app
 * (ACTION_SEND, text/plain) stays in its intent for MainFragment's paste.
 */
public class MainActivity extends AppCompatActivity {
    public static File videoDir, audioDir;
    public static String VIDEO_FOLDER_PATH;
    // Counts openings of SavedFileActivity, which triggers AppStateManager on every second one.
    public static int tapCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The folders that MainFragment's DownloadTask saves into.
        VIDEO_FOLDER_PATH = Environment.getExternalStorageDirectory() + "/Download/MySnackVideo";
        videoDir = new File(VIDEO_FOLDER_PATH);
        audioDir = new File(Environment.getExternalStorageDirectory() + "/Download/MySnackAudio");
        // mkdirs returns false when a folder already exists, and its result is ignored, so
        // repeated starts are harmless.
        videoDir.mkdirs();
        audioDir.mkdirs();

        // The titles array sets both the number of pages and the tab labels.
        String[] titles = getResources().getStringArray(R.array.tabs);
        ViewPager pager = findViewById(R.id.pager);
        // VideoListFragment reloads through setUserVisibleHint, which this behaviour calls.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Every position other than 0 and 1 gives the audio list, so the titles array must
                // hold exactly three entries to get three distinct pages.
                if (position == 0) return new MainFragment();
                return position == 1 ? new VideoListFragment() : new AudioListFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }
}
