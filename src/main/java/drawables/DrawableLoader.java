package drawables;

import androidx.core.content.ContextCompat;

/**
 * The callers' name for AndroidX ContextCompat's drawable lookup (the dialogs' rounded
 * backgrounds); it adds nothing to it.
 */
public class DrawableLoader extends ContextCompat {
}
