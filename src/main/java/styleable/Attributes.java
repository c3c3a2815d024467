package styleable;

import com.welsafen.softwaresolutions.link.R;

/**
 * The attribute sets that custom views read from their layouts.
 */
public final class Attributes {
    public static final int[] circleProgress = R.styleable.CircleProgress;

    private Attributes() {
    }
}
