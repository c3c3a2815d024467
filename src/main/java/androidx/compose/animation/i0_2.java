package androidx.compose.animation;

/** Where a spring animation is after a step: its value (c) and velocity (d). */
public final class i0_2 {
    public float c;
    public float d;
}
