/*
 * Lists the files in MainActivity.videoDir, reloading them whenever the fragment resumes or the
 * user swipes to refresh. When a pager marks the fragment visible, it is detached and re-attached,
 * and the list is loaded again. Tapping a row opens VideoActivity with that row's position. The
 * file list, the raw array and the adapter are static, so each reload replaces them for every
 * instance and for any class that reads them. loadFiles uses recyclerView, so it must run only
 * after onCreateView.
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
import com.pelrerel.video.snackvideodownloader.R;
import com.pelrerel.video.snackvideodownloader.SavedFile.VideoActivity;

import java.io.File;
import java.util.ArrayList;

import adapter.SavedFileAdapter;
import listener.ItemClickListener;

public class VideoListFragment extends Fragment implements ItemClickListener {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    RecyclerView recyclerView;

    public static ArrayList<File> fileList;
    public static File[] fileArray;

    /**
     * Replaced by a new instance on each successful load; any holder of the previous adapter keeps
     * a stale one.
     */
    public static SavedFileAdapter adapter;
    View rootView;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * If listFiles returns null because the directory is missing or unreadable, fileList stays
     * empty and the old adapter remains on screen. With five videos, the new adapter receives five
     * entries, in the order listFiles returns them.
     */
    private void loadFiles() {
        fileList = new ArrayList<>();
        fileArray = MainActivity.videoDir.listFiles();
        if (fileArray != null) {
            for (File file : fileArray) {
                fileList.add(file);
            }
            adapter = new SavedFileAdapter(getContext(), fileList, this);

            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Detaching moves the fragment back to the created state and attaching moves it forward
        // again, so onCreateView and then onResume run, which reloads the files into the new view.
        if (isVisibleToUser) {
            // Re-attach the fragment so its view is rebuilt when it becomes visible
            getParentFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    private void refreshFiles() {
        // Loading is synchronous, so the spinner can be cleared right after it finishes.
        loadFiles();
        // Stop refreshing animation
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFiles();

    }




    @Override
    public void onItemClick(int pos) {
        // Only the index is passed; VideoActivity has to resolve which file it refers to.
        Intent intent = new Intent(getContext(), VideoActivity.class);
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
        rootView = inflater.inflate(R.layout.fragment_all_video, container, false);
        LinearLayoutCompat adContainer =rootView.findViewById(R.id.banner_container);

        // Initialize views
        swipeRefreshLayout = rootView.findViewById(R.id.swiperefresh2);
        recyclerView = rootView.findViewById(R.id.galleryRecyclerView2);

        // Set up the swipe-to-refresh listener
        swipeRefreshLayout.setOnRefreshListener(this::refreshFiles);

        TextView noFoundTextView = rootView.findViewById(R.id.galleryText2);




        return rootView;
    }

}
