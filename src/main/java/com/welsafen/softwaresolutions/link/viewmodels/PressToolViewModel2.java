/*
 * Serves several screens through one object, with the mode choosing what the lifecycle callbacks
 * do. Registration screens edit a ProductRegistration through the contract getters and setters and
 * finish with registerTool. Service center screens get a flattened category list and the account's
 * saved category. The settings screen signs out, and buildEvent assembles a transport event.
 * registerTool validates the registration and then either stores it at once through
 * registerPressTool or starts a cloud check, whose observer stays in selectedCategory so a second
 * call does not start another check.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import android.content.Intent;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.LoginActivity_;
import com.welsafen.softwaresolutions.link.activities.SwitchingObserver;
import com.welsafen.softwaresolutions.link.fragments.CleanupTask;
import com.welsafen.softwaresolutions.link.fragments.ConnectivityCallbacks;
import com.welsafen.softwaresolutions.link.fragments.SettingsFragment;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.ActionObserver;
import com.welsafen.softwaresolutions.link.managers.BleScanSource;
import com.welsafen.softwaresolutions.link.managers.LocationSettingsHelper;
import com.welsafen.softwaresolutions.link.managers.ManagerDependencies;
import com.welsafen.softwaresolutions.link.managers.PressToolRepository;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.managers.ServiceCenterCategoryRepository;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.ServiceCenterProductCategory;
import com.welsafen.softwaresolutions.link.services.ToolLockingObserver;
import com.welsafen.softwaresolutions.link.utils.DisplayOrderComparator;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import listeners.LifecycleObserver;
import callbacks.RegistrationCallback;
import lifecycle.ToolFilter;
import compat.ContextColorHelper;
import io.reactivex.rxjava3.core.Scheduler;
import schedulers.SchedulerProvider;
import com.google.android.datatransport.runtime.EncodedPayload;
import transport.TransportEventData;

/**
 * Most fields are typed Object and cast where they are used. The same field holds different types
 * for different methods: `product` is a Product for registration, a HashMap in putMetadata and
 * buildEvent, a ConnectivityCallbacks in signOut and a SwitchingObserver in pause. A method works only
 * when the field holds the type it casts to; otherwise it throws ClassCastException.
 */
public final class PressToolViewModel2
	implements ToolRegistrationContract, LifecycleObserver, ToolFilter
{
	/**
	 * Static, so it is shared by every instance; isReady returns it, and changing it affects all
	 * instances at once.
	 */
	public static boolean canRegister = true;
	/**
	 * Mode 0 takes the default branch in onDestroy and onPause.
	 */
	public static final int DEFAULT_MODE = 0;
	/**
	 * Read as the PressToolRepository that stores the new tool in registerPressTool, and as the
	 * uptimeMillis Long in buildEvent.
	 */
	public Object pressToolRepository;
	public Object product;
	/**
	 * Read as the cached ServiceCenterProductCategory by getSelectedCategory, as the
	 * ToolLockingObserver of a running cloud check in registerTool, and as a byte array in
	 * buildEvent.
	 */
	public Object selectedCategory;
	// selects the behaviour of the lifecycle callbacks
	public final int mode;
	/**
	 * The ToolboxApplication that supplies localized error text, or the EncodedPayload in
	 * buildEvent.
	 */
	public Object application;
	/**
	 * The ProductRegistrationManager during registration and an Integer in buildEvent; the mode-2
	 * constructor puts the shared result list here instead.
	 */
	public Object registrationManager;
	/**
	 * The ProductRegistration that the contract getters and setters edit, and an Integer in
	 * buildEvent.
	 */
	public Object registration;
	/**
	 * The ServiceCenterCategoryRepository in createCategoryList, the LocaleModel in
	 * getCurrencyCode and a String in buildEvent.
	 */
	public Object categoryManager;
	/**
	 * Holds the CategorySelection2 list that findSelectedCategory searches, the registration
	 * source String read by registerPressTool and getRegistrationSource, the transportName in
	 * buildEvent, and the ActionObserver that onDestroy disposes in the default mode.
	 */
	public Object categoryItems;
	/**
	 * The AccountManager for locale, logout and the saved category, or the eventMillis Long in
	 * buildEvent.
	 */
	public Object settingsManager;
	/**
	 * The ConnectedToolModel attached to a new press tool and read by registerTool; a byte array
	 * in buildEvent.
	 */
	public Object connectedToolModel;
	// Set by the nearby-tools screens: the managers they read through, the scanned tools and the
	// items shown for them, and the observer and listener of the running scan.
	public Object syncManager;
	public Object accountManager;
	public Object assetManager;
	public Object productRepository;
	public Object scanSource;
	public Object scannedTools;
	public Object nearbyTools;
	public Object scanListener;
	public io.reactivex.rxjava3.observers.DisposableObserver scanObserver;
	// Set by the service center search screens: the list the results adapter shows (the same list
	// as registrationManager), the listener told of new results, the running geocoding search's
	// observer, the geocoder and the screen that shows search errors.
	public Object items;
	public Object responseObserver;
	public Object resultObserver;
	public Object geocodingManager;
	public Object searchCallback;
	// Set by the settings screen: its dispatcher, the application, the locale model and the helper
	// that asks Play services to turn location on.
	public Object actionDispatcher;
	public Object toolboxApplication;
	public Object localeModel;
	public Object locationHelper;
	// The running account sync of the settings screen; CleanupTask kind 24 clears it.
	public io.reactivex.rxjava3.observers.DisposableCompletableObserver syncObserver;

	/**
	 * Only the mode is set; every other instance field stays null until the screen using this
	 * instance fills it in.
	 */
	public PressToolViewModel2(int mode) {
		this.mode = mode;
	}

	private void noOpPrivateH() {}

	private void noOpPrivateI() {}

	private void noOpPrivateK() {}

	private void noOpPrivateL() {}

	private void noOpPrivateM() {}

	private void noOpPrivateN() {}

	private void noOpPrivateO() {}

	private void noOpPrivateP() {}

	private void noOpPrivateQ() {}

	private void noOpPrivateR() {}

	/**
	 * onCreate, onStart and onResume only read the mode and change nothing.
	 */
	@Override
	public void onCreate() {
		int mode = this.mode;
	}

	@Override
	public Locale getLocale() {
		return ((AccountManager) this.settingsManager).getLocale();
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	/**
	 * Adds to the autoMetadata map that buildEvent passes on. The map must already be stored in
	 * product, because a null field throws here instead of a new map being created.
	 */
	public void putMetadata(String key, String value) {
		HashMap metadata = (HashMap) this.product;
		if (metadata == null) {
			throw new IllegalStateException("Property \"autoMetadata\" has not been set");
		}
		metadata.put(key, value);
	}

	/**
	 * Gathers the name of every required property that is null, each with a leading space, and
	 * throws once listing all of them. For example, a null transportName and a null encodedPayload
	 * give " transportName".concat(" encodedPayload"), so the message reads "Missing required
	 * properties: transportName encodedPayload".
	 */
	public TransportEventData buildEvent() {
		String missing;
		if ((String) categoryItems == null) {
			missing = " transportName";
		} else {
			missing = "";
		}
		if ((EncodedPayload) application == null) {
			missing = missing.concat(" encodedPayload");
		}
		if ((Long) settingsManager == null) {
			missing = androidx.privacysandbox.ads.adservices.java.internal.a_2.o(missing, " eventMillis");
		}
		if ((Long) pressToolRepository == null) {
			missing = androidx.privacysandbox.ads.adservices.java.internal.a_2.o(missing, " uptimeMillis");
		}
		if ((HashMap) product == null) {
			missing = androidx.privacysandbox.ads.adservices.java.internal.a_2.o(missing, " autoMetadata");
		}
		if (!missing.isEmpty()) {
			throw new IllegalStateException("Missing required properties:".concat(missing));
		}
		// The Integer, second String and byte array arguments are passed on with no null check.
		return new TransportEventData((String) categoryItems, (Integer) registrationManager,
			(EncodedPayload) application, (Long) settingsManager, (Long) pressToolRepository, (HashMap) product,
			(Integer) registration, (String) categoryManager, (byte[]) selectedCategory,
			(byte[]) connectedToolModel);
	}

	/**
	 * Flattens the category tree for a list view: each root in display order, followed directly by
	 * its own children in display order, giving for example A, A1, A2, B. Children are looked up
	 * only for roots. categoryManager must be set before this runs.
	 */
	public ArrayList<CategorySelection2> createCategoryList() {
		ArrayList<ServiceCenterProductCategory> filteredItems = new ArrayList<>();
		ServiceCenterCategoryRepository categoryManager = (ServiceCenterCategoryRepository) this.categoryManager;

		List<ServiceCenterProductCategory> rootCategories = categoryManager.findRootCategories();
		// Sorts the list returned by the repository in place.
		Collections.sort(rootCategories, new DisplayOrderComparator(2));

		for (ServiceCenterProductCategory rootCategory : rootCategories) {
			filteredItems.add(rootCategory);
			List<ServiceCenterProductCategory> childCategories = categoryManager
				.findChildCategories(rootCategory.getId());

			// A null or empty child list adds nothing, so the next root follows straight after
			// this one.
			if (childCategories != null && !childCategories.isEmpty()) {
				Collections.sort(childCategories, new DisplayOrderComparator(2));
				filteredItems.addAll(childCategories);
			}
		}

		// Wraps every flattened category in the same order; findSelectedCategory later searches
		// this list.
		ArrayList<CategorySelection2> items = new ArrayList<>();
		for (ServiceCenterProductCategory category : filteredItems) {
			items.add(new CategorySelection2(category));
		}
		return items;
	}

	/**
	 * Looks the category up lazily, only while none is cached and the account's stored id is not
	 * -1. If no list entry matches, the field stays null and the next call searches again.
	 */
	public ServiceCenterProductCategory getSelectedCategory() {
		if ((ServiceCenterProductCategory) selectedCategory == null
			&& ((AccountManager) settingsManager).getProductCategorySelected() != -1) {
			findSelectedCategory();
		}
		return (ServiceCenterProductCategory) selectedCategory;
	}

	/**
	 * Stores the registration, then saves a new active, unsynchronized press tool with server id
	 * -1 that is linked to the registration's id. Afterwards it links the tool back and merges the
	 * registration. A SQLException at any step reports the generic error through onError, and
	 * onComplete is skipped.
	 */
	public void registerPressTool(RegistrationCallback callback)
	{
		ProductRegistrationManager registrationManager = (ProductRegistrationManager) this.registrationManager;
		ProductRegistration registration = (ProductRegistration) this.registration;
		try {
			// lets the SQLException catch compile
			if (false) {
				throw (SQLException) null;
			}
			registrationManager.createRegistration(registration);

			RegisteredBLEPressTool toolRegToAdd = new RegisteredBLEPressTool();
			toolRegToAdd.setConnectedToolModel((ConnectedToolModel) connectedToolModel);
			toolRegToAdd.setSerialNumber(registration.getSerialNumber());
			toolRegToAdd.setClientTimestamp(DateTime.now().withZone(DateTimeZone.UTC));
			toolRegToAdd.setServerId(-1);
			toolRegToAdd.setActive(true);
			toolRegToAdd.setSynchronized(false);
			toolRegToAdd.setProductRegistrationId(registration.getId());
			registration.getId();
			((PressToolRepository) pressToolRepository).upsertTool(toolRegToAdd);

			registration.setActive(true);
			registration.setProduct((Product) product);
			registration.setSynchronized(false);
			registration.setClientTimestamp(DateTime.now().toDateTime(DateTimeZone.UTC));

			// A null or empty source falls back to the default label.
			String registrationSource = (String) categoryItems;
			if (registrationSource != null && !registrationSource.isEmpty()) {
				registration.setRegistrationSource(registrationSource);
			}
			else {
				registration.setRegistrationSource("Toolbox Connect");
			}
			// Set only after the tool has been upserted, so the merge writes a registration that
			// refers to the stored tool.
			registration.setRegisteredBLETool(toolRegToAdd);
			registrationManager.mergeRegistration(registration);
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			callback.onError(LinkUtils.getLocalizedContext((ToolboxApplication) application)
				.getString(R.string.something_went_wrong_please_try_again));
			return;
		}
		callback.onComplete();
	}

	/**
	 * Shows a please-wait dialog on the settings screen, logs out, then dismisses the dialog,
	 * opens the login screen and finishes the current activity. With no ConnectivityCallbacks in
	 * product, only the logout happens.
	 */
	public void signOut() {
		ConnectivityCallbacks callbacks = (ConnectivityCallbacks) this.product;
		if (callbacks != null) {
			SettingsFragment fragment = callbacks.fragment;
			// The dialog is built once per fragment and reused on later sign-outs.
			if (fragment.progressDialog == null) {
				com.afollestad.materialdialogs.h_2 builder = new com.afollestad.materialdialogs.h_2(fragment.getActivity());
				builder.b = LinkUtils.getLocalizedContext(fragment.requireContext()).getString(R.string.please_wait);
				builder.e(0);
				builder.P = true;
				(fragment.progressDialog = new com.afollestad.materialdialogs.k_2(builder)).getWindow()
					.setBackgroundDrawable(ContextColorHelper.getDrawable(fragment.getActivity(),
						R.drawable.bg_white_rounded_no_stroke));
			}
			fragment.progressDialog.show();
		}
		((AccountManager) settingsManager).logout();
		ConnectivityCallbacks currentCallbacks = (ConnectivityCallbacks) this.product;
		if (currentCallbacks != null) {
			SettingsFragment fragment = currentCallbacks.fragment;
			com.afollestad.materialdialogs.MaterialDialog dialog = fragment.progressDialog;
			if (dialog != null) {
				dialog.dismiss();
			}
			Intent intent = new Intent(fragment.getActivity(), LoginActivity_.class);
			intent.setFlags(335577088);
			fragment.startActivity(intent);
			fragment.getActivity().finish();
		}
	}

	/**
	 * Scans the list built by createCategoryList for the first entry whose category id equals the
	 * account's stored id. Entries with no category are skipped, and with no match the cached
	 * field becomes null.
	 */
	public void findSelectedCategory() {
		final int selectedCategoryId = ((AccountManager) settingsManager).getProductCategorySelected();
		ServiceCenterProductCategory found = null;
		for (CategorySelection2 selection : (ArrayList<CategorySelection2>) categoryItems) {
			ServiceCenterProductCategory category = selection.category;
			if (category != null && category.getId() == selectedCategoryId) {
				found = selection.category;
				break;
			}
		}

		selectedCategory = found;
	}

	/**
	 * Like the other contract getters and setters below, this reads or writes directly on the
	 * ProductRegistration in registration, which must be set first.
	 */
	@Override
	public String getDescription() {
		return ((ProductRegistration) this.registration).getUserDescription();
	}

	@Override
	public void setModelNumber2(String value) {
		((ProductRegistration) this.registration).setModelNumber(value);
	}

	/**
	 * Returns the shared static flag, not per-instance state.
	 */
	@Override
	public boolean isReady() {
		return canRegister;
	}

	@Override
	public ConnectedToolModel getConnectedToolModel2() {
		return null;
	}

	@Override
	public Product getProduct() {
		return (Product) product;
	}

	/**
	 * Checks run in this order: first an existing registration with the same serial and model
	 * number, then an empty serial. Each failure goes to onError and nothing is stored. A tool not
	 * cloud-registered during production is stored at once; otherwise a cloud check runs first.
	 */
	@Override
	public void registerTool(RegistrationCallback callback) {
		ProductRegistrationManager registrationManager = (ProductRegistrationManager) this.registrationManager;
		ProductRegistration registration = (ProductRegistration) this.registration;
		try {
			if (registrationManager.findRegistration(registration.getSerialNumber(), registration.getModelNumber())
				!= null) {
				callback.onError(LinkUtils.getLocalizedContext((ToolboxApplication) application)
					.getString(R.string.this_tool_is_already_registered));
			} else if (LinkUtils.isNullOrEmpty(registration.getSerialNumber())) {
				callback.onError(LinkUtils.getLocalizedContext((ToolboxApplication) application)
					.getString(R.string.please_enter_a_valid_serial_number));
			} else if (!((ConnectedToolModel) connectedToolModel).isCloudRegisteredDuringProduction()) {
				registerPressTool(callback);
			} else {
				// tools registered during production are checked against the cloud first
				io.reactivex.rxjava3.observers.DisposableCompletableObserver observer = (ToolLockingObserver) this.selectedCategory;
				// While an earlier check's observer is still live, the call does nothing, not even
				// a callback.
				if (observer == null || observer.isDisposed()) {
					this.selectedCategory = new ToolLockingObserver(this, callback, 2);
					io.reactivex.rxjava3.internal.operators.completable.h_2 subscribed = registrationManager
						.verifyCloudRegistration(registration.getSerialNumber(), registration.getModelNumber())
						.e(io.reactivex.rxjava3.schedulers.e_2.b);
					Scheduler scheduler = SchedulerProvider.mainThread();
					io.reactivex.rxjava3.internal.operators.completable.h_2 observed =
						new io.reactivex.rxjava3.internal.operators.completable.h_2(subscribed, scheduler, 0);
					CleanupTask cleanupTask = new CleanupTask(this, 10);
					new io.reactivex.rxjava3.internal.operators.completable.a_2(observed, cleanupTask, 1)
						.c((ToolLockingObserver) this.selectedCategory);
				}
			}
		} catch (SQLException sqle) {
			// Reached by a SQLException from the lookups in this method; registerPressTool catches
			// its own.
			sqle.printStackTrace();
			callback.onError(LinkUtils.getLocalizedContext((ToolboxApplication) application)
				.getString(R.string.something_went_wrong_please_try_again));
		}
	}

	@Override
	public String getSerialNumber2() {
		return ((ProductRegistration) this.registration).getSerialNumber();
	}

	@Override
	public float getValue() {
		return ((ProductRegistration) this.registration).getToolValue();
	}

	@Override
	public void onStart() {
		int mode = this.mode;
	}

	@Override
	public String getName() {
		Product product = (Product) this.product;
		if (product != null) {
			return product.getProductName();
		}
		return null;
	}

	@Override
	public String getModelNumber2() {
		return ((ProductRegistration) this.registration).getModelNumber();
	}

	@Override
	public void onResume() {
		int mode = this.mode;
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	/**
	 * Prefers the locally stored thumbnail and falls back to the remote URL; returns null without
	 * a product.
	 */
	@Override
	public String getThumbnailPath() {
		Product product = (Product) this.product;
		if (product != null) {
			if (product.getThumbnailLocalUrl() != null) {
				return product.getThumbnailLocalUrl();
			}
			return product.getThumbnailUrl();
		}
		return null;
	}

	@Override
	public String getRegistrationSource() {
		// This is the same field that registerPressTool reads, so an empty value here still
		// registers under the default label.
		return (String) categoryItems;
	}

	/**
	 * Mode 1 stops the BLE scan held in scanSource. Mode 2 does nothing. Any other mode
	 * disposes the ActionObserver held in categoryItems if it is still live.
	 */
	@Override
	public void onDestroy() {
		switch (this.mode) {
			case 1:
				((BleScanSource) scanSource).stop();
				return;
			case 2:
				break;
			default: {
				io.reactivex.rxjava3.observers.DisposableCompletableObserver observer = (ActionObserver) this.categoryItems;
				if (observer != null && !observer.isDisposed()) {
					observer.dispose();
				}
				break;
			}
		}
	}

	@Override
	public void setDescription(String description) {
		((ProductRegistration) this.registration).setUserDescription(description);
	}

	@Override
	public DateTime getPurchasedDate2() {
		return ((ProductRegistration) this.registration).getPurchasedDate();
	}

	/**
	 * Mode 1 stops the scan, as onDestroy does. Mode 2 disposes a still-live SwitchingObserver
	 * held in product. Other modes do nothing.
	 */
	@Override
	public void onPause() {
		switch (this.mode) {
			case 1:
				((BleScanSource) scanSource).stop();
				return;
			case 2: {
				io.reactivex.rxjava3.observers.DisposableObserver observer = (SwitchingObserver) this.product;
				if (observer != null && !observer.isDisposed()) {
					((SwitchingObserver) this.product).dispose();
				}
				return;
			}
			default:
				return;
		}
	}

	@Override
	public void setPlaceOfPurchase2(String value) {
		((ProductRegistration) this.registration).setPlaceOfPurchase(value);
	}

	@Override
	public String getPlaceOfPurchase2() {
		return ((ProductRegistration) this.registration).getPlaceOfPurchase();
	}

	/**
	 * The currency comes from the LocaleModel held in categoryManager, looked up for the account's
	 * locale.
	 */
	@Override
	public String getCurrencyCode() {
		Locale locale = ((AccountManager) this.settingsManager).getLocale();
		return ((LocaleModel) this.categoryManager).getCurrency(locale);
	}

	@Override
	public void setValueCurrency(String currency) {
		((ProductRegistration) this.registration).setToolValueCurrency(currency);
	}

	@Override
	public void setPurchasedDate2(DateTime value) {
		((ProductRegistration) this.registration).setPurchasedDate(value);
	}

	@Override
	public ProductRegistration getRegistration() {
		return (ProductRegistration) registration;
	}

	@Override
	public void setSerialNumber2(String value) {
		((ProductRegistration) this.registration).setSerialNumber(value);
	}

	@Override
	public void setToolValue2(float value) {
		((ProductRegistration) this.registration).setToolValue(value);
	}

	/**
	 * Builds the mode-2 instance. registrationManager and items hold one list, so results added
	 * through either field show in the other, and the category list is built right away.
	 */
	public PressToolViewModel2(
		ToolboxApplication hopefullyLightWeightApplication,
		ServiceCenterCategoryRepository siteCategoryManager,
		ManagerDependencies managerDependencies,
		AccountManager settingsManager,
		LocationSettingsHelper locationSettingsHelper
	) {
		this.mode = 2;
		this.application = hopefullyLightWeightApplication;
		this.registrationManager = new ArrayList<>();
		this.items = this.registrationManager;
		this.registration = managerDependencies;
		// ... and it is the geocoder that the typed-address search asks (EditorActionHandler kind 2).
		this.geocodingManager = managerDependencies;
		// Must come before createCategoryList, which reads this field; if the order were swapped,
		// that call would throw NullPointerException.
		this.categoryManager = siteCategoryManager;
		this.categoryItems = createCategoryList();
		this.settingsManager = settingsManager;
		this.connectedToolModel = locationSettingsHelper;
	}

}
