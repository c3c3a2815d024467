package compat;

import androidx.core.content.ContextCompat;

/**
 * The callers' name for AndroidX ContextCompat (colours, drawables and permission checks of a
 * context); it adds nothing to it.
 */
public class ContextColorHelper extends ContextCompat {
}
