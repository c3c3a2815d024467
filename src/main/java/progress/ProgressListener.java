package progress;

/**
 * Told how far a running job has come, as ViewUpdateRunnable hands it on the UI thread.
 */
public interface ProgressListener {
    void setProgress(int progress);
}
