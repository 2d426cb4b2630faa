/*
 * Callback that the saved-file adapters call with the position of a tapped row.
 */
package listener;

/** Told the position of a tapped row of a saved-file list. */
public interface ItemClickListener {
    void onItemClick(int position);
}
