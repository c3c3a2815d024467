package listeners;

/**
 * Told how the user answered a tool's dialog; a listener that shows no dialog ignores it.
 */
public interface ToolDialogListener {
    default void onDialogConfirmed() {
    }

    default void onDialogCancelled() {
    }
}
