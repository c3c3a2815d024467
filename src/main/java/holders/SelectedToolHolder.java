package holders;

import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;

/**
 * The tool the user has selected, for the parts built without it at hand.
 */
public final class SelectedToolHolder {
    public static RegisteredBLETool tool;
}
