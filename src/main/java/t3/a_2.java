package t3;

/** Material's AnimationUtils as the callers see them: linear interpolation between two values. */
public final class a_2 {

    private a_2() {
    }

    /** The float fraction of the way from start to end. */
    public static float a(float start, float end, float fraction) {
        return start + fraction * (end - start);
    }

    /** A duration that falls from longest to shortest as fraction goes from 0 to 1, rounded. */
    public static int c(float fraction, int shortest, int longest) {
        return Math.round(longest + fraction * (shortest - longest));
    }
}
