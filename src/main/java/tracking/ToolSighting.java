package tracking;

import com.welsafen.softwaresolutions.link.model.Product;

/**
 * When a registered tool was last seen nearby, and the product it is.
 */
public final class ToolSighting {
    public String serialNumber;
    public long lastSeen;
    public Product product;
}
