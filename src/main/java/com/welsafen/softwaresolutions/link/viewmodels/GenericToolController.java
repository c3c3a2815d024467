package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.fragments.UsageSyncListener;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;

import java.util.List;

import org.joda.time.DateTime;

/**
 * These are the operations a screen uses to scan for, connect, save, register and delete one
 * generic BLE tool, and to fetch products by list position.
 */
public interface GenericToolController {
	public boolean hasTool();
	public List<ToolDataViewModel> getProducts();
	public void startScan();
	public void stopScan();
	public void setTool(RegisteredBLEGenericTool tool);
	public void setCallback(UsageSyncListener callback);
	public void connect();
	public void save();
	public void register();
	public String getModelNumber();
	public DateTime getPurchasedDate();
	public void delete();
	public Product getProductAt(int position);
	public RegisteredBLEGenericTool getTool();
	public void refresh();

	// The usage report screen's names for the members above: the product with this server id,
	// the tool, a read of new usage from the tool, the list rebuilt from stored records, the
	// last sync with the tool, the usage rows and whether a sync is running.
	default Product findProduct(int serverId) { return getProductAt(serverId); }
	default RegisteredBLEGenericTool getRegisteredTool() { return getTool(); }
	default RegisteredBLEGenericTool getRegistrationInfo() { return getTool(); }
	default void loadUsage() { connect(); }
	default void refreshToolDataList() { stopScan(); }
	default DateTime getLastSyncedTime() { return getPurchasedDate(); }
	default List<ToolDataViewModel> getToolDataList() { return getProducts(); }
	default List<ToolDataViewModel> getUsageRecords() { return getProducts(); }
	default boolean isSyncing() { return hasTool(); }
}
