/*
 * Plays one saved audio file chosen by index and shows its file name. Playback runs through a
 * VideoView with a MediaController attached for the controls.
 */
package com.pelrerel.video.snackvideodownloader;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.download.main.AudioListFragment;

import java.io.File;

/** Plays the audio file at the extra "position" of AudioListFragment.fileList and shows its name. */
public class PlayCallActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_call);

        // The index comes from the extra and is 0 when it is absent. It must fall inside
        // AudioListFragment.fileList, so that list must already be filled when this screen starts.
        File file = AudioListFragment.fileList.get(getIntent().getIntExtra("position", 0));
        ((TextView) findViewById(R.id.audioName)).setText(file.getName());

        VideoView player = findViewById(R.id.audioView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(player);
        player.setMediaController(mediaController);
        player.setVideoPath(file.getPath());
        player.start();
    }
}
