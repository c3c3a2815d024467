/*
 * Handles a tap on one scanned tool row. It first logs an analytics event for the tool's product
 * when both the model and the product can be found. It then walks the model list for an entry
 * whose id equals the tool's model id. A match either starts EditToolActivity_ (when the tool's
 * schema revision is known) or reports the tool and shows a firmware dialog. With no match, it
 * reports the tool and shows a region-unsupported dialog. Nothing happens when the adapter has no
 * listener or no items.
 */
package adapters;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.q2_2;

import app.emoji.KindedFactory;
import app.report.ToolStatusReporter;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.activities.EditToolActivity_;
import com.welsafen.softwaresolutions.link.fragments.ActivityActionTask;
import com.welsafen.softwaresolutions.link.fragments.NearbyRegisteredToolsFragment;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel2;
import com.welsafen.softwaresolutions.link.viewmodels.ToolHolder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public final class ToolClickListener implements View.OnClickListener {
    /**
     * The adapter whose listener and items onClick reads at tap time, not when the listener is
     * built.
     */
    public final ScannedAdapter owner;
    /**
     * Index into the owner's items; it must lie inside the list when onClick runs, or
     * ArrayList.get throws.
     */
    public final int position;
    public final BLETool tool;

    public ToolClickListener(ScannedAdapter adapter, int position, BLETool tool) {
        this.owner = adapter;
        this.position = position;
        this.tool = tool;
    }

    @Override
    public final void onClick(View v) {

        // The adapter's listener must be an ActivityActionTask, or the cast throws; its fragment
        // supplies the view model, analytics store, activity and context used below.
        ActivityActionTask listener = (ActivityActionTask) this.owner.listener;
        if (listener != null) {
            ArrayList<ToolHolder> holders = this.owner.items;
            if (!holders.isEmpty()) {
                holders.get(this.position).getClass();
                NearbyRegisteredToolsFragment fragment = listener.fragment;
                PressToolViewModel2 viewModel = fragment.viewModel;
                BLETool tool = this.tool;
                int modelId = tool.getToolModelId();
                ConnectedToolModel connectedToolModel =
                        ((ToolAssetManager) viewModel.categoryItems).findModelById(modelId);
                // If no model exists for the tool's id, only the analytics event is skipped; the
                // loop below still runs.
                if (connectedToolModel != null) {
                    PressToolViewModel2 viewModel2 = fragment.viewModel;
                    Product product = null;
                    int productId = connectedToolModel.getProductId();

                    // A database failure is printed and leaves product null, so the event is
                    // skipped instead of the click failing.
                    try {
                        product = ((ProductRepository) viewModel2.selectedCategory).findProductByServerId(productId);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    if (product != null) {
                        // The event carries the product's colour, server id and name, and is sent
                        // before any dialog or activity starts.
                        fragment.stateStore.track(new DispatchingHandler(AnalyticsCategoryType.S, "Register Product", 14), new KindedFactory("Select Product", 0, product.getProductColor(), "Product-Click"), new q2_2(String.valueOf(product.getServerId()), product.getProductName(), null, null, 16), true);
                    }
                }

                // Scans every model; the loop ends at the first id match or, when nothing matches,
                // after the unsupported dialog is shown.
                Iterator iterator = ((ToolAssetManager) viewModel.categoryItems).getAllModels().iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        List<ConnectedToolModel> models = ((ToolAssetManager) viewModel.categoryItems).getAllModels();

                        try {
                            // A JSON failure while reporting is printed, and the dialog still
                            // appears.
                            ToolStatusReporter.reportTool(tool, models);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Only the Contact us button carries an action, an ActivityActionTask for
                        // this fragment; OK gets no listener.
                        Dialog dialog = DialogHelper.createTwoButtonDialog(
                                fragment.getActivity(),
                                null,
                                LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.this_tool_isnt_currently_supported_in_your_region_please_contact_us_if_you_have_any_questions),
                                LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.ok),
                                null,
                                LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.contact_us),
                                new ActivityActionTask(fragment, 3)
                        );
                        dialog.show();
                        break;
                    }

                    ConnectedToolModel model = (ConnectedToolModel) iterator.next();
                    if (model.getId() == tool.getToolModelId()) {
                        viewModel.getClass();

                        // Tools whose schema revision is known go straight to the edit screen;
                        // others are reported and get a firmware dialog instead.
                        if (tool.hasKnownSchemaRevision()) {
                            fragment.networkHelper.getClass();

                            Intent intent = new Intent(fragment.getActivity(), EditToolActivity_.class);
                            // The tool is passed under "extraObject", and the result returns to
                            // the fragment with request code 391.
                            intent.putExtra("extraObject", tool);
                            fragment.startActivityForResult(intent, 391);
                        } else {
                            List<ConnectedToolModel> models = ((ToolAssetManager) viewModel.categoryItems).getAllModels();
                            try {
                                ToolStatusReporter.reportTool(tool, models);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // A null latest version leads to the one-button dialog, as does any
                            // version that parseVersionNumber does not rank above the built-in
                            // threshold.
                            String version = ((AccountManager) viewModel.settingsManager).getLatestVersionAvailable();

                            if (version != null && LinkUtils.parseVersionNumber("3.1.6") < LinkUtils.parseVersionNumber(version)) {
                                // Offers Update, wired to an ActivityActionTask for this fragment,
                                // and Not now with no listener; the brand string is passed to
                                // String.format with the message.
                                Dialog dialog = DialogHelper.createTwoButtonDialog(
                                        fragment.getActivity(),
                                        null,
                                        String.format(LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.firmware_version_is_not_supported_by_this_version_of_welsafen_link_please_consider_updating_to_the_latest_version), LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.brand)),
                                        LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.update),
                                        new ActivityActionTask(fragment, 2),
                                        LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.not_now),
                                        null
                                );
                                dialog.show();
                            } else {
                                Dialog dialog = DialogHelper.createOneButtonDialog(
                                        fragment.getActivity(),
                                        null,
                                        String.format(LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.tools_firmware_version_its_not_currently_supported_in_link_a_new_release_with_support_for_this_tool_will_be_available_soon), LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.brand)),
                                        LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.ok),
                                        null
                                );
                                dialog.show();
                            }
                        }
                        // Breaking here stops the scan at the first matching model, so the
                        // unsupported dialog is never reached after a match.
                        break;
                    }
                }
            }
        }
    }
}
