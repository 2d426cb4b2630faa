/*
 * Shows the video directory's files in a swipe-to-refresh RecyclerView and opens the tapped one in
 * VideoActivity by position. Each load rebuilds the static savedFiles list and also publishes it
 * as VideoListFragment.fileList, which VideoActivity reads. Because of that, the position sent in
 * the intent indexes the same list the user saw. Back and Up both start MainActivity with clear
 * flags and finish this screen.
 */
package com.pelrerel.video.snackvideodownloader.SavedFile;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelrerel.video.snackvideodownloader.MainActivity;
import com.pelrerel.video.snackvideodownloader.R;

import app.download.main.VideoListFragment;
import adapter.SavedFileAdapter;
import manager.AppStateManager;
import listener.ItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class SavedFileActivity extends AppCompatActivity implements ItemClickListener  {
    /**
     * Raw listing from the last load; null when the video directory could not be listed.
     */
    public static File[] fileArray;
    public static ArrayList<File> savedFiles;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    private SavedFileAdapter adapter;
    Toolbar toolbar;

    private void loadFiles() {
        savedFiles = new ArrayList<>();
        fileArray = MainActivity.videoDir.listFiles();
        if (fileArray != null) {
            for (File file : fileArray) {
                savedFiles.add(file);
            }
            // Reverses the order returned by listFiles, which has no guaranteed order of its own.
            Collections.reverse(savedFiles);
            // The same list object the adapter shows, so a clicked position resolves to the same
            // file in VideoActivity.
            VideoListFragment.fileList = savedFiles;
            adapter = new SavedFileAdapter(SavedFileActivity.this, savedFiles, this);
            recyclerView.setAdapter(adapter);
        }
    }



    private void refreshFiles() {
        loadFiles();
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        // Clears activities above MainActivity so Back does not return to this list, and finish()
        // removes this one as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_file);
        // Every second opening of this screen triggers the state manager
        if (MainActivity.tapCount==0)
            MainActivity.tapCount=1;
        else if (MainActivity.tapCount==1) {
            MainActivity.tapCount = 0;
            AppStateManager.getInstance().trigger();
        }
        swipeRefresh = findViewById(R.id.swiperefresh);
        recyclerView = findViewById(R.id.rv_fileList);
        swipeRefresh.setOnRefreshListener(this::refreshFiles);
        toolbar = findViewById(R.id.saveVideoToolBar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("SnackVideo Downloader");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects files deleted in VideoActivity.
        loadFiles();
    }
}
