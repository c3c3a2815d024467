package holders;

import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;

/**
 * The tool whose firmware is being looked at or updated, for the parts built without it at hand.
 */
public final class CurrentFirmwareToolHolder {
    public static RegisteredBLETool tool;
}
