/*
 * Builds the detail screen for a registered tool and adds drain-cleaner pages and a
 * unit-of-measure menu entry to the generic tool screen. loadDetails creates the fragments from
 * the view model's tool. commitFragments pairs each fragment with its container id and appends to
 * containerViews. arrangeContainers then rebuilds the content layout whenever its computed
 * container order differs from containerViews. propagateTool pushes a refreshed tool object into
 * the page fragments and the unit dialog. onCreate registers a local receiver for
 * "UNIT_OF_MEASURE_CHANGED", and onDestroy unregisters it.
 */
package com.welsafen.softwaresolutions.link.activities

import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import androidx.fragment.app.a_2
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.broadcastReceiver.UnitOfMeasureChangedBroadcastReceiver
import com.welsafen.softwaresolutions.link.customViews.ContainerWidget
import com.welsafen.softwaresolutions.link.fragments.OrderingInformationFragment
import com.welsafen.softwaresolutions.link.fragments.ProductInfoFragment
import com.welsafen.softwaresolutions.link.fragments.BaseWidgetFragment
import com.welsafen.softwaresolutions.link.fragments.RemindersWidgetFragment
import com.welsafen.softwaresolutions.link.fragments.SelectUnitOfMeasureDialogFragment
import com.welsafen.softwaresolutions.link.fragments.SupportDocumentsFragment
import com.welsafen.softwaresolutions.link.fragments.ToolHistoryFragment2
import com.welsafen.softwaresolutions.link.fragments.ToolLocationFragment
import com.welsafen.softwaresolutions.link.fragments.ToolStatusFragment
import com.welsafen.softwaresolutions.link.fragments.UsageReportFragment
import com.welsafen.softwaresolutions.link.fragments.VideosFragment
import com.welsafen.softwaresolutions.link.managers.BleConnection
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.utils.LinkUtils

open class ProductRegistrationDrainCleanerToolDetailsActivity : ProductRegistrationGenericToolDetailsActivity() {

    /**
     * These are the hosts for the three drain-cleaner pages. They are lateinit, so they must be
     * assigned before commitFragments or arrangeContainers reads them; otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var firstContainer: ContainerWidget
    lateinit var secondContainer: ContainerWidget
    lateinit var thirdContainer: ContainerWidget


    /**
     * containerViews is appended to here. arrangeContainers later compares its own list against
     * containerViews and rewrites the layout when the two differ.
     */
    override fun commitFragments() {
        containerViews.add(specsContainer)

        if (viewModel.isOwnershipVisible(true)) {
            addOwnershipFragment()
            containerViews.add(ownershipContainer)
        } else {
            removeOwnershipFragment()
        }

        if (viewModel.hasPendingOwnershipTransfer()) {
            addFirmwareFragment()
        } else {
            removeFirmwareFragment()
        }

        val ft: a_2 = a_2(supportFragmentManager)

        ft.f(productFragment, detailsContainer.id)

        // The same drain-cleaner test gates the page fragments in loadDetails and the containers
        // in arrangeContainers. pageOne is paired with firstContainer, pageThree with
        // secondContainer and pageTwo with thirdContainer. Because the containers are listed
        // second, first, third, the order is usage report, reminders, then history.
        if (GenericToolType.isDrainCleanerTool(viewModel.genericTool.connectedToolModel)) {
            containerViews.add(secondContainer)
            containerViews.add(firstContainer)
            containerViews.add(thirdContainer)
            ft.f(pageOneFragment, firstContainer.id)
            ft.f(pageThreeFragment, secondContainer.id)
            ft.f(pageTwoFragment, thirdContainer.id)
        }

        ft.f(specsFragment, specsContainer.id)
        ft.f(featureFragment, accessoryContainer.id)
        ft.f(supportFragment, manualContainer.id)
        ft.f(pdpFragment, productInfoContainer.id)
        ft.f(serviceFragment, registerContainer.id)

        ft.c()

        // This runs after the fragment calls, so the container order is settled from the view
        // model's current ownership and range state.
        arrangeContainers()
    }

    // Menu
    var changeUnitMenuItem: MenuItem? = null
    /**
     * This is null until onCreate registers it, and onDestroy resets it to null.
     */
    var unitOfMeasureReceiver: UnitOfMeasureChangedBroadcastReceiver? = null
    /**
     * JvmField exposes this as a plain field to Java callers. propagateTool updates it only while
     * the dialog is visible.
     */
    @JvmField
    var toolSettingsFragment: SelectUnitOfMeasureDialogFragment? = null

    /**
     * Adds a localized change-unit entry after the base items, with a listener built with code 2,
     * and then leaves visibility to updateMenuVisibility. Any exception, including a null
     * optionsMenu hitting the !!, is printed and reported as false.
     */
    override fun populateMenu(): Boolean {
        super.populateMenu()
        try {
            changeUnitMenuItem = optionsMenu!!.add(
                LinkUtils.getLocalizedResources(this).getString(R.string.change_unit_of_measure)
            )
            changeUnitMenuItem!!.setOnMenuItemClickListener(ProductMenuItemClickListener(this, 2))

            updateMenuVisibility()

            return true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return false
        }
    }


    /**
     * Builds the wanted order in this sequence: ownership when visible, then the location panel,
     * then the drain-cleaner pages, then product info, accessories, manuals and registration.
     */
    override fun arrangeContainers() {
        val newViewGroups = ArrayList<ContainerWidget>()

        if (viewModel.isOwnershipVisible(true)) {
            addOwnershipFragment()
            newViewGroups.add(ownershipContainer)
        } else {
            removeOwnershipFragment()
        }

        if (viewModel.hasPendingOwnershipTransfer()) {
            addFirmwareFragment()
        } else {
            removeFirmwareFragment()
        }

        // The location panel appears only when the tool is out of BLE range and out of scan range
        // and has nonzero last-seen coordinates. For example, lat 41.5 with lon 0.0 drops the
        // panel, because both values must differ from 0.0.
        if (!viewModel.isInBleRange() &&
            !viewModel.genericTool.isInRange() &&
            viewModel.genericTool.lastSeenLocationLat != 0.0 &&
            viewModel.genericTool.lastSeenLocationLon != 0.0
        ) {
            newViewGroups.add(specsContainer)
        }

        if (GenericToolType.isDrainCleanerTool(viewModel.genericTool.connectedToolModel)) {
            newViewGroups.add(secondContainer)
            newViewGroups.add(firstContainer)
            newViewGroups.add(thirdContainer)
        }

        newViewGroups.add(productInfoContainer)
        newViewGroups.add(accessoryContainer)
        newViewGroups.add(manualContainer)
        newViewGroups.add(registerContainer)

        // The layout is rebuilt only when the computed order changed, so a repeated call with the
        // same state touches no views.
        if (!listsEqual(newViewGroups, containerViews)) {

            // removeViewInLayout detaches the old containers without requesting a layout pass. The
            // addView calls below trigger one.
            for (child in containerViews) {
                contentLayout!!.removeViewInLayout(child)
            }

            for (newChild in newViewGroups) {
                // A View may have only one parent, and addView throws IllegalStateException if the
                // child is still attached elsewhere, so it is detached first.
                if (newChild.parent != null) {
                    val nonContentChildParent = newChild.parent as ViewGroup
                    nonContentChildParent.removeView(newChild)
                }
                // Appending at childCount keeps the newViewGroups order after any other children
                // already in contentLayout.
                contentLayout!!.addView(newChild, contentLayout!!.childCount)
            }

            // The new list becomes the baseline for the next comparison.
            containerViews = newViewGroups
        }
    }

    /**
     * Runs the base propagation first, then hands the same tool object to each drain-cleaner page.
     * Pages that were never created are null and skipped. A created page whose view model or
     * helper is still null throws at the !!.
     */
    override fun propagateTool() {
        super.propagateTool()

        val tool = viewModel.genericTool

        val pageOne = pageOneFragment
        if (pageOne != null && tool != null) {
            pageOne.viewModel!!.tool = tool
            pageOne.remindersFragment!!.mViewModel.tool = tool
        }

        val pageTwo = pageTwoFragment
        if (pageTwo != null && tool != null) {
            pageTwo.viewModel!!.tool = tool
            pageTwo.parametersHelper!!.mViewModel.currentTool = tool
            // After currentTool is swapped, the history list is rebuilt from the new tool.
            pageTwo.parametersHelper!!.mViewModel.updateToolHistoryList()
        }

        if (toolSettingsFragment != null && toolSettingsFragment!!.isVisible && tool != null) {
            toolSettingsFragment!!.viewModel.tool = tool
        }

        if (pageThreeFragment != null && tool != null) {
            pageThreeFragment!!.viewModel.tool = tool
        }
    }

    override fun updateMenuVisibility() {

        super.updateMenuVisibility()

        val menuCharacteristic: String
        // The item shows only for a drain cleaner in BLE range whose BleConnection exposes the chosen
        // characteristic. If any of these is false, the item is hidden.
        if (changeUnitMenuItem != null) {
            // Flex-shaft drain cleaners expose the unit of measure on a different characteristic
            menuCharacteristic = if (GenericToolType.isFlexShaftDrainCleanerTool(viewModel.genericTool.connectedToolModel)) {
                "91ae0101-2ba0-4165-be19-32408fa44859"
            } else {
                "d0ec0103-dba1-4933-863f-cca848aa6243"
            }

            // && short-circuits, so the delegate cast and the characteristic lookup run only for a
            // drain cleaner in BLE range. If the delegate does not wrap a BleConnection, the cast
            // throws ClassCastException.
            changeUnitMenuItem!!.setVisible(GenericToolType.isDrainCleanerTool(viewModel.genericTool.connectedToolModel) &&
                    viewModel.isInBleRange() &&
                    ((viewModel.bleScanSource.delegate as androidx.appcompat.widget.l4_2).d as BleConnection)
                        .hasCharacteristic(menuCharacteristic)
            )
        }
    }

    /**
     * The three page fragments stay null unless loadDetails sees a drain-cleaner model, and
     * commitFragments and propagateTool rely on that.
     */
    var pageOneFragment: RemindersWidgetFragment? = null

    var pageTwoFragment: ToolHistoryFragment2? = null

    var pageThreeFragment: UsageReportFragment? = null

    /**
     * Sets up the toolbar and dialog callbacks and opens the connected product. It then creates
     * the fragments, and only after that calls setupContainers and reloadProduct, so the
     * containers exist before commitFragments can use them.
     */
    override fun loadDetails() {
        setupToolbar()
        createDialogCallbacks()

        openConnectedProduct()

        val tool = viewModel.genericTool

        // With a null tool no fragment is created, but the container setup, firmware check and
        // status text below still run.
        tool?.let {
            productFragment = Bundle().let {
                it.putSerializable("productregistration", tool)
                ToolStatusFragment().apply {
                    arguments = it
                }
            }


            if (GenericToolType.isDrainCleanerTool(viewModel.genericTool.connectedToolModel)) {
                pageThreeFragment = Bundle().let {
                    // The usage report reads its tool under a different key from the other pages.
                    it.putSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL", viewModel.genericTool)
                    UsageReportFragment().apply {
                        arguments = it
                    }
                }

                pageOneFragment = Bundle().let {
                    it.putSerializable("productregistration", viewModel.genericTool)
                    RemindersWidgetFragment().apply {
                        arguments = it
                    }
                }

                pageTwoFragment = Bundle().let {
                    it.putSerializable("productregistration", viewModel.genericTool)
                    ToolHistoryFragment2().apply {
                        arguments = it
                    }
                }
            }

            specsFragment = ToolLocationFragment.newInstance(viewModel.genericTool)
            // The product-page widget receives null when there is no registration or when the
            // product lookup returns nothing.
            pdpFragment = BaseWidgetFragment.newInstance(
                viewModel.registration?.let { registration -> viewModel.findProductById(registration.productId) }
            )

            val toolModel = viewModel.genericTool.connectedToolModel
            // Documents, videos and ordering information need the connected model's productId, so
            // they are skipped when that model is null.
            toolModel?.let {
                featureFragment = SupportDocumentsFragment.newInstance(toolModel.productId, false)

                supportFragment = VideosFragment.newInstance(toolModel.productId, false)

                serviceFragment = Bundle().let {
                    it.putInt("ExtraProductId", toolModel.productId)
                    it.putBoolean("openedFromSupportLibrary", false)
                    OrderingInformationFragment().apply {
                        arguments = it
                    }
                }
            }

            val product: Product? = viewModel.registration?.let { registration -> viewModel.findProductById(registration.productId) }

            // The product info fragment is created only when the product has at least one related
            // app.
            if (product != null && !viewModel.productRepository.getRelatedApps(product).isEmpty()) {
                detailsFragment = ProductInfoFragment.newInstance(product, false)
            }
        }

        setupContainers()
        reloadProduct()

        // An unknown schema revision always shows a dialog. It is a two-button update prompt when
        // the parsed latest version beats 3.1.6, for example 3.2.0. For 3.1.6 or lower, or a null
        // version, it is a one-button notice.
        if (tool != null && !tool.hasKnownSchemaRevision()) {
            firmwareVersion = viewModel.localeManager.latestVersionAvailable
            // Suggest updating when the reported version is newer than 3.1.6
            if (firmwareVersion != null && LinkUtils.parseVersionNumber("3.1.6") < LinkUtils.parseVersionNumber(firmwareVersion!!)) {
                DialogHelper.createTwoButtonDialog(
                    this,
                    null,
                    String.format(
                        LinkUtils.getLocalizedResources(this)
                            .getString(R.string.firmware_version_is_not_supported_by_this_version_of_welsafen_link_please_consider_updating_to_the_latest_version),
                        LinkUtils.getLocalizedResources(this).getString(R.string.brand)
                    ),
                    LinkUtils.getLocalizedResources(this).getString(R.string.update),
                    ToolDetailsDialogCallback(this),
                    LinkUtils.getLocalizedResources(this).getString(R.string.not_now),
                    null
                ).show()
            } else {
                DialogHelper.createOneButtonDialog(
                    this,
                    null,
                    String.format(
                        LinkUtils.getLocalizedResources(this)
                            .getString(R.string.tools_firmware_version_its_not_currently_supported_in_link_a_new_release_with_support_for_this_tool_will_be_available_soon),
                        LinkUtils.getLocalizedResources(this).getString(R.string.brand)
                    ),
                    LinkUtils.getLocalizedResources(this).getString(R.string.ok),
                    null
                ).show()
            }
        }

        // The update is scheduled only for a registration added in this session.
        if (addedOnNew) {
            scheduleUpdate(viewModel.registration)
        }

        // statusText must already be bound, or the !! throws.
        statusText!!.text = String.format(
            LinkUtils.getLocalizedResources(this).getString(R.string.view_details_on_dot_com),
            LinkUtils.getLocalizedResources(this).getString(R.string.brand_website)
        )
    }

    /**
     * The null check keeps the receiver from being registered twice if onCreate runs again on the
     * same instance.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (unitOfMeasureReceiver == null) {
            unitOfMeasureReceiver = UnitOfMeasureChangedBroadcastReceiver(
                ToolDetailsDialogCallback(this))


            val filter = IntentFilter()
            filter.addAction("UNIT_OF_MEASURE_CHANGED")

            LocalBroadcastManager.getInstance(this).registerReceiver(unitOfMeasureReceiver!!, filter)
        }
    }

    /**
     * Unregisters the receiver from onCreate and clears the field so a new registration can happen
     * later.
     */
    override fun onDestroy() {
        super.onDestroy()

        LocalBroadcastManager.getInstance(this).unregisterReceiver(unitOfMeasureReceiver!!)

        unitOfMeasureReceiver = null
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
