/*
 * Lays out the power drive tool details screen on top of the generic tool screen. loadDetails
 * builds the fragments from viewModel.genericTool and its registration, and may warn about
 * unsupported firmware. commitFragments places six fragments into their containers and then calls
 * arrangeContainers. arrangeContainers computes the ordered container list from the tool's range
 * and last-seen location, and rebuilds contentLayout only when that list changes.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.ContainerWidget;
import com.welsafen.softwaresolutions.link.fragments.GenericToolStatusFragment2;
import com.welsafen.softwaresolutions.link.fragments.OrderingInformationFragment;
import com.welsafen.softwaresolutions.link.fragments.BaseWidgetFragment;
import com.welsafen.softwaresolutions.link.fragments.ProductInfoFragment;
import com.welsafen.softwaresolutions.link.fragments.SupportDocumentsFragment;
import com.welsafen.softwaresolutions.link.fragments.ToolLocationFragment;
import com.welsafen.softwaresolutions.link.fragments.VideosFragment;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.util.ArrayList;

public class ProductRegistrationPowerDriveToolDetailsActivity extends ProductRegistrationGenericToolDetailsActivity
{

    /**
     * Public constant set to 0 in the static initializer.
     */
    public static final int defaultMode;

    /**
     * The new order is built each call and compared with containerViews, so repeated calls with
     * the same state leave contentLayout untouched.
     */
    @Override
    public void arrangeContainers()
    {
        ArrayList arraylist = new ArrayList();
        // The location container leads the list only when the tool is out of BLE range, not in
        // range, and has a nonzero last-seen latitude and longitude. For example, lat 51.2 with
        // lon 0.0 leaves it out.
        if (!viewModel.isInBleRange() && !viewModel.genericTool.isInRange() && viewModel.genericTool.getLastSeenLocationLat() != 0.0D && viewModel.genericTool.getLastSeenLocationLon() != 0.0D)
            arraylist.add(specsContainer);
        arraylist.add(productInfoContainer);
        arraylist.add(accessoryContainer);
        arraylist.add(manualContainer);
        arraylist.add(registerContainer);
        // On a change, all old containers are detached and the new ones are appended at the end of
        // contentLayout in list order. containerViews then takes the new list.
        if (!listsEqual(arraylist, containerViews))
        {
            for (ContainerWidget containerwidget : (ArrayList<ContainerWidget>)containerViews)
                contentLayout.removeViewInLayout(containerwidget);
            for (ContainerWidget containerwidget : (ArrayList<ContainerWidget>)arraylist)
                contentLayout.addView(containerwidget, contentLayout.getChildCount());
            containerViews = arraylist;
        }
    }

    /**
     * Six fragments are paired with container ids in one transaction, which is finished with c
     * before arrangeContainers runs.
     */
    @Override
    public final void commitFragments()
    {
        // Adding specsContainer to containerViews first means that, when the lists differ, the
        // removal loop in arrangeContainers also detaches it.
        containerViews.add(specsContainer);
        FragmentManager fragmentManager = s();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        transaction.f(productFragment, detailsContainer.getId());
        transaction.f(specsFragment, specsContainer.getId());
        transaction.f(featureFragment, accessoryContainer.getId());
        transaction.f(supportFragment, manualContainer.getId());
        transaction.f(serviceFragment, registerContainer.getId());
        transaction.f(pdpFragment, productInfoContainer.getId());
        transaction.c();
        arrangeContainers();
    }

    /**
     * The toolbar, dialog callbacks and connected product are set up before any fragment is
     * created. Without a generic tool, no fragment is built, but setupContainers, reloadProduct
     * and the status label still run.
     */
    @Override
    public final void loadDetails()
    {
        setupToolbar();
        createDialogCallbacks();
        openConnectedProduct();
        RegisteredBLEGenericTool genericTool = viewModel.genericTool;
        if (genericTool != null)
        {
            Bundle bundle = new Bundle();
            bundle.putSerializable("productregistration", genericTool);
            GenericToolStatusFragment2 generictoolstatusfragment2 = new GenericToolStatusFragment2();
            generictoolstatusfragment2.setArguments(bundle);
            productFragment = generictoolstatusfragment2;
            specsFragment = ToolLocationFragment.newInstance(viewModel.genericTool);
            ProductRegistration registration = viewModel.registration;
            // BaseWidgetFragment.newInstance receives null when there is no registration.
            pdpFragment = BaseWidgetFragment.newInstance(registration != null ? viewModel.findProductById(registration.getProductId()) : null);
            // Documents, videos and ordering information are keyed by the connected tool model's
            // product id and are created only when that model exists. The location widget and
            // product lookup use the registration's product id instead.
            ConnectedToolModel connectedToolModel = viewModel.genericTool.getConnectedToolModel();
            if (connectedToolModel != null)
            {
                int i = connectedToolModel.getProductId();
                featureFragment = SupportDocumentsFragment.newInstance(i, Boolean.valueOf(false));
                supportFragment = VideosFragment.newInstance(i, false);
                Bundle arguments = new Bundle();
                arguments.putInt("ExtraProductId", i);
                arguments.putBoolean("openedFromSupportLibrary", false);
                OrderingInformationFragment orderingInformationFragment = new OrderingInformationFragment();
                orderingInformationFragment.setArguments(arguments);
                serviceFragment = orderingInformationFragment;
            }
            // detailsFragment is created only when a registration exists, its product is found,
            // and the repository returns at least one related app for that product.
            Product product = registration != null ? viewModel.findProductById(registration.getProductId()) : null;
            if (product != null && !viewModel.productRepository.getRelatedApps(product).isEmpty())
                detailsFragment = ProductInfoFragment.newInstance(product, false);
        }
        setupContainers();
        reloadProduct();
        // The firmware dialog appears only for a generic tool whose schema revision is not known.
        if (viewModel.genericTool != null && !viewModel.genericTool.hasKnownSchemaRevision())
        {
            firmwareVersion = viewModel.localeManager.getLatestVersionAvailable();
            boolean flag;
            // The two-button update dialog is chosen only when firmwareVersion is non-null and
            // parses higher than 3.1.6. A null version, or one parsing at or below 3.1.6, gets the
            // one-button dialog.
            if (firmwareVersion != null && LinkUtils.parseVersionNumber("3.1.6") < LinkUtils.parseVersionNumber(firmwareVersion))
                flag = true;
            else
                flag = false;
            if (flag)
                DialogHelper.createTwoButtonDialog(this, null, String.format(LinkUtils.getLocalizedResources(this).getString(R.string.firmware_version_is_not_supported_by_this_version_of_welsafen_link_please_consider_updating_to_the_latest_version), new Object[] {
                    getString(R.string.brand)
                }), LinkUtils.getLocalizedResources(this).getString(R.string.update), new androidx.activity.compose.b_2(this, 16), LinkUtils.getLocalizedResources(this).getString(R.string.not_now), null).show();
            else
                DialogHelper.createOneButtonDialog(this, null, String.format(LinkUtils.getLocalizedResources(this).getString(R.string.tools_firmware_version_its_not_currently_supported_in_link_a_new_release_with_support_for_this_tool_will_be_available_soon), new Object[] {
                    LinkUtils.getLocalizedResources(this).getString(R.string.brand)
                }), LinkUtils.getLocalizedResources(this).getString(R.string.ok), null).show();
        }
        // scheduleUpdate is passed viewModel.registration only when getAddedOnNew returns true.
        if (getAddedOnNew())
            scheduleUpdate(viewModel.registration);
        statusText.setText(String.format(LinkUtils.getLocalizedResources(this).getString(R.string.view_details_on_dot_com), new Object[] {
            LinkUtils.getLocalizedResources(this).getString(R.string.brand_website)
        }));
    }

    /**
     * The base populateMenu result is ignored and menu visibility is updated afterwards, so this
     * method always returns true.
     */
    @Override
    public final boolean populateMenu()
    {
        super.populateMenu();
        super.updateMenuVisibility();
        return true;
    }

    /**
     * Runs once when the class loads and assigns defaultMode.
     */
    static 
    {
        defaultMode = 0;
    }
}
