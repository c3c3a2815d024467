/*
 * Shows and saves a tool's registration details. onCreate reads a registration contract from the
 * launching Intent and decides whether ownership controls apply. Once the views exist,
 * populateForm fills the toolbar title, fields, thumbnail and ownership fragment from that
 * contract. The save menu action checks field lengths, copies the edited text back into the
 * contract and calls registerTool. saveAndFinish then logs an analytics event, schedules a cloud
 * sync for the registered tool and returns the registration to the caller through
 * finishWithResult. The contract held in viewModel is the shared state most steps read, and most
 * of them skip their work when it is null.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.q2_2;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.fragments.ToolOwnershipFragment;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.OwnershipStatusViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.RegistrationFormModel;
import com.welsafen.softwaresolutions.link.viewmodels.SeeScanToolViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationContract;
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationForm;
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationViewModel2;

import compat.ContextColorHelper;
import app.di.AppComponent;
import app.emoji.KindedFactory;
import app.input.ToolUtils;
import analytics.AnalyticsTracker;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

/**
 * The public view fields start null and are assigned by the subclass's bindViews, which calls
 * populateForm last, so populateForm must not run before those fields are bound.
 */
public class EditToolActivity extends SessionActivity
{
    /**
     * A tool value equal to this counts as not entered, so populateForm leaves the price field
     * empty instead of showing 0.00.
     */
    public static final int UNSET_VALUE = 0;
    public static final int REQUEST_CODE = 0;
    /**
     * Computed once in onCreate and read by populateForm to decide whether to add the ownership
     * fragment; it stays false when there is no contract or no connected tool model.
     */
    public boolean ownershipSupported = false;
    // Toolbar
    public Toolbar       toolbar;
    // Tool info
    public ImageView       toolImage;
    public TextView        toolNameText;
    public TextInputEditText serialNumberInput;
    public TextInputLayout   serialNumberLayout;
    public TextView        modelNumberLabel;
    public TextInputEditText modelNumberInput;
    public TextInputLayout   modelNumberLayout;
    public TextInputEditText descriptionInput;
    public TextView        purchaseDateText;
    public TextInputEditText placeOfPurchaseInput;
    public TextInputEditText valueInput;
    public ImageView       calendarButton;
    public TextView        purchasePriceText;

    public NestedScrollView scrollView;
    public View             headerSeparator;

    // Registration
    public ToolRegistrationContract viewModel;
    /**
     * Built in populateForm and shown while registerTool runs; it stays null until populateForm,
     * which is why every use checks for null first.
     */
    public com.afollestad.materialdialogs.k_2  progressDialog;

    /**
     * Assigned only when ownershipSupported is true, and trackSaveFailure reads its view model, so
     * that method depends on the fragment having been added.
     */
    public ToolOwnershipFragment ownershipFragment;

    public EditToolDateSetListener scrollChangeListener;

    // Picture loading
    public com.squareup.picasso.Picasso picasso;

    // Cloud sync service
    public CloudSyncServicePostLollipop cloudSyncService2;

    /**
     * Read from the launching Intent; when true, saveAndFinish reports the contract's registration
     * source as SourceApp instead of this app's name.
     */
    public boolean comesFromSatelliteApp;

    public DatePickerDialog datePickerDialog;

    public AnalyticsTracker analyticsLogger;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final AppComponent appComponent = ToolboxApplication.component;
        this.accountManager = appComponent.createAccountManager();
        this.cloudSyncService = new CloudSyncServicePostLollipop();
        this.analyticsLogger = (AnalyticsTracker) appComponent.analyticsTrackerProvider.get();
        // A separate sync instance from the inherited cloudSyncService; saveAndFinish schedules
        // its sync through this one.
        this.cloudSyncService2 = new CloudSyncServicePostLollipop();
        appComponent.createCacheStore();

        if (this.getIntent().hasExtra("extraObject")) {
            this.viewModel = ToolUtils.viewModelFromIntent(this.getIntent());
            // When the Intent's extra cannot be turned into a contract, a one-button dialog
            // reports an unsupported firmware version and viewModel stays null, which turns most
            // later steps into no-ops.
            if (this.viewModel == null) {
                DialogHelper.createOneButtonDialog(this, null, String.format(LinkUtils.getLocalizedResources(this).getString(R.string.firmware_version_is_not_supported_by_this_version_of_welsafen_link_please_consider_updating_to_the_latest_version), LinkUtils.getLocalizedResources(this).getString(R.string.brand)), LinkUtils.getLocalizedResources(this).getString(R.string.ok), null).show();
            }
        }
        if (this.getIntent() != null) {
            // The flag defaults to false when the extra is absent.
            this.comesFromSatelliteApp = this.getIntent().getBooleanExtra("EXTRA_COMES_FROM_SATELITTE_APP", false);
        }

        final ConnectedToolModel connectedToolModel = this.viewModel != null ? this.viewModel.getConnectedToolModel2() : null;
        if (connectedToolModel != null) {
            // This reduces to: the tool supports ownership, and either the contract is ready or it
            // already holds a non-empty serial number. For example, a contract that is not ready
            // with serial "" gives false, while one with serial "A1" gives true.
            this.ownershipSupported = (connectedToolModel.isSupportsOwnership() && ((!this.viewModel.isReady() && this.viewModel.getSerialNumber2() != null && !this.viewModel.getSerialNumber2().isEmpty()) || this.viewModel.isReady()));
        }

        // Picture loading
        final Context applicationContext = this.getApplicationContext();
        // Built once per activity from the application context and used by populateForm to load
        // the tool thumbnail.
        picasso = new com.squareup.picasso.Picasso.Builder(applicationContext).build();
    }

    /**
     * Configures the toolbar title according to the contract type and builds the progress dialog.
     * When a contract exists, it also copies the contract's values into the fields and sets which
     * fields the user may edit.
     */
    public final void populateForm() {
        this.w(this.toolbar);
        this.v().q0(0.0f);
        this.v().m0(true);
        this.v().n0(true);

        // Editing an existing registration gets the edit title; any other contract type, including
        // a null contract, gets the add title.
        if (this.viewModel instanceof ToolRegistrationViewModel2) {
            this.v().v0(LinkUtils.getLocalizedResources(this).getString(R.string.edit_tool));
        }
        else {
            this.v().v0(LinkUtils.getLocalizedResources(this).getString(R.string.add_tool));
        }

        this.scrollView.setOnScrollChangeListener(new androidx.activity.compose.b_2((EditToolActivity_) this, 13));

        final com.afollestad.materialdialogs.h_2 builder = new com.afollestad.materialdialogs.h_2(this);
        builder.a(LinkUtils.getLocalizedResources(this).getString(R.string.please_wait));
        builder.P = false;
        builder.e(0);
        builder.B = false;
        builder.C = false;
        this.progressDialog = new com.afollestad.materialdialogs.k_2(builder);
        this.progressDialog.getWindow().setBackgroundDrawable(ContextColorHelper.getDrawable(this, R.drawable.bg_white_rounded_no_stroke));
        this.scrollChangeListener = new EditToolDateSetListener((EditToolActivity_) this);

        if (this.viewModel != null) {
            // Appends the contract's currency code in parentheses to the label; for example, a
            // code of USD adds " (USD)".
            this.purchasePriceText.setText(LinkUtils.getLocalizedResources(this).getString(R.string.purchase_price).concat(" (" + this.viewModel.getCurrencyCode() + ")"));
        }

        if (this.viewModel != null) {
            // Fragments stuff
            if (this.ownershipSupported) {
                // The fragment receives the connected tool model, the serial number and the
                // contract's isEditable value, the last stored under EXTRA_IS_TOOL_REGISTERED.
                this.ownershipFragment = new ToolOwnershipFragment();

                // Creating extras bundle for fragment
                final Bundle extras = new Bundle();
                extras.putSerializable("EXTRA_CONNECTED_TOOL_MODEL", this.viewModel.getConnectedToolModel2());
                extras.putSerializable("EXTRA_CONNECTED_TOOL_SERIAL_NUMBER", this.viewModel.getSerialNumber2());
                extras.putSerializable("EXTRA_IS_TOOL_REGISTERED", this.viewModel.isEditable());
                this.ownershipFragment.setArguments(extras);

                final FragmentManager supportFragmentManager = this.s();
                final androidx.fragment.app.a_2 beginTransaction = new androidx.fragment.app.a_2(supportFragmentManager);
                beginTransaction.f(this.ownershipFragment, R.id.ownership_fragment_container);
                // Add the transaction to the back stack without a name
                if (!beginTransaction.h) {
                    throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                }
                beginTransaction.g = true;
                beginTransaction.i = null;
                beginTransaction.c();
            }
            // isLocked drives both visibility here and enablement further down: true shows and
            // enables the model number field, false hides it.
            if (this.viewModel.isLocked()) {
                this.modelNumberInput.setVisibility(View.VISIBLE);
                this.modelNumberLabel.setVisibility(View.VISIBLE);
                this.modelNumberLayout.setVisibility(View.VISIBLE);
            }
            else {
                this.modelNumberInput.setVisibility(View.GONE);
                this.modelNumberLabel.setVisibility(View.GONE);
                this.modelNumberLayout.setVisibility(View.GONE);
            }
            this.toolNameText.setText(this.viewModel.getName());
            // Fields are filled even when they are disabled later, so a read-only serial number
            // still shows its value.
            this.serialNumberInput.setText(this.viewModel.getSerialNumber2());
            this.modelNumberInput.setText(this.viewModel.getModelNumber2());
            this.descriptionInput.setText(this.viewModel.getDescription());
            this.placeOfPurchaseInput.setText(this.viewModel.getPlaceOfPurchase2());
            // %.2f formats in the default locale, so 12.5 may appear as 12.50 or 12,50; the save
            // path turns a comma back into a dot before parsing.
            if (this.viewModel.getValue() != UNSET_VALUE) {
                this.valueInput.setText(String.format("%.2f", this.viewModel.getValue()));
            }

            // Loads the thumbnail from a local file path, showing the default product icon until
            // the image arrives; nothing is loaded when the path is null.
            if (this.viewModel.getThumbnailPath() != null) {
                final com.squareup.picasso.RequestCreator thumbnail = picasso.load(new File(this.viewModel.getThumbnailPath()));
                thumbnail.placeholder(R.drawable.default_product_icon);
                thumbnail.into(toolImage);
            }
            // Safe here because the enclosing check guarantees a non-null contract, which
            // updateDateDisplay requires.
            this.updateDateDisplay();

            //if ser number is ready then setting serial number field enabled
            if (this.viewModel.isReady()) {
                this.serialNumberInput.setEnabled(true);
                this.serialNumberInput.clearFocus();
            }
            else {
                // When the contract is not ready, the serial field is read-only and the save
                // action does not copy it back into the contract.
                this.serialNumberInput.setEnabled(false);
                this.serialNumberInput.setBackground(null);
            }

            // Model number field is enabled only when the view model allows it
            if (this.viewModel.isLocked()) {
                this.modelNumberLayout.setEnabled(true);
                this.modelNumberInput.clearFocus();
            }
            else {
                this.modelNumberLayout.setEnabled(false);
                this.modelNumberInput.setBackground(null);
            }

            // Replaces any filters already on the value field with this single filter.
            final DecimalInputFilter decimalInputFilter = new DecimalInputFilter();
            this.valueInput.setFilters(new InputFilter[] { decimalInputFilter });
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The system UI flag and the white navigation bar are applied only on API level 23 and
        // above.
        if (Build.VERSION.SDK_INT >= 23) {
            final View decorView = this.getWindow().getDecorView();
            decorView.setSystemUiVisibility(8192);
            this.applyNavigationBarTheme(this, ContextColorHelper.getColor(this, R.color.white));
        }

        final String eventLabel;
        AnalyticsTracker instance = this.analyticsLogger;
        ToolRegistrationContract viewModel = this.viewModel;

        // The screen label depends on the contract type: the three add-flow types map to the add
        // label, the edit type maps to the edit label, and anything else, including a null
        // contract, sends no screen event.
        if (viewModel instanceof RegistrationFormModel ||
                viewModel instanceof ToolRegistrationForm ||
                viewModel instanceof SeeScanToolViewModel) {
            eventLabel = "Add Tool - Register Product";
        } else {
            if (viewModel instanceof ToolRegistrationViewModel2) {
                eventLabel = "Edit Product Registration";
            } else {
                eventLabel = null;
            }
        }

        if (eventLabel != null) {
            instance.trackScreen(this, eventLabel);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_edit_tool, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        // This item ends the screen with result code 0 and saves nothing.
        if (itemId == 16908332) {
            this.finishWithResult(0);
        }
        else if (itemId == R.id.action_save && this.viewModel != null) {
            // A field passes when the view is missing, has no text, or holds at most 20
            // characters. For example, 21 characters in either field blocks the whole save.
            final boolean b2 = this.serialNumberInput == null || this.serialNumberInput.getText() == null || this.serialNumberInput.getText().length() <= 20;
            final boolean b3 = this.modelNumberInput == null || this.modelNumberInput.getText() == null || this.modelNumberInput.getText().length() <= 20;
            if (b2 && b3) {
                if (this.getWindow() != null && this.getWindow().getDecorView() != null) {
                    this.getWindow().getDecorView().performHapticFeedback(1, 2);
                }
                // The dialog stays open until dismissProgressDialog runs, which saveAndFinish
                // does.
                if (this.progressDialog != null && !this.progressDialog.isShowing()) {
                    this.progressDialog.show();
                }

                // The serial number is written back only when the contract is ready, which matches
                // the field being enabled only in that case.
                if (this.viewModel.isReady()) {
                    final String serialNumber = String.valueOf(this.serialNumberInput.getText());
                    this.viewModel.setSerialNumber2(serialNumber);
                }

                // The model number is always copied, even when its field is hidden.
                final String modelNumber = String.valueOf(this.modelNumberInput.getText());
                this.viewModel.setModelNumber2(modelNumber);
                final String string = String.valueOf(this.descriptionInput.getText());
                this.viewModel.setDescription(string);
                final String placeOfPurchase = String.valueOf(this.placeOfPurchaseInput.getText());
                this.viewModel.setPlaceOfPurchase2(placeOfPurchase);

                // An empty field leaves the contract's previous value unchanged. A comma becomes a
                // dot, so "12,50" parses as 12.5, and text that cannot be parsed is logged and
                // ignored while saving continues.
                if (this.valueInput.getText() != null && this.valueInput.getText().length() != 0) {
                    try {
                        this.viewModel.setToolValue2(Float.valueOf(String.valueOf(this.valueInput.getText()).replace(',', '.')));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                this.viewModel.setValueCurrency(this.viewModel.getCurrencyCode());
                this.viewModel.registerTool(new com.google.common.reflect.g(this, 5));
            }
            else {
                // On a failed check, both layouts are updated: a passing field has its error
                // cleared, and a failing one shows the length message and posts a runnable built
                // with that input to the UI thread.
                if (b2) {
                    setLayoutError(this.serialNumberLayout, null);
                }
                else {
                    setLayoutError(this.serialNumberLayout, LinkUtils.getLocalizedResources(this).getString(R.string.serial_number_must_be_less_than_20_characters));
                    if (this.serialNumberInput != null) {
                        this.runOnUiThread(new androidx.activity.o_2(this, this.serialNumberInput, 8));
                    }
                }
                if (this.modelNumberInput == null || this.modelNumberInput.getText() == null || this.modelNumberInput.getText().length() <= 20) {
                    setLayoutError(this.modelNumberLayout, null);
                }
                else {
                    setLayoutError(this.modelNumberLayout, LinkUtils.getLocalizedResources(this).getString(R.string.model_number_must_be_less_than_20_characters));
                    if (this.modelNumberInput != null) {
                        this.runOnUiThread(new androidx.activity.o_2(this, this.modelNumberInput, 8));
                    }
                }
            }
        }
        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // Sets result code 0 together with the current registration before the superclass back
        // handling runs.
        this.finishWithResult(0);
        super.onBackPressed();
    }

    /**
     * Closes the progress dialog, then logs an edit or register event when the contract has a
     * product. It schedules a cloud sync for the registered BLE tool when a registration exists,
     * and finally finishes with result code -1 and the registration.
     */
    public static void saveAndFinish(final EditToolActivity activity) {
        activity.dismissProgressDialog();

        Product product = activity.viewModel.getProduct();
        if (product != null) {
            String productId = String.valueOf(activity.viewModel.getProduct().getServerId());
            String productName = activity.viewModel.getProduct().getProductName();
            // Edits log an Edit Product event; every other contract type logs Register Product
            // with a SourceApp parameter.
            if (activity.viewModel instanceof ToolRegistrationViewModel2) {
                activity.analyticsLogger.trackEvent(new DispatchingHandler(AnalyticsCategoryType.P, "Edit Product", 14), new KindedFactory("Edit Product", 0, product.getProductColor(), "Save-Click"), new q2_2(productId, productName, null, null, 16), true);
            }
            else {
                AbstractMap paramMap = new LinkedHashMap<>();
                if (activity.comesFromSatelliteApp) {
                    paramMap.put("SourceApp", activity.viewModel.getRegistrationSource());
                } else {
                    paramMap.put("SourceApp", LinkUtils.getLocalizedResources(activity).getString(R.string.app_name));
                }

                activity.analyticsLogger.trackEvent(new DispatchingHandler(AnalyticsCategoryType.P, "Register Product", 14), new KindedFactory("Register Product", 0, product.getProductColor(), "Save-Click"), new q2_2(productId, productName, null, paramMap, 16), true);
            }
        }

        if (activity.viewModel.getRegistration() != null) {
            activity.cloudSyncService2.scheduleSync(activity, activity.viewModel.getRegistration().getRegisteredBLETool());
        }
        activity.finishWithResult(-1);
        activity.finish();
    }

    /** The login callbacks close the progress dialog under this name. */
    public final void hideProgress() {
        dismissProgressDialog();
    }

    public final void dismissProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * The caller always receives the extraProductRegistration extra, which is null when there is
     * no contract or no registration yet.
     */
    public final void finishWithResult(final int resultCode) {
        final Intent intent = new Intent();
        intent.putExtra("extraProductRegistration", this.viewModel != null ? this.viewModel.getRegistration() : null);
        this.setResult(resultCode, intent);
        this.finish();
    }

    /**
     * Requires a non-null contract. A purchase date is formatted in the contract's locale and the
     * button shows the clear icon; without a date, the text is emptied and the calendar icon comes
     * back.
     */
    public final void updateDateDisplay() {
        if (this.viewModel.getPurchasedDate2() != null) {
            this.purchaseDateText.setText(DateFormat.getDateInstance(3, this.viewModel.getLocale()).format(this.viewModel.getPurchasedDate2().toDate()));
            this.calendarButton.setImageResource(R.drawable.ic_clear_gray);
        }
        else {
            this.purchaseDateText.setText("");
            this.calendarButton.setImageResource(R.drawable.calendar_button);
        }
    }

    // Reports the outcome of an ownership status change
    public static void trackSaveFailure(final EditToolActivity editToolActivity, String s, String s2, final boolean b, final Throwable t) {
        // Does nothing when the contract has no product.
        Product product = editToolActivity.viewModel.getProduct();
        if (product != null) {
            final String productId = String.valueOf(editToolActivity.viewModel.getProduct().getServerId());
            final String productName = editToolActivity.viewModel.getProduct().getProductName();

            String errorType;
            // The order of these checks matters. A null throwable gives an empty cause; otherwise
            // a missing network wins over every exception type. Next come HttpException, then the
            // fixed BLE messages or IOException, IllegalArgumentException and
            // IllegalStateException, and anything else is Unknown. For example, an HttpException
            // raised while offline is reported as No internet connection.
            if (t == null) {
                errorType = "";
            }
            else if (!LinkUtils.isNetworkConnected(editToolActivity)) {
                errorType = "No internet connection";
            }
            else if (t instanceof HttpException) {
                errorType = "Server error";
            }
            else {
                if (Objects.equals(t.getMessage(), "Gatt characteristic given not found") ||
                        Objects.equals(t.getMessage(), "BluetoothAdapter not initialized") ||
                        Objects.equals(t.getMessage(), "Gatt service with the UUID specified not found.") ||
                        Objects.equals(t.getMessage(), "Tool disconected") ||
                        t instanceof IOException ||
                        t instanceof IllegalArgumentException ||
                        t instanceof IllegalStateException) {
                    errorType =  "BLE Error";
                }
                else {
                    errorType = "Unknown";
                }
            }
            // Reads the ownership fragment's current status value, so the fragment must exist and
            // its status must already be set.
            String connectionState = String.valueOf(((OwnershipStatusViewModel) editToolActivity.ownershipFragment.getViewModel().ownershipStatus.getValue()).isBLEConnectedToTheTool);

            // The LinkedHashMap keeps the parameters in insertion order.
            AbstractMap paramsMap = new LinkedHashMap<>();
            paramsMap.put("SerialNumber", editToolActivity.viewModel.getSerialNumber2());
            paramsMap.put("Role", s);
            paramsMap.put("Option", s2);
            paramsMap.put("Success", String.valueOf(b));
            paramsMap.put("Cause", errorType);
            paramsMap.put("Connected", connectionState);

            editToolActivity.analyticsLogger.trackEvent(new DispatchingHandler(AnalyticsCategoryType.P, "Change Ownership Status", 14), new KindedFactory("Edit Product", 0, product.getProductColor(), "Save-Click"), new q2_2(productId, productName, null, paramsMap, 16), true);
        }
    }

    /**
     * A null layout is ignored. A non-null error enables and shows that message, while a null
     * error disables the error state and clears its text.
     */
    public static void setLayoutError(final TextInputLayout textInputLayout, final String error) {
        if (textInputLayout != null) {
            if (error != null) {
                textInputLayout.setErrorEnabled(true);
            }
            else {
                textInputLayout.setErrorEnabled(false);
            }
            textInputLayout.setError(error);
        }
    }
}
