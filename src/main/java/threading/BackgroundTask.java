package threading;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Work that AndroidAnnotations' BackgroundExecutor runs off the main thread, with no id, no delay
 * and no serial queue.
 */
public abstract class BackgroundTask extends BackgroundExecutor.Task {
    protected BackgroundTask() {
        super("", 0L, "");
    }
}
