/*
 * Callback for ToolListViewModel with two jobs. accept logs an analytics event when a generic BLE
 * tool is found stuck in its bootloader. apply chooses its work by the mode fixed at construction:
 * mode 1 requests firmware updates for a tool, mode 2 records stuck tools in the view model's
 * stuckToolsByMac map and emits new ones, and any other mode downloads a product thumbnail. All
 * state lives on the shared view model.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.MultiCallback;
import com.welsafen.softwaresolutions.link.managers.ResponseMapper;
import com.welsafen.softwaresolutions.link.model.BLEGenericTool;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.Product;

import androidx.appcompat.widget.q2_2;
import app.emoji.KindedFactory;
import functions.Consumer2;
import functions.Function2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class BootloaderToolHandler implements Consumer2, Function2 {
	public final ToolListViewModel viewModel;
	public final int mode;

	public BootloaderToolHandler(ToolListViewModel viewModel, int mode) {
		this.mode = mode;
		this.viewModel = viewModel;
	}

	@Override
	public void accept(Object obj) {
		BLEGenericTool bleTool = (BLEGenericTool)obj;
		ToolListViewModel model = this.viewModel;

		Product tool = null;
		LinkedHashMap properties = new LinkedHashMap();
		// The product is looked up only when the tool's model id resolves to a known model.
		// Otherwise tool stays null and the event is still logged, with a null color, id and name.
		ConnectedToolModel toolModel = model.toolAssetManager.findModelById(bleTool.getToolModelId());
		if (toolModel != null) {
			tool = model.findProduct(toolModel.getProductId());
		}

		DispatchingHandler event = new DispatchingHandler(AnalyticsCategoryType.FIRMWARE_ERROR, "Tool Detected Stuck In Bootloader", 14);
		KindedFactory eventDetails = new KindedFactory("My Tools", 0, tool != null ? tool.getProductColor() : null, "FirmwareError-Detected");
		// The server id is converted to text only when a product was found, so an unknown product
		// sends null.
		q2_2 params = new q2_2(
            tool != null ? String.valueOf(tool.getServerId()) : null,
            tool != null ? tool.getProductName() : null,
            null, properties, 16
        );
		model.analyticsTracker.logEvent(event, eventDetails, params, false);
	}

	@Override
	public Object apply(Object obj) {
		// Values other than 1 and 2, including 0, take the thumbnail branch.
		switch(mode) {
			default: {
				Product product = (Product) obj;
				ToolListViewModel model = this.viewModel;
				String thumbnailUrl = product.getThumbnailUrl();
				String id = String.valueOf(product.getServerId());
				return model.registrationManager.downloadThumbnail(thumbnailUrl, id)
					.map(new CommandStepAdapter(model, product, 3));
			}
			case 1: {
				BLEGenericTool tool = (BLEGenericTool)obj;
				ToolListViewModel model = this.viewModel;
				// An empty list is passed as the third argument. The result is wrapped with the
				// tool by MultiCallback, retried through ResponseMapper, and subscribed on the
				// e_2.b scheduler.
				return model.toolStatusManager.requestFirmwareUpdates(tool.getToolModelId(), null, new ArrayList())
					.map(new MultiCallback(tool, 15))
					.retryWhen( new ResponseMapper(23))
					.subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b);
			}
			case 2: {
				List tools = (List) obj;
				ToolListViewModel model = this.viewModel;
				Iterator iterator = tools.iterator();

				while(iterator.hasNext()) {
					BLETool tool = (BLETool) iterator.next();
					if(tool instanceof BLEGenericTool) {
						BLEGenericTool genericTool = (BLEGenericTool) tool;
						// Only generic tools stuck in the bootloader are tracked. Every other tool
						// passes through untouched.
						if(genericTool.isStuckInBootloader()) {
							HashMap map = model.stuckToolsByMac;
							BLEGenericTool existingTool = (BLEGenericTool) map.get(genericTool.getMacAddress());
							// A MAC address already in the map is not emitted again. The fresh
							// instance only takes over any firmware update already set on the
							// stored tool.
							if(existingTool != null) {
								if(existingTool.getFirmwareUpdate() != null) {
									genericTool.setFirmwareUpdate(existingTool.getFirmwareUpdate());
								}
							} else {
								// On a MAC's first sighting the tool is stored, so later scans
								// count as repeats, and it is then pushed to stuckToolSubject.
								map.put(genericTool.getMacAddress(), genericTool);
								model.stuckToolSubject.onNext(genericTool);
							}
						}
					}
				}

				// Returns the input list itself, so callers see the same tools with any firmware
				// updates copied in.
				return tools;
			}
		}
	}
}
