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
	public List getProducts();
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
}
