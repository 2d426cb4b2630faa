/*
 * Plays one saved video chosen by the "position" extra from the static VideoListFragment.fileList.
 * Its media-controller next and previous buttons wrap around the list. A plus button toggles two
 * floating actions, share and delete, by sliding their layouts up and hiding them again after
 * collapsing; the expanded flag tracks which state is showing. Share sends the current file
 * through a FileProvider URI, while delete removes it and reopens SavedFileActivity. The list must
 * be loaded before this screen opens, because onCreate indexes it immediately.
 */
package com.pelrerel.video.snackvideodownloader.SavedFile;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelrerel.video.snackvideodownloader.R;

import app.download.main.VideoListFragment;

import java.io.File;
import java.util.ArrayList;

public class VideoActivity extends AppCompatActivity {

    Toolbar toolbar;

    FloatingActionButton plusButton, shareButton, deleteButton;
    LinearLayout shareLayout, deleteLayout;

    boolean expanded = false;
    /**
     * Holds a reference to the shared list, not a copy, so it reflects whatever the list screen
     * last loaded.
     */
    private static ArrayList<File> videoFiles;
    /**
     * Index of the video now playing. Next and previous change it, so share and delete act on the
     * current video, not necessarily the one first opened.
     */
    int position;

    private void collapseActions() {
        expanded = false;

        // Rotating back to 0 undoes the 180 degrees that expandActions adds.
        plusButton.animate().rotation(0);
        plusButton.setImageResource(R.drawable.ic_add);
        plusButton.setColorFilter(Color.WHITE);

        shareLayout.animate().translationY(0);

        deleteLayout.animate().translationY(0);


        // Hides both layouts once the slide back ends, but only if expanded is still false, so a
        // tap that re-expands mid-animation is not undone. The listener stays set on
        // deleteLayout's animator and also fires after expandActions' slide, where expanded is
        // true and it does nothing.
        deleteLayout.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!expanded) {

                    shareLayout.setVisibility(View.GONE);

                    deleteLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void expandActions() {
        expanded = true;

        // Made visible before sliding so the motion is seen; collapsing hides them only after its
        // animation.
        shareLayout.setVisibility(View.VISIBLE);


        deleteLayout.setVisibility(View.VISIBLE);


        plusButton.setImageResource(R.drawable.ic_close);
        plusButton.setColorFilter(Color.WHITE);
        plusButton.animate().rotationBy(180);


        // Negative translation moves the layouts up; delete moves further (_30sdp) than share
        // (_20sdp), so the two end at different offsets.
        shareLayout.animate().translationY(-getResources().getDimension(R.dimen._20sdp));
        deleteLayout.animate().translationY(-getResources().getDimension(R.dimen._30sdp));


    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);


        plusButton = findViewById(R.id.plus);
        shareButton = findViewById(R.id.fub1);
        deleteButton = findViewById(R.id.fub2);

        plusButton.setColorFilter(Color.WHITE);
        shareButton.setColorFilter(Color.WHITE);
        deleteButton.setColorFilter(Color.WHITE);

        shareLayout = findViewById(R.id.share);

        deleteLayout = findViewById(R.id.delete);

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded) {
                    expandActions();
                } else {
                    collapseActions();
                }

            }
        });

        LinearLayout linearLayout = findViewById(R.id.linearLayout3);
        toolbar = findViewById(R.id.videoViewToolBar);

        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("SnackVideo Downloader");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Without extras, position keeps its default of 0, so the first file is shown.
        try {
            Bundle bundle = getIntent().getExtras();
            position = bundle.getInt("position");
        } catch (NullPointerException ex) {
        }
        videoFiles = VideoListFragment.fileList;


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                myIntent.setType("video/*");
                // FileProvider turns the path into a content URI under the authority packageName +
                // ".fileprovider", which has to match the app's declared provider. The read flag
                // lets the receiving app open the URI.
                myIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoActivity.this,
                        getPackageName() + ".fileprovider", videoFiles.get(position)));
                myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                myIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(myIntent, "Share"));
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the file at the current position, which may differ from the one first
                // opened after next or previous.
                File file = new File(videoFiles.get(position).getPath());
                file.delete();
                // The new SavedFileActivity reloads the directory, so the deleted file drops out
                // of the list.
                Intent intent = new Intent(VideoActivity.this, SavedFileActivity.class);
                startActivity(intent);
                finish();
            }
        });


        VideoView videoView = findViewById(R.id.videoView);

        videoView.setVideoPath(videoFiles.get(position).getPath());
        // Passing false hides the fast-forward and rewind buttons.
        MediaController mediaController = new MediaController(this, false);
        videoView.setMediaController(mediaController);
        videoView.setFitsSystemWindows(true);
        mediaController.show(0);
        mediaController.setVisibility(View.VISIBLE);
        mediaController.setAnchorView(videoView);
        videoView.start();
        // The first listener is next and the second is previous, and both wrap. With 3 files, next
        // from index 2 goes to 0 and previous from 0 goes to 2; otherwise the index moves by one
        // before the path is set.
        mediaController.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoFiles.size() - 1 == position) {
                    position = 0;
                    videoView.setVideoPath(videoFiles.get(position).getPath());
                } else {
                    videoView.setVideoPath(videoFiles.get(++position).getPath());
                }
                videoView.start();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position == 0) {
                    position = videoFiles.size() - 1;
                    videoView.setVideoPath(videoFiles.get(position).getPath());
                } else {
                    videoView.setVideoPath(videoFiles.get(--position).getPath());
                }
                videoView.start();
            }
        });

    }
}
