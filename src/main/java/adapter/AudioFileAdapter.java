/*
 * Lists saved audio files exactly as SavedFileAdapter does, one name per row, with no behaviour of
 * its own.
 */
package adapter;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import listener.ItemClickListener;

/** A row per saved audio file, as SavedFileAdapter shows them. */
public class AudioFileAdapter extends SavedFileAdapter {

    public AudioFileAdapter(Context context, ArrayList<File> files, ItemClickListener listener) {
        super(context, files, listener);
    }
}
