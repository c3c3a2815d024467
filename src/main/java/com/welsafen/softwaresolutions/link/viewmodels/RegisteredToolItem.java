/*
 * Base for list items that wrap a registered BLE tool. Subclasses supply the tool and how to
 * update it. This class resolves the thumbnail through the product repository and orders items so
 * the most recently seen tool comes first and never-seen tools come last.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.managers.LocationTracker;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;

import java.sql.SQLException;

public abstract class RegisteredToolItem implements Comparable {

	public LocationTracker sessionManager;

	/**
	 * Must be set before getProductThumbnailUrl runs on a tool that has a model, because it is
	 * used without a null check.
	 */
	public ProductRepository toolManager;

	public abstract RegisteredBLETool getRegisteredTool();

	public abstract void updateTool(BLETool t, boolean isCurrentUserToolOwner);

	public final String getProductThumbnailUrl() {
		Product product = null;

		if (this.getRegisteredTool() != null && this.getRegisteredTool().getConnectedToolModel() != null) {
			int productId = this.getRegisteredTool().getConnectedToolModel().getProductId();
			try {
				// A database failure is printed and swallowed, which leaves product null so the
				// method returns null.
				product = toolManager.findProductByServerId(productId);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return product != null ? product.getThumbnailLocalUrl() : null;
	}

	@Override
	public final int compareTo(Object obj) {
		RegisteredToolItem that = (RegisteredToolItem) obj;
		if (this.getRegisteredTool().getLastSeenClientTimestamp() != null && that.getRegisteredTool().getLastSeenClientTimestamp() != null) {
			if (this.getRegisteredTool().getLastSeenClientTimestamp().isAfter(that.getRegisteredTool().getLastSeenClientTimestamp())) {
				return -1;
			} else if (this.getRegisteredTool().getLastSeenClientTimestamp().isBefore(that.getRegisteredTool().getLastSeenClientTimestamp())) {
				return 1;
			} else {
				return this.getRegisteredTool().getLastSeenClientTimestamp().isEqual(that.getRegisteredTool().getLastSeenClientTimestamp()) ? 0 : 0;
			}
		} else if (this.getRegisteredTool().getLastSeenClientTimestamp() != null && that.getRegisteredTool().getLastSeenClientTimestamp() == null) {
			return -1;
		} else if (this.getRegisteredTool().getLastSeenClientTimestamp() == null && that.getRegisteredTool().getLastSeenClientTimestamp() != null) {
			return 1;
		} else {
			return this.getRegisteredTool().getLastSeenClientTimestamp() != null && that.getRegisteredTool().getLastSeenClientTimestamp() != null ? (this.getRegisteredTool().getLastSeenClientTimestamp().isAfter(that.getRegisteredTool().getLastSeenClientTimestamp()) ? -1 : (this.getRegisteredTool().getLastSeenClientTimestamp().isBefore(that.getRegisteredTool().getLastSeenClientTimestamp()) ? 1 : 0)) : 0;
		}
    }
}
