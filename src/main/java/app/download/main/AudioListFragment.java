/*
 * Lists the files in MainActivity.audioDir, rebuilding the list when the fragment resumes and when
 * the user swipes to refresh. Tapping a row opens PlayCallActivity with that row's position. The
 * view fields are set in onCreateView, and loadFiles depends on them, so loading happens only from
 * onResume or the refresh listener, which both run after the view exists. fileList and fileArray
 * are static, so each reload replaces them for every instance and for any class that reads them.
 */
package app.download.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelrerel.video.snackvideodownloader.MainActivity;
import com.pelrerel.video.snackvideodownloader.PlayCallActivity;
import com.pelrerel.video.snackvideodownloader.R;

import java.io.File;
import java.util.ArrayList;

import adapter.AudioFileAdapter;
import listener.ItemClickListener;

public class AudioListFragment extends Fragment implements ItemClickListener {

    RecyclerView recyclerView;

    public static ArrayList<File> fileList;
    public static File[] fileArray;
    View rootView;
    SwipeRefreshLayout swipeRefreshLayout;


    private AudioFileAdapter adapter;
    /**
     * Builds a new list from the directory and a new adapter for it. File.listFiles returns null
     * if the directory is missing or cannot be read; fileList then stays empty and the
     * RecyclerView keeps its previous adapter. With three files, the list holds three entries, in
     * whatever order listFiles returns them.
     */
    private void loadFiles() {
        fileList = new ArrayList<>();
        fileArray = MainActivity.audioDir.listFiles();
        if (fileArray != null) {
            for (File file : fileArray) {
                fileList.add(file);
            }
            adapter = new AudioFileAdapter(getContext(), fileList, this);
            recyclerView.setAdapter(adapter);

        }
    }

    /**
     * The load runs synchronously, so the spinner can stop as soon as it returns.
     */
    private void refreshFiles() {
        loadFiles();
        // Stop refreshing animation
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment returns, so files added while it was hidden appear.
        loadFiles();

    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @Override
    public void onItemClick(int pos) {
        Intent intent = new Intent(getContext(), PlayCallActivity.class);
        intent.putExtra("position", pos);

        startActivity(intent);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_all_audio, container, false);
        LinearLayoutCompat adContainer =rootView.findViewById(R.id.banner_container);

        // Initialize views
        swipeRefreshLayout = rootView.findViewById(R.id.audioiSwiperefresh);
        recyclerView = rootView.findViewById(R.id.audioyRecyclerView);

        // Set up the swipe-to-refresh listener
        swipeRefreshLayout.setOnRefreshListener(this::refreshFiles);

        TextView noFoundTextView = rootView.findViewById(R.id.galleryText2);





        return rootView;
    }



}
