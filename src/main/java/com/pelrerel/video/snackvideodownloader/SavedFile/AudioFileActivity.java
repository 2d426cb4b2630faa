/*
 * Lists the files of the audio directory in a swipe-to-refresh RecyclerView and opens the tapped
 * one in PlayCallActivity. The list is rebuilt on every resume and every pull-to-refresh. It is
 * stored in the static AudioListFragment.fileList, which is also handed to the adapter. The
 * clicked position goes out as the "position" extra, so it indexes that shared list.
 */
package com.pelrerel.video.snackvideodownloader.SavedFile;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelrerel.video.snackvideodownloader.MainActivity;
import com.pelrerel.video.snackvideodownloader.PlayCallActivity;
import com.pelrerel.video.snackvideodownloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.download.main.AudioListFragment;
import adapter.AudioFileAdapter;
import listener.ItemClickListener;

public class AudioFileActivity extends AppCompatActivity implements ItemClickListener {

    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    private AudioFileAdapter audioFileAdapter;
    /**
     * Raw listing from the last load; null when the directory could not be listed.
     */
    public static File files[];


    private void loadFiles(){
        // A fresh list is assigned before listing. If listFiles returns null, the shared list
        // stays empty while the adapter from the previous load stays on screen.
        AudioListFragment.fileList = new ArrayList<>();
        files=MainActivity.audioDir.listFiles();
        if (files != null) {
            for (File file : files) {
                AudioListFragment.fileList.add(file);
            }
            // Reverses the order returned by listFiles, which itself has no guaranteed order.
            Collections.reverse(AudioListFragment.fileList);
            audioFileAdapter = new AudioFileAdapter(AudioFileActivity.this,
                    AudioListFragment.fileList, this);
            recyclerView.setAdapter(audioFileAdapter);
        }
    }

    private void refreshFiles() {
        loadFiles();
        // Loading is synchronous, so the spinner can be stopped right after it returns.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, PlayCallActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_file);

        swipeRefresh = findViewById(R.id.audioActivitySwiperefresh);
        recyclerView = findViewById(R.id.audioyActivityRecyclerView);
        swipeRefresh.setOnRefreshListener(this::refreshFiles);
        TextView audioText = findViewById(R.id.galleryActivityText2);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate picks up files added or removed while the screen
        // was in the background.
        loadFiles();
    }
}
