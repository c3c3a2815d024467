/*
 * Binds a RecyclerView list of toolbox entries by choosing a row layout for each entry and filling
 * it from that entry's view model. getItemViewType sorts each RegistrationHolder into a numeric
 * view type, and onCreateViewHolder turns that number into a holder with its inflated layout.
 * onBindViewHolder then switches on the holder's stored type to set text, thumbnails, alert
 * banners and click listeners. ReadyToolGroup and BootloaderToolGroup entries each become one row
 * holding a nested list; its ItemsAdapter is created once per holder and refilled on every bind.
 * All rows share the inherited items list, the key value used to choose firmware messages, the
 * Picasso loader and the hosting activity.
 */
package app.toolbox.list;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.f1_2;
import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.BatteryStatusView;
import com.welsafen.softwaresolutions.link.customViews.SeeScanStatusView;
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLESeeScanTool;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.SeeScanToolUpdater;
import com.welsafen.softwaresolutions.link.viewmodels.ToolParameterViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ProductBrowseViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ToolStatusViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.BootloaderToolGroup;
import com.welsafen.softwaresolutions.link.viewmodels.ReadyToolGroup;
import com.welsafen.softwaresolutions.link.viewmodels.ProductToolViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.RegistrationHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import adapters.ItemsAdapter;
import compat.ContextColorHelper;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads its state from fields inherited from ToolboxBaseAdapter. The items field holds the
 * RegistrationHolder entries, key is compared as a version in the unknown-schema alerts, picasso
 * loads thumbnails, and activity supplies resources and colors. The view type numbers 1, 2, 3,
 * 100000, 100001 and 100002 must match across getItemViewType, onCreateViewHolder and
 * onBindViewHolder.
 */
public final class ToolboxListAdapter extends ToolboxBaseAdapter {
    /**
     * Checks run in a fixed order and the first match wins: pressing tool gives 2, SeeScan tool 3,
     * ReadyToolGroup 100000, generic tool 100001, BootloaderToolGroup 100002. A
     * ProductToolViewModel whose tool type is none of the three checked types, or any other
     * holder, falls through to 1, the non-connectable row. Every entry is cast to
     * RegistrationHolder, so an item of another class makes this throw ClassCastException.
     */
    @Override
    public final int getItemViewType(int position) {
        // The tool type is reached through toolModel.getRegisteredTool(), so a
        // ProductToolViewModel entry needs a tool model with a registered tool for this check to
        // complete.
        RegistrationHolder holder1 = (RegistrationHolder) this.items.get(position);
        if(holder1 instanceof ProductToolViewModel && (((ProductToolViewModel)holder1).toolModel).getRegisteredTool().getToolType() == ToolboxItem.ToolType.PRESSING_TOOL) {
            return 2;
        }

        if(holder1 instanceof ProductToolViewModel && (((ProductToolViewModel)holder1).toolModel).getRegisteredTool().getToolType() == ToolboxItem.ToolType.SEESCAN_TOOL) {
            return 3;
        }

        RegistrationHolder holder = (RegistrationHolder) this.items.get(position);
        // Group entries are classified by class alone, without looking at any tool type.
        if(holder instanceof ReadyToolGroup) {
            return 100000;  // NotRegistered connectable
        }
        else if(holder instanceof ProductToolViewModel &&
                (((ProductToolViewModel)holder).toolModel).getRegisteredTool().getToolType() == ToolboxItem.ToolType.GENERIC) {
            // Generic tools are bound through GenericToolViewHolder with a ToolStatusViewModel as
            // their tool model.
            return 100001;
        }
        else if(holder instanceof BootloaderToolGroup) {
            // Bootloader groups get their own row, which lists the group's tools in a nested list.
            return 100002;
        }

        // Fallback type, shared by plain registrations and by product view models with an
        // unhandled tool type.
        return 1;
    }

    /**
     * Dispatches on the view type stored in the holder rather than recomputing it, so each case's
     * holder cast matches what onCreateViewHolder built for that type. Each case casts the entry's
     * toolModel to the view model its row expects: PressToolViewModel for 2, SeeScanToolUpdater
     * for 3 and ToolStatusViewModel for 100001. Click listeners capture the position as it was at
     * bind time.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecyclerView.ViewHolder holder = viewHolder;
        int viewType = holder.getItemViewType();
        // Local copies of the inherited fields. A null key never passes the version test, so it
        // always selects the second unsupported-firmware message.
        String compatFw = this.key;
        Picasso loader = this.picasso;
        FragmentActivity context = this.activity;
        switch (viewType) {
            case 2: {
                PressingToolViewHolder pressingHolder = (PressingToolViewHolder) holder;
                PressToolViewModel pressViewModel = (PressToolViewModel) ((ProductToolViewModel) this.items.get(position)).toolModel;
                // An unknown schema revision switches the pressing row to alert mode. The alert
                // container is shown with an unsupported-firmware message and the battery view is
                // given false for visibility. With a known schema, the alert container is driven
                // by the status and service texts instead.
                boolean bl = pressViewModel.pressTool.hasKnownSchemaRevision();
                TextView alertValueText = pressingHolder.alertValueText;
                BatteryStatusView batteryStatusView = pressingHolder.batteryStatusView;
                TextView alertMessageText = pressingHolder.alertMessageText;
                View alertContainer = pressingHolder.alertContainer;

                if (bl) {
                    batteryStatusView.setPressingToolboxItemViewModelAndRefreshUI(pressViewModel);
                    // The warning area is considered only when there is status or service text.
                    // When both are empty, the alert container is hidden.
                    if (!pressViewModel.getStatusText().isEmpty() || !pressViewModel.getServiceText().isEmpty()) {
                        // The status message text and color are set only when the text is
                        // non-empty. Whether that line is visible is decided further down by the
                        // range check.
                        if (!pressViewModel.getStatusText().isEmpty()) {
                            alertMessageText.setText(pressViewModel.getStatusText());
                            alertMessageText.setTextColor(pressViewModel.getWarningColor());
                        }
                        // needsService alone decides the alert container, so status text with no
                        // service need shows only the message line. The 8 passed in the else
                        // branch is View.GONE.
                        if (pressViewModel.needsService()) {
                            alertContainer.setVisibility(View.VISIBLE);
                            alertContainer.setBackgroundColor(pressViewModel.getWarningColor());
                            alertValueText.setText(pressViewModel.getServiceText());
                        } else {
                            alertContainer.setVisibility(8);
                        }
                    } else {
                        alertContainer.setVisibility(View.GONE);
                    }
                } else {
                    // The banner background uses the view model's warning color here. SeeScan and
                    // generic rows use status_circle_red instead.
                    alertContainer.setVisibility(View.VISIBLE);
                    alertContainer.setBackgroundColor(pressViewModel.getWarningColor());
                    // The first resource string is used only when key is non-null and its parsed
                    // number is strictly greater than that of "3.1.6". A key that parses equal to
                    // "3.1.6", or a null key, selects the second string.
                    if (compatFw != null && LinkUtils.parseVersionNumber("3.1.6") < LinkUtils.parseVersionNumber(compatFw)) {
                        String string = LinkUtils.getLocalizedResources(context).getString(R.string.firmware_version_is_not_supported_by_this_version_of_welsafen_link_please_consider_updating_to_the_latest_version);
                        String brandName = LinkUtils.getLocalizedResources(context).getString(R.string.brand);
                        // Both resource strings are formatted with the brand string as their
                        // argument.
                        alertValueText.setText(String.format(string, brandName));
                    } else {
                        String string3 = LinkUtils.getLocalizedResources(context).getString(R.string.tools_firmware_version_its_not_currently_supported_in_link_a_new_release_with_support_for_this_tool_will_be_available_soon);
                        String string4 = LinkUtils.getLocalizedResources(context).getString(R.string.brand);
                        alertValueText.setText(String.format(string3, string4));
                    }
                    // The battery view still receives the view model, and is then given false
                    // through updateBatteryVisibility. The known-schema branch never makes that
                    // second call.
                    batteryStatusView.setPressingToolboxItemViewModelAndRefreshUI(pressViewModel);
                    batteryStatusView.updateBatteryVisibility(false);
                }

                alertContainer.setOnClickListener(new com.google.android.material.textfield.a_2(this, 16));
                // The name comes from the entry's registration and the serial from the press tool.
                // The sn resource is a format string that takes the serial number.
                String displayName = ((RegistrationHolder) this.items.get(position)).registration.getDisplayName();
                pressingHolder.nameText.setText(displayName);
                String localizedString = LinkUtils.getLocalizedResources(context).getString(R.string.sn);
                String str = String.format(localizedString, pressViewModel.pressTool.getSerialNumber());
                pressingHolder.serialText.setText(str);
                // Counts are grouped by the device's default locale. For example, 12345 is shown
                // as "12,345" under an English locale and "12.345" under German.
                NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
                int totalCycles = pressViewModel.pressTool.getTotalCycles();
                TextView cyclesText = pressingHolder.cyclesText;
                // -1 marks an unknown count and is shown as a dash instead of being formatted.
                if (totalCycles == -1) {
                    cyclesText.setText("-");
                } else {
                    cyclesText.setText(numberFormat.format(pressViewModel.pressTool.getTotalCycles()));
                }
                // Total cycles always use the neutral text_color. Cycles until service are tinted
                // with the status color further down.
                cyclesText.setTextColor(ContextColorHelper.getColor(pressViewModel.context, R.color.text_color));
                int cyclesCount = pressViewModel.pressTool.getCyclesTillService();
                TextView cyclesTillServiceText = pressingHolder.cyclesTillServiceText;
                if (cyclesCount == -1) {
                    cyclesTillServiceText.setText("-");
                } else {
                    cyclesTillServiceText.setText(numberFormat.format(pressViewModel.pressTool.getCyclesTillService()));
                }
                // Motor runtime also uses -1 for unknown. Any other value is turned into text by
                // LinkUtils.formatMinutesSeconds rather than by the number format.
                int motorRunTime = pressViewModel.pressTool.getRunTimeMotorMins();
                TextView motorRuntimeText = pressingHolder.motorRuntimeText;
                if (motorRunTime == -1) {
                    motorRuntimeText.setText("-");
                } else {
                    String runTimeText = LinkUtils.formatMinutesSeconds(pressViewModel.pressTool.getRunTimeMotorMins());
                    motorRuntimeText.setText(runTimeText);
                }
                // The status color lets the cycles-until-service value take a different tint from
                // the neutral total-cycles value.
                cyclesTillServiceText.setTextColor(pressViewModel.getStatusColor());
                String lastSeenText = pressViewModel.getLastSeenDate();
                TextView lastSeenTextView = pressingHolder.lastSeenText;
                // The last-seen line is filled from the cycles_refreshed_on format when a date
                // exists. The range check below can hide it again.
                if (lastSeenText != null) {
                    String lastSeenFullText = String.format(LinkUtils.getLocalizedResources(context).getString(R.string.cycles_refreshed_on), pressViewModel.getLastSeenDate());
                    lastSeenTextView.setText(lastSeenFullText);
                    lastSeenTextView.setVisibility(0);
                } else {
                    lastSeenTextView.setVisibility(8);
                }
                // The thumbnail is a local file path. The default product icon is shown as a
                // placeholder while it loads.
                String thumbnail = pressViewModel.getProductThumbnailUrl();
                ImageView iconView = pressingHolder.iconView;
                if (thumbnail != null) {
                    RequestCreator imageRequest = loader.load(new File(pressViewModel.getProductThumbnailUrl()));
                    imageRequest.placeholder(R.drawable.default_product_icon);
                    imageRequest.into(iconView);
                } else {
                    // Without a thumbnail path, a null path is loaded into the icon, so no file is
                    // requested for this row.
                    loader.load((String) null).into(iconView);
                }
                // Checks run in order, so a PT10 tool hides both extra stats even if is_RP_219
                // were also true. An is_RP_219 tool shows both, and any other tool shows only
                // cycles until service.
                boolean isToolPt10 = pressViewModel.pressTool.isToolPT10();
                View motorRuntimeContainer = pressingHolder.motorRuntimeContainer;
                View cyclesTillServiceContainer = pressingHolder.cyclesTillServiceContainer;

                if (isToolPt10) {
                    cyclesTillServiceContainer.setVisibility(View.GONE);
                    motorRuntimeContainer.setVisibility(View.GONE);
                } else if (pressViewModel.pressTool.is_RP_219()) {
                    cyclesTillServiceContainer.setVisibility(View.VISIBLE);
                    motorRuntimeContainer.setVisibility(View.VISIBLE);
                } else {
                    cyclesTillServiceContainer.setVisibility(View.VISIBLE);
                    motorRuntimeContainer.setVisibility(View.GONE);
                }
                // Runs after the last-seen and alert texts are set, and overrides their
                // visibility. In range, the last-seen line is hidden and the alert message is
                // shown only if status text exists. Out of range, the alert message is hidden.
                if (pressViewModel.pressTool.isInRange()) {
                    lastSeenTextView.setVisibility(8);
                    if (!pressViewModel.getStatusText().isEmpty()) {
                        alertMessageText.setVisibility(View.VISIBLE);
                    } else {
                        alertMessageText.setVisibility(View.GONE);
                    }
                } else {
                    alertMessageText.setVisibility(View.GONE);
                }

                View itemView = pressingHolder.rootLayout;
                // The listener gets the adapter, the bound position and 1 for pressing rows.
                // SeeScan rows pass 0, generic rows 2 and non-connectable rows 3.
                itemView.setOnClickListener(new ToolboxItemClickListener(this, position, 1));
                return;
            }
            case 3: {
                // The status view is handed the updater before the null check, so it also receives
                // null values. With a null updater, only the click listener below is set.
                SeeScanToolUpdater seeScanToolUpdater = (SeeScanToolUpdater)((ProductToolViewModel)this.items.get(position)).toolModel;
                ((SeeScanToolViewHolder)holder).seeScanStatusView.setSeeScanToolboxItemViewModel(seeScanToolUpdater);
                if (seeScanToolUpdater != null) {
                    String string = ((RegistrationHolder)this.items.get(position)).registration.getDisplayName();
                    ((SeeScanToolViewHolder)holder).nameText.setText(string);
                    String string5 = LinkUtils.getLocalizedResources(context).getString(R.string.sn);
                    RegisteredBLESeeScanTool registeredBLESeeScanTool = seeScanToolUpdater.seeScanTool;
                    String string3 = String.format(string5, registeredBLESeeScanTool.getSerialNumber());
                    ((SeeScanToolViewHolder)holder).serialText.setText(string3);
                    String string5_thumbnail = seeScanToolUpdater.getProductThumbnailUrl();
                    ImageView iconView = ((SeeScanToolViewHolder)holder).iconView;
                    if (string5_thumbnail != null) {
                        RequestCreator imageRequestCreator = loader.load(new File(seeScanToolUpdater.getProductThumbnailUrl()));
                        imageRequestCreator.placeholder(R.drawable.default_product_icon);
                        imageRequestCreator.into(iconView);
                    } else {
                        loader.load((String) null).into(iconView);
                    }
                    // An unknown schema shows a red alert, using the same version test on key as
                    // the pressing rows, and a known schema hides it. SeeScan rows have no battery
                    // view to adjust.
                    boolean bl = registeredBLESeeScanTool.hasKnownSchemaRevision();
                    View view = ((SeeScanToolViewHolder)holder).alertContainer;
                    if (!bl) {
                        view.setVisibility(0);
                        int n = ContextColorHelper.getColor((Context)context, (int)R.color.status_circle_red);
                        view.setBackgroundColor(n);
                        TextView textView = ((SeeScanToolViewHolder)holder).alertValueText;
                        if (compatFw != null && LinkUtils.parseVersionNumber("3.1.6") < LinkUtils.parseVersionNumber(compatFw)) {
                            String string6 = LinkUtils.getLocalizedResources(context).getString(R.string.firmware_version_is_not_supported_by_this_version_of_welsafen_link_please_consider_updating_to_the_latest_version);
                            String string7 = LinkUtils.getLocalizedResources(context).getString(R.string.brand);
                            String fwVersion2 = String.format(string6, string7);
                            textView.setText(fwVersion2);
                        } else {
                            String string8 = LinkUtils.getLocalizedResources(context).getString(R.string.tools_firmware_version_its_not_currently_supported_in_link_a_new_release_with_support_for_this_tool_will_be_available_soon);
                            String string9 = LinkUtils.getLocalizedResources(context).getString(R.string.brand);
                            String string10 = String.format(string8, string9);
                            textView.setText(string10);
                        }
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
                View cardView = ((SeeScanToolViewHolder)holder).rootLayout;
                // SeeScan rows pass 0 to the shared click listener class.
                cardView.setOnClickListener(new ToolboxItemClickListener(this, position, 0));
                return;
            }
            // Types 1 and 100000 share this case and are told apart by holder class.
            // onCreateViewHolder builds a NonConnectableToolViewHolder for 1 and a
            // NotRegisteredListViewHolder for 100000.
            case 1:
            case 100000: {
                if (holder instanceof NonConnectableToolViewHolder) {
                    ProductRegistration reg = ((RegistrationHolder)this.items.get(position)).registration;
                    TextView tvSerial = ((NonConnectableToolViewHolder)holder).serialText;
                    // The serial line is shown only when the registration exists and its serial
                    // number is non-null and non-empty. Otherwise it is hidden.
                    if (reg != null && ((RegistrationHolder)this.items.get(position)).registration.getSerialNumber() != null && !((RegistrationHolder)this.items.get(position)).registration.getSerialNumber().isEmpty()) {
                        tvSerial.setVisibility(0);
                        String serialNumber = LinkUtils.getLocalizedResources(context).getString(R.string.sn);
                        String regSerialNumber = ((RegistrationHolder)this.items.get(position)).registration.getSerialNumber();
                        String serialDisplay = String.format(serialNumber, regSerialNumber);
                        tvSerial.setText(serialDisplay);
                    } else {
                        tvSerial.setVisibility(8);
                    }
                    // The name is written only when a registration is present.
                    if (((RegistrationHolder)this.items.get(position)).registration != null) {
                        String displayName = ((RegistrationHolder)this.items.get(position)).registration.getDisplayName();
                        ((NonConnectableToolViewHolder)holder).nameText.setText(displayName);
                    }
                    ProductRegistration productReg = ((RegistrationHolder)this.items.get(position)).registration;
                    ImageView imageView = ((NonConnectableToolViewHolder)holder).iconView;
                    // Loading the thumbnail needs the registration, its product and that product's
                    // local thumbnail URL all to be non-null. Otherwise a null path is loaded into
                    // the icon.
                    if (productReg != null && ((RegistrationHolder)this.items.get(position)).registration.getProduct() != null && ((RegistrationHolder)this.items.get(position)).registration.getProduct().getThumbnailLocalUrl() != null) {
                        String thumbnailUrl = ((RegistrationHolder)this.items.get(position)).registration.getProduct().getThumbnailLocalUrl();
                        File thumbnailFile = new File(thumbnailUrl);
                        RequestCreator imageRequest = loader.load(thumbnailFile);
                        imageRequest.placeholder(R.drawable.default_product_icon);
                        imageRequest.into(imageView);
                    } else {
                        loader.load((String) null).into(imageView);
                    }
                    View rootLayout = ((NonConnectableToolViewHolder)holder).rootLayout;
                    // Non-connectable rows pass 3 to the click listener.
                    rootLayout.setOnClickListener(new ToolboxItemClickListener(this, position, 3));
                    return;
                }

                // A not-registered row holds a nested RecyclerView that lists the tools of a
                // ReadyToolGroup.
                if (holder instanceof NotRegisteredListViewHolder) {
                    NotRegisteredListViewHolder notRegViewHolder = (NotRegisteredListViewHolder) holder;
                    // The row is filled only when the item is a ReadyToolGroup.
                    RegistrationHolder regHolder = (RegistrationHolder) this.items.get(position);
                    if (regHolder instanceof ReadyToolGroup) {
                        ReadyToolGroup readyToolGroup = (ReadyToolGroup)regHolder;
                        // A fresh callback pointing back at this adapter is made on every bind and
                        // replaces the one held in the nested adapter's extra field.
                        ToolboxItemActionCallback actionCallback = new ToolboxItemActionCallback(this);
                        ArrayList tools = readyToolGroup.tools;
                        // Check if the adapter is already initialized
                        if (notRegViewHolder.adapter == null) {
                            // Initialize the adapter
                            ItemsAdapter adapter = new ItemsAdapter(5);
                            // The nested adapter is built once per holder and reused when the
                            // holder is rebound. It is constructed with 5 here and with 6 in
                            // bootloader rows.
                            adapter.source = new ArrayList<>();

                            // Set up the image loader instance
                            if (context == null) {
                                // The activity is checked before any holder field is assigned. A
                                // null activity throws IllegalArgumentException and leaves the
                                // holder's adapter null, so the next bind repeats this setup.
                                throw new IllegalArgumentException("Context must not be null.");
                            }
                            // The Picasso loader goes into the nested adapter's context field and
                            // the activity into its items field.
                            adapter.context = loader;
                            adapter.items = context;

                            // Assign the adapter to the holder
                            notRegViewHolder.adapter = adapter;

                            // Set up the RecyclerView
                            ToolboxListItemDecoration itemDecoration = new ToolboxListItemDecoration(context);
                            RecyclerView recyclerViewT = notRegViewHolder.recyclerView;
                            // The decoration and layout manager are attached only during first
                            // setup. RecyclerView.addItemDecoration appends to a list, so adding
                            // one on every bind would stack the decorations.
                            recyclerViewT.addItemDecoration(itemDecoration);
                            recyclerViewT.setAdapter(notRegViewHolder.adapter);
                            recyclerViewT.setLayoutManager(new ToolboxGridLayoutManager(0));
                        }

                        // Set up the action callback
                        ItemsAdapter adapter3 = notRegViewHolder.adapter;
                        // Set on every bind, including the first, so the nested adapter always
                        // holds this bind's callback.
                        adapter3.extra = actionCallback;

                        // Update the adapter's source
                        ArrayList source = (ArrayList) adapter3.source;
                        // The nested adapter keeps its own list, cleared and refilled with the
                        // group's tools. It reflects the group as of this bind; changes to the
                        // tools list appear only after another bind, which also calls
                        // notifyDataSetChanged.
                        source.clear();
                        source.addAll(tools);

                        // notify the adapter that the data set has changed
                        notRegViewHolder.adapter.notifyDataSetChanged();
                    }
                }
                // Any other holder and entry pairing under these types binds nothing.
                break;
            }
            // Generic rows are driven by a ToolStatusViewModel. When it is null, only the click
            // listener is set.
            case 100001: {
                ToolStatusViewModel toolStatusViewModel = (ToolStatusViewModel)((ProductToolViewModel)this.items.get(position)).toolModel;
                if(toolStatusViewModel != null) {
                    RegisteredBLEGenericTool registeredBLEGenericTool = toolStatusViewModel.tool;
                    View readingsContainer = ((GenericToolViewHolder)holder).readingsContainer;
                    // The readings block starts hidden and is shown again below only when the view
                    // model has parameter items.
                    readingsContainer.setVisibility(View.GONE);
                    boolean shouldShowDisabled = toolStatusViewModel.shouldShowDisabled();
                    TextView statusText = ((GenericToolViewHolder)holder).statusText;
                    if (shouldShowDisabled) {
                        // In the disabled state, the status text is yellow when isNearLockingOnly
                        // and red otherwise. An empty message hides the line even in that state.
                        int statusColor = toolStatusViewModel.isNearLockingOnly() ? ContextColorHelper.getColor(context, R.color.status_circle_yellow) : ContextColorHelper.getColor(context, R.color.status_circle_red);
                        String statusText2 = toolStatusViewModel.getStatusMessage();

                        statusText.setTextColor(statusColor);
                        statusText.setText(toolStatusViewModel.getStatusMessage());

                        int visibility = statusText2.isEmpty() ? View.GONE : View.VISIBLE;
                        statusText.setVisibility(visibility);
                    } else {
                        statusText.setVisibility(View.GONE);
                    }
                    BatteryStatusView batteryStatusView2 = ((GenericToolViewHolder)holder).batteryStatusView;
                    // The generic battery view receives the view model together with false.
                    batteryStatusView2.setGenericToolboxItemViewModelAndRefreshUI(toolStatusViewModel, false);
                    // The registration is used without a null check, so generic entries need one
                    // for getDisplayName.
                    ProductRegistration registration = ((RegistrationHolder) this.items.get(position)).registration;
                    String displayName = registration.getDisplayName();
                    ((GenericToolViewHolder)holder).nameText.setText(displayName);
                    String sn = LinkUtils.getLocalizedResources(context).getString(R.string.sn);
                    String serialNumber = registeredBLEGenericTool.getSerialNumber();
                    String formattedSN = String.format(sn, serialNumber);
                    ((GenericToolViewHolder)holder).serialText.setText(formattedSN);

                    String thumbnail = toolStatusViewModel.getProductThumbnailUrl();
                    if (thumbnail != null) {
                        File thumbnailFile = new File(toolStatusViewModel.getProductThumbnailUrl());
                        RequestCreator imageRequest = loader.load(thumbnailFile);
                        imageRequest.placeholder(R.drawable.default_product_icon);
                        imageRequest.into(((GenericToolViewHolder)holder).iconView);
                    } else {
                        loader.load((String) null).into(((GenericToolViewHolder)holder).iconView);
                    }

                    // getSubtitle supplies the last-seen text. In range it is hidden no matter
                    // what; out of range it is shown only when non-empty.
                    String lastSeenDate = toolStatusViewModel.getSubtitle();
                    boolean inRange = toolStatusViewModel.tool.isInRange();
                    TextView lastSeenTextViewGeneric = ((GenericToolViewHolder)holder).lastSeenText;
                    if (inRange) {
                        lastSeenTextViewGeneric.setVisibility(8);
                    } else if (lastSeenDate != null && !lastSeenDate.isEmpty()) {
                        lastSeenTextViewGeneric.setVisibility(View.VISIBLE);
                        lastSeenTextViewGeneric.setText(lastSeenDate);
                    } else {
                        lastSeenTextViewGeneric.setVisibility(View.GONE);
                    }
                    List toolParameterItems = toolStatusViewModel.getItems();
                    if (toolParameterItems != null && !toolParameterItems.isEmpty()) {
                        readingsContainer.setVisibility(View.VISIBLE);
                        View readingContainer1 = ((GenericToolViewHolder)holder).readingContainer1;
                        // All three reading slots are hidden first, so a slot filled for an
                        // earlier item stays hidden after the row is recycled unless this item
                        // fills it.
                        readingContainer1.setVisibility(View.GONE);
                        View readingContainer2 = ((GenericToolViewHolder)holder).readingContainer2;
                        readingContainer2.setVisibility(View.GONE);
                        View readingContainer3 = ((GenericToolViewHolder)holder).readingContainer3;
                        readingContainer3.setVisibility(View.GONE);
                        // In every handled case the weights add up to 3: one reading takes weight
                        // 3, two take 1.5 each and three take 1 each. Slots that are not used keep
                        // their old weight but are hidden.
                        int paramItemsSize = toolParameterItems.size();

                        // Share the row width evenly between the shown readings
                        if (paramItemsSize == 1) {
                            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)readingContainer1.getLayoutParams();
                            layoutParams1.weight = 3f;
                            readingContainer1.setLayoutParams(layoutParams1);
                        } else if (paramItemsSize == 2) {
                            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)readingContainer1.getLayoutParams();
                            layoutParams2.weight = 1.5f;
                            readingContainer1.setLayoutParams(layoutParams2);
                            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams)readingContainer2.getLayoutParams();
                            layoutParams3.weight = 1.5f;
                            readingContainer2.setLayoutParams(layoutParams3);
                        } else if (paramItemsSize == 3) {
                            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams)readingContainer1.getLayoutParams();
                            layoutParams4.weight = 1f;
                            readingContainer1.setLayoutParams(layoutParams4);
                            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams)readingContainer2.getLayoutParams();
                            layoutParams5.weight = 1f;
                            readingContainer2.setLayoutParams(layoutParams5);
                            LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams)readingContainer3.getLayoutParams();
                            layoutParams6.weight = 1f;
                            readingContainer3.setLayoutParams(layoutParams6);
                        }
                        // Each reading fills the slot that matches its index. Entries past the
                        // third have no slot and are not displayed.
                        for (int index = 0; index < toolParameterItems.size(); ++index) {
                            ToolParameterViewModel parameterItem = (ToolParameterViewModel)toolParameterItems.get(index);
                            String label = parameterItem.getLabel();

                            // The unit size comes from the unit_of_measure dimension in pixels,
                            // and the unit color from material_gray700.
                            int unitOfMeasurementSizePixels = (int) context.getResources().getDimension(R.dimen.unit_of_measure);

                            int unitOfMeasurementColor = ContextColorHelper.getColor(context, R.color.material_gray700);

                            // Show the unit smaller and greyed after the value
                            SpannableString sb = new SpannableString(parameterItem.getValue() + parameterItem.getUnitOfMeasurement());
                            // Both spans cover only the unit part after the value. For example,
                            // value "12.5" and unit "bar" give "12.5bar" with both spans over
                            // characters 4 to 7, so only "bar" is resized and greyed.
                            sb.setSpan(new AbsoluteSizeSpan(unitOfMeasurementSizePixels), parameterItem.getValue().length(), parameterItem.getValue().length() + parameterItem.getUnitOfMeasurement().length(), 0);
                            sb.setSpan(new ForegroundColorSpan(unitOfMeasurementColor), parameterItem.getValue().length(), parameterItem.getValue().length() + parameterItem.getUnitOfMeasurement().length(), 0);

                            // The slot is shown only when a reading reaches it, which undoes the
                            // hiding done above.
                            if (index == 0) {
                                readingContainer1.setVisibility(View.VISIBLE);
                                ((GenericToolViewHolder)holder).readingLabel1.setText(label);
                                ((GenericToolViewHolder)holder).readingValue1.setText(sb);
                            } else if (index == 1) {
                                readingContainer2.setVisibility(View.VISIBLE);
                                ((GenericToolViewHolder)holder).readingLabel2.setText(label);
                                ((GenericToolViewHolder)holder).readingValue2.setText(sb);
                            } else if (index == 2) {
                                readingContainer3.setVisibility(View.VISIBLE);
                                ((GenericToolViewHolder)holder).readingLabel3.setText(label);
                                ((GenericToolViewHolder)holder).readingValue3.setText(sb);
                            }
                        }
                    } else {
                        readingsContainer.setVisibility(View.GONE);
                    }
                    // The same unknown-schema alert as on SeeScan rows: red background, with the
                    // message chosen by the version test on key.
                    boolean hasKnownSchemaRevision = registeredBLEGenericTool.hasKnownSchemaRevision();
                    View alertContainer2 = ((GenericToolViewHolder)holder).alertContainer;
                    if (!hasKnownSchemaRevision) {
                        alertContainer2.setVisibility(0);
                        int color = ContextColorHelper.getColor(context, R.color.status_circle_red);
                        alertContainer2.setBackgroundColor(color);
                        TextView alertValueText = ((GenericToolViewHolder)holder).alertValueText;
                        if (compatFw != null && LinkUtils.parseVersionNumber("3.1.6") < LinkUtils.parseVersionNumber(compatFw)) {
                            String firmwareUnsupportedText = LinkUtils.getLocalizedResources(context).getString(R.string.firmware_version_is_not_supported_by_this_version_of_welsafen_link_please_consider_updating_to_the_latest_version);
                            String brandName = LinkUtils.getLocalizedResources(context).getString(R.string.brand);
                            String formattedText = String.format(firmwareUnsupportedText, brandName);
                            alertValueText.setText(formattedText);
                        } else {
                            String toolUnsupportedText = LinkUtils.getLocalizedResources(context).getString(R.string.tools_firmware_version_its_not_currently_supported_in_link_a_new_release_with_support_for_this_tool_will_be_available_soon);
                            String brandName2 = LinkUtils.getLocalizedResources(context).getString(R.string.brand);
                            String formattedText2 = String.format(toolUnsupportedText, brandName2);
                            alertValueText.setText(formattedText2);
                        }
                    } else {
                        alertContainer2.setVisibility(View.GONE);
                    }
                }
                View cardView = ((GenericToolViewHolder)holder).rootLayout;
                // Generic rows pass 2 to the click listener. It is attached even when the view
                // model is null.
                cardView.setOnClickListener(new ToolboxItemClickListener(this, position, 2));
                return;
            }
            // Follows the same nested-list pattern as not-registered rows, but with
            // ItemsAdapter(6) and a ToolboxLinearLayoutManager.
            case 100002: {
                if (holder instanceof StuckInBootloaderViewHolder) {
                    StuckInBootloaderViewHolder holder2 = (StuckInBootloaderViewHolder) holder;
                    RegistrationHolder registrationHolder2 = (RegistrationHolder) this.items.get(position);
                    // Only a BootloaderToolGroup entry fills the nested list. Any other entry
                    // leaves the row as it was.
                    if(registrationHolder2 instanceof BootloaderToolGroup) {

                        BootloaderToolGroup toolGroup2 = (BootloaderToolGroup)registrationHolder2;
                        ToolboxItemActionCallback cb = new ToolboxItemActionCallback(this);
                        ArrayList tools2 = toolGroup2.tools;

                        // Check if the adapter is already initialized
                        if (holder2.adapter == null) {
                            // Initialize the adapter
                            ItemsAdapter adapter2 = new ItemsAdapter(6);
                            adapter2.source = new ArrayList<>();

                            // Set up the image loader instance
                            if (context == null) {
                                // A null activity throws before the holder keeps the adapter, so
                                // setup is retried on the next bind.
                                throw new IllegalArgumentException("Context must not be null.");
                            }
                            adapter2.context = loader;
                            adapter2.items = context;

                            // Assign the adapter to the holder
                            holder2.adapter = adapter2;

                            // Set up the RecyclerView
                            ToolboxListItemDecoration itemDecoration2 = new ToolboxListItemDecoration(context);
                            RecyclerView recyclerViewBL = holder2.recyclerView;
                            // Attached only during first setup, so rebinding does not stack
                            // decorations.
                            recyclerViewBL.addItemDecoration(itemDecoration2);
                            recyclerViewBL.setAdapter(holder2.adapter);
                            recyclerViewBL.setLayoutManager(new ToolboxLinearLayoutManager(0));
                        }

                        // Set up the action callback
                        ItemsAdapter adapter2 = holder2.adapter;
                        // Replaced on every bind with a callback for this adapter.
                        adapter2.extra = cb;

                        // Update the adapter's source
                        ArrayList registrations2 = (ArrayList) adapter2.source;
                        // Cleared and refilled from the group's tools. The nested list shows the
                        // group as of this bind.
                        registrations2.clear();
                        registrations2.addAll(tools2);
                        // notify the adapter that the data set has changed
                        holder2.adapter.notifyDataSetChanged();
                        return;
                    }
                }
                // Reached when the holder or entry does not match a bootloader row, and nothing is
                // bound.
                return;
            }
            // Unknown view types bind nothing.
            default:
                return;
        }
    }

    /**
     * The int parameter is the view type returned by getItemViewType, despite its name. Each known
     * type inflates its own layout, and an unknown type returns null. Group rows look up their
     * nested RecyclerView here so that binding can attach the adapter later.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        RecyclerView.ViewHolder viewHolder = null;
        if(position == 1) {
            View view = f1_2.n(viewGroup, R.layout.item_toolbox_non_connectable, viewGroup, false);
            viewHolder = new NonConnectableToolViewHolder(view);
        }
        else if(position == 100000) {
            // The nested RecyclerView must be stored here because onBindViewHolder reads it when
            // it first builds the nested adapter.
            View view = f1_2.n(viewGroup, R.layout.item_not_registered_connectable_list, viewGroup, false);
            ((NotRegisteredListViewHolder)(viewHolder = new NotRegisteredListViewHolder(view))).recyclerView = view.findViewById(R.id.not_registered_connectable_list);
        }
        else if(position == 100002) {
            // Bootloader rows likewise store their nested list view for the first bind.
            View view = f1_2.n(viewGroup, R.layout.item_stuck_in_bootloader_list, viewGroup, false);
            ((StuckInBootloaderViewHolder)(viewHolder = new StuckInBootloaderViewHolder(view))).recyclerView = view.findViewById(R.id.stuck_in_bootloader_tool_list);
        }
        else if(position == 100001) {
            // Generic rows receive only the inflated view here.
            View view = f1_2.n(viewGroup, R.layout.item_toolboox_generic, viewGroup, false);
            viewHolder = new GenericToolViewHolder(view);
        }
        else if(position == 3) {
            // The status view, alert container and alert text set here are the fields the type-3
            // bind reads.
            View view = f1_2.n(viewGroup, R.layout.item_toolbox_seescan_connectable, viewGroup, false);
            viewHolder = new SeeScanToolViewHolder(view);
            ((SeeScanToolViewHolder)viewHolder).seeScanStatusView = (SeeScanStatusView)view.findViewById(R.id.seescan_status_view);
            ((SeeScanToolViewHolder)viewHolder).alertContainer = view.findViewById(R.id.container_alert_view_service_or_maintenance);
            ((SeeScanToolViewHolder)viewHolder).alertValueText = view.findViewById(R.id.value_alert_service_or_maintenance);
        }
        else if(position == 2) {
            // Every pressing-row field read by the type-2 bind is looked up here, once per holder.
            View view = f1_2.n(viewGroup, R.layout.item_toolbox_pressing_connectable, viewGroup, false);
            viewHolder = new PressingToolViewHolder(view);
            ((PressingToolViewHolder)viewHolder).rootLayout = view.findViewById(R.id.root_layout);
            ((PressingToolViewHolder)viewHolder).alertMessageText = view.findViewById(R.id.alert_message);
            ((PressingToolViewHolder)viewHolder).cyclesTillServiceText = view.findViewById(R.id.cycles_till_service);
            ((PressingToolViewHolder)viewHolder).cyclesText = view.findViewById(R.id.cycles);
            ((PressingToolViewHolder)viewHolder).lastSeenText = view.findViewById(R.id.last_time_seen_date);
            ((PressingToolViewHolder)viewHolder).alertContainer = view.findViewById(R.id.container_alert_view_service_or_maintenance);
            ((PressingToolViewHolder)viewHolder).alertValueText = view.findViewById(R.id.value_alert_service_or_maintenance);
            ((PressingToolViewHolder)viewHolder).batteryStatusView = view.findViewById(R.id.battery_and_status_view);
            ((PressingToolViewHolder)viewHolder).cyclesTillServiceContainer = view.findViewById(R.id.container_cycles_till_service);
            ((PressingToolViewHolder)viewHolder).motorRuntimeContainer = view.findViewById(R.id.container_motor_runtime);
            ((PressingToolViewHolder)viewHolder).motorRuntimeText = view.findViewById(R.id.motor_runtime);
            TextView labelCyclesUntilService = (TextView) view.findViewById(R.id.label_cycles_until_service);
            TextView labelTotalCycles = (TextView) view.findViewById(R.id.label_total_cycles);
            TextView labelMotorRuntime = (TextView) view.findViewById(R.id.label_motor_runtime);
            LinearLayout containerTotalCycles = (LinearLayout) view.findViewById(R.id.container_total_cycles);
        }

        // Null when the view type matched none of the branches.
        return viewHolder;
    }

}
