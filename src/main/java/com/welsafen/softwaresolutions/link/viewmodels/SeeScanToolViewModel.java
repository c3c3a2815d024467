/*
 * Registers a scanned SeeScan tool. registerTool stores the registration, builds a registered tool
 * from the scanned one together with its connected model, saves it and merges the registration. On
 * any failure it deletes the stored registration and reports the generic error. The other contract
 * members read or write the ProductRegistration in registration, or return fixed values. All
 * fields are public and set from outside, and registerTool needs seeScanTool, registration, both
 * managers and toolRepository in place.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.managers.SeeScanToolRepository;
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager;
import com.welsafen.softwaresolutions.link.model.BLESeeScanTool;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLESeeScanTool;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.sql.SQLException;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import callbacks.RegistrationCallback;

public final class SeeScanToolViewModel implements ToolRegistrationContract {

	public SeeScanToolRepository toolRepository;
	public ToolAssetManager toolModelManager;
	public ProductRegistrationManager registrationManager;
	public ProductRepository productRepository;
	public AccountManager settingsManager;
	/**
	 * The scanned tool. Without it registerTool returns at once, and getName reads its device
	 * name.
	 */
	public BLESeeScanTool seeScanTool;
	public ProductRegistration registration;
	public Product product;
	/**
	 * Maps the account's locale to a currency code in getCurrencyCode.
	 */
	public LocaleModel localeModel;
	/**
	 * A null or empty value makes registerTool store the default label.
	 */
	public String registrationSource;

	@Override
	public final Locale getLocale() {
		return settingsManager.getLocale();
	}

	@Override
	public final boolean isLocked() {
		return false;
	}

	@Override
	public final String getDescription() {
		return registration.getUserDescription();
	}

	@Override
	public final void setModelNumber2(String value) {
		registration.setModelNumber(value);
	}

	@Override
	public final boolean isReady() {
		// Always false here, while the press tool view model returns its static flag.
		return false;
	}

	@Override
	public final ConnectedToolModel getConnectedToolModel2() {
		return null;
	}

	@Override
	public final Product getProduct() {
		return product;
	}

	@Override
	public final void registerTool(RegistrationCallback callback) {
		BLESeeScanTool seeScanTool = this.seeScanTool;
		// Returns without calling back, so neither onComplete nor onError reaches the caller.
		if (seeScanTool == null) return;
		try {
			//follow the conventional steps to link this tool to the registration
			registrationManager.createRegistration(registration);

			//create a bluetooth tool to link from the registration object
			ToolAssetManager modelManager = toolModelManager;
			RegisteredBLESeeScanTool toolRegToAdd = new RegisteredBLESeeScanTool();
			toolRegToAdd.updateToolboxItemValues(seeScanTool);
			toolRegToAdd.setLastSeenClientTimestamp(seeScanTool.getLastTimeSeenDate());

			// An unknown model id throws here and lands in the catch below, which removes the
			// registration createRegistration has stored and reports the error.
			ConnectedToolModel model = modelManager.findModelById(seeScanTool.getToolModelId());
			if (model == null) throw new Exception("Connected registeredBLETool model not supported");
			toolRegToAdd.setConnectedToolModel(model);
			toolRegToAdd.updateToolboxItemValues(seeScanTool);
			toolRegToAdd.setSynchronized(false);
			toolRegToAdd.setActive(true);
			toolRegToAdd.setServerId(-1);
			toolRegToAdd.setClientTimestamp(DateTime.now().withZone(DateTimeZone.UTC));

			//set up the link between the registered tool and registration
			if (registration != null) {
				toolRegToAdd.setProductRegistrationId(registration.getId());
			}

			// A failed upsert is logged and rethrown, so the registration is not merged and
			// onError fires instead of onComplete.
			try {
				// lets the SQLException catch compile
				if (false) {
					throw (SQLException) null;
				}
				toolRepository.database.saveTool(toolRegToAdd);
			} catch (SQLException sqle) {
				sqle.printStackTrace();
				throw sqle;
			}

			// Linked only after the tool has been saved, so the merged registration refers to the
			// stored tool.
			registration.setRegisteredBLETool(toolRegToAdd);
			registration.setActive(true);
			registration.setSynchronized(false);
			registration.setClientTimestamp(DateTime.now().toDateTime(DateTimeZone.UTC));

			// A null or empty source falls back to the default label.
			String registrationSource = this.registrationSource;
			if (registrationSource != null && !registrationSource.isEmpty()) {
				registration.setRegistrationSource(registrationSource);
			} else {
				registration.setRegistrationSource("Toolbox Connect");
			}

			// onComplete runs only after the merge returns. Any exception before it is logged and
			// reported through onError.
			registrationManager.mergeRegistration(registration);
			callback.onComplete();
		} catch (Exception e) {
			e.printStackTrace();
			// What was stored before the failure goes again, so that a new attempt starts clean.
			try {
				// Runs even when createRegistration itself failed. A SQLException from the delete
				// is only logged, so onError still fires.
				registrationManager.delete(registration);
			} catch (SQLException sqle) {
				sqle.printStackTrace();
			}
			// This class holds no application reference, so the text comes through
			// ToolboxApplication.instance.
			callback.onError(LinkUtils.getLocalizedResources(ToolboxApplication.instance).getString(R.string.something_went_wrong_please_try_again));
		}
	}

	@Override
	public final String getSerialNumber2() {
		return registration.getSerialNumber();
	}

	@Override
	public final float getValue() {
		return registration.getToolValue();
	}

	@Override
	public final String getName() {
		// Uses the scanned tool's device name rather than the product name; throws
		// NullPointerException when no tool is set.
		return seeScanTool.getDeviceName();
	}

	@Override
	public final String getModelNumber2() {
		return registration.getModelNumber();
	}

	@Override
	public final boolean isEditable() {
		return false;
	}

	@Override
	public final String getThumbnailPath() {
		// Prefers the local thumbnail, then the remote URL; returns null without a product.
		if (product != null) {
			if (product.getThumbnailLocalUrl() != null) {
				return product.getThumbnailLocalUrl();
			} else {
				return product.getThumbnailUrl();
			}
		} else {
			return null;
		}
	}

	@Override
	public final String getRegistrationSource() {
		return registrationSource;
	}

	@Override
	public final void setDescription(String value) {
		registration.setUserDescription(value);
	}

	@Override
	public final DateTime getPurchasedDate2() {
		return registration.getPurchasedDate();
	}

	@Override
	public final void setPlaceOfPurchase2(String value) {
		registration.setPlaceOfPurchase(value);
	}

	@Override
	public final String getPlaceOfPurchase2() {
		return registration.getPlaceOfPurchase();
	}

	@Override
	public final String getCurrencyCode() {
		// Both settingsManager and localeModel must be set, or this throws NullPointerException.
		Locale locale = settingsManager.getLocale();
		return localeModel.getCurrency(locale);
	}

	@Override
	public final void setValueCurrency(String currency) {
		registration.setToolValueCurrency(currency);
	}

	@Override
	public final void setPurchasedDate2(DateTime value) {
		registration.setPurchasedDate(value);
	}

	@Override
	public final ProductRegistration getRegistration() {
		return registration;
	}

	@Override
	public final void setSerialNumber2(String value) {
		registration.setSerialNumber(value);
	}

	@Override
	public final void setToolValue2(float value) {
		registration.setToolValue(value);
	}
}
