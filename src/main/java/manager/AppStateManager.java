/*
 * Keeps one process-wide counter in a lazily created instance; trigger raises it by one and
 * getTriggerCount reads it.
 */
package manager;

/** The app's state across openings of the saved-videos screen: how often it was triggered. */
public class AppStateManager {
    private static AppStateManager instance;
    private int triggerCount;

    public static synchronized AppStateManager getInstance() {
        if (instance == null) instance = new AppStateManager();
        return instance;
    }

    public void trigger() {
        triggerCount++;
    }

    public int getTriggerCount() {
        return triggerCount;
    }
}
