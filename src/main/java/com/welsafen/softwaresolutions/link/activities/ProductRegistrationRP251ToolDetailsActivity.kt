/*
 * Builds the detail screen for the RP251 tool, with a control-mode panel and a usage report added
 * to the generic tool layout. loadDetails creates the fragments from the view model's tool and
 * registration. commitFragments pairs each fragment with a container id and seeds containerViews.
 * arrangeContainers rebuilds the content layout whenever its computed order differs from that
 * list. propagateTool reads the latest tool from the status fragment, stores it in the view model
 * and hands it to every child fragment that holds one.
 */
package com.welsafen.softwaresolutions.link.activities

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.a_2
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.customViews.ContainerWidget
import com.welsafen.softwaresolutions.link.fragments.ControlModeFragment
import com.welsafen.softwaresolutions.link.fragments.OrderingInformationFragment
import com.welsafen.softwaresolutions.link.fragments.ProductInfoFragment
import com.welsafen.softwaresolutions.link.fragments.BaseWidgetFragment
import com.welsafen.softwaresolutions.link.fragments.SupportDocumentsFragment
import com.welsafen.softwaresolutions.link.fragments.ToolLocationFragment
import com.welsafen.softwaresolutions.link.fragments.ToolStatusFragment2
import com.welsafen.softwaresolutions.link.fragments.UsageReportFragment
import com.welsafen.softwaresolutions.link.fragments.VideosFragment
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.utils.LinkUtils

open class ProductRegistrationRP251ToolDetailsActivity : ProductRegistrationGenericToolDetailsActivity() {

    lateinit var firstContainer: ContainerWidget
    lateinit var secondContainer: ContainerWidget
    /**
     * The control-mode and usage fragments are null until loadDetails creates them, and
     * commitFragments passes whatever they hold at that point.
     */
    var toolFragment: ControlModeFragment? = null
    var unitFragment: UsageReportFragment? = null


    /**
     * The containers are seeded in this order: ownership when visible, then control mode, location
     * and usage. arrangeContainers compares against this list and rebuilds the layout when it
     * differs.
     */
    override fun commitFragments() {
        val ft: a_2 = a_2(supportFragmentManager)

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

        containerViews.add(firstContainer)
        containerViews.add(specsContainer)
        containerViews.add(secondContainer)

        ft.f(productFragment, detailsContainer.id)

        ft.f(toolFragment, firstContainer.id)
        ft.f(unitFragment, secondContainer.id)

        ft.f(specsFragment, specsContainer.id)
        ft.f(featureFragment, accessoryContainer.id)
        ft.f(supportFragment, manualContainer.id)
        ft.f(pdpFragment, productInfoContainer.id)
        ft.f(serviceFragment, registerContainer.id)
        ft.c()

        arrangeContainers()
    }


    /**
     * Adds no item of its own. It only reapplies visibility to the base items and reports success
     * unconditionally.
     */
    override fun populateMenu(): Boolean {
        super.populateMenu()
        updateMenuVisibility()
        return true
    }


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

        // The control panel and the location panel exclude each other. When the tool is in BLE
        // range only the control panel shows. Otherwise the location panel shows only for an
        // out-of-range tool with both last-seen coordinates nonzero, so lat 0.0 hides it.
        if (viewModel.isInBleRange()) {
            newViewGroups.add(firstContainer)
        } else if (!viewModel.genericTool.isInRange() &&
            viewModel.genericTool.lastSeenLocationLat != 0.0 &&
            viewModel.genericTool.lastSeenLocationLon != 0.0
        ) {
            newViewGroups.add(specsContainer)
        }

        // The usage report and the fixed sections follow in every state.
        newViewGroups.add(secondContainer)
        newViewGroups.add(productInfoContainer)
        newViewGroups.add(accessoryContainer)
        newViewGroups.add(manualContainer)
        newViewGroups.add(registerContainer)

        // This uses the same rebuild as the drain-cleaner screen: detach the old containers,
        // detach each new one from any other parent, then append them in order.
        if (!listsEqual(newViewGroups, containerViews)) {

            for (child in containerViews) {
                contentLayout!!.removeViewInLayout(child)
            }

            for (newChild in newViewGroups) {
                if (newChild.parent != null) {
                    val nonContentChildParent = newChild.parent as ViewGroup
                    nonContentChildParent.removeView(newChild)
                }
                contentLayout!!.addView(newChild, contentLayout!!.childCount)
            }

            containerViews = newViewGroups
        }
    }

    /**
     * Does not call the base version. The whole body is skipped when productFragment is null or
     * yields no registered tool.
     */
    override fun propagateTool() {
        productFragment?.getRegisteredTool()?.let { tool ->
            viewModel.genericTool = tool

            productFragment?.updateToolStatus()

            // The info fragment's version state is refreshed only while that fragment is visible.
            infoFragment?.let { fragment ->
                if (fragment.isVisible) {
                    fragment.viewModel.versionState.value = tool
                }
            }

            // Ownership gets the new tool and then recomputes its lock status from it.
            ownershipFragment?.apply {
                getViewModel().registeredTool = tool
                getViewModel().refreshLockStatus()
            }

            // The previous selectedTool's in-range flag is copied onto the new tool, so a refresh
            // keeps the current range state. If no tool was selected yet, nothing is assigned, but
            // refreshSyncState still runs.
            toolFragment?.apply {
                viewModel.selectedTool?.let {
                    val isInRange = it.isInRange
                    viewModel.selectedTool = tool
                    tool.setInRange(isInRange)
                }

                refreshSyncState()
            }

            unitFragment?.run {
                viewModel.tool = tool
            }

            // Firmware transfer info is recomputed after the tool is swapped, so it reflects the
            // new tool's data.
            firmwareFragment?.apply {
                viewModel.tool = tool
                viewModel.updatePendingTransferInfo()
            }
        }
    }

    /**
     * Creates all fragments before setupContainers and reloadProduct, so commitFragments finds
     * them ready. With a null tool every fragment stays null.
     */
    override fun loadDetails() {
        setupToolbar()
        createDialogCallbacks()

        openConnectedProduct()

        val tool = viewModel.genericTool

        tool?.let {
            productFragment = Bundle().let {
                it.putSerializable("productregistration", tool)

                ToolStatusFragment2().apply {
                    arguments = it
                }
            }


            // The registration is stored as is, so the control-mode fragment may receive null
            // under its key.
            toolFragment = viewModel.registration.let { productRegistration ->
                Bundle().let {
                    it.putSerializable("extraRegisteredBLETool", tool)
                    it.putSerializable("extraProductRegistration", productRegistration)
                    ControlModeFragment().apply {
                        arguments = it
                    }
                }
            }


            // Unlike the drain-cleaner screen, every tool here gets a usage report.
            unitFragment = Bundle().let {
                it.putSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL", viewModel.genericTool)
                UsageReportFragment().apply {
                    arguments = it
                }
            }


            val toolModel = tool.connectedToolModel

            specsFragment = ToolLocationFragment.newInstance(tool)
            pdpFragment = BaseWidgetFragment.newInstance(
                viewModel.registration?.let { registration -> viewModel.findProductById(registration.productId) }
            )

            // Documents, videos and ordering information are created only when a connected model
            // supplies a productId.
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

            // Product info is added only for a product with related apps.
            if (product != null && !viewModel.productRepository.getRelatedApps(product).isEmpty()) {
                detailsFragment = ProductInfoFragment.newInstance(product, false)
            }
        }

        setupContainers()
        reloadProduct()

        // Same firmware check as the drain-cleaner screen. A parsed latest version above 3.1.6
        // offers an update, and anything else, including null, shows a one-button notice.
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
                    androidx.activity.compose.b_2(this, 17),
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

        // A registration added in this session is queued for an update.
        if (addedOnNew) {
            scheduleUpdate(viewModel.registration)
        }

        // statusText must be bound by this point, or the !! throws.
        statusText!!.text = String.format(
            LinkUtils.getLocalizedResources(this).getString(R.string.view_details_on_dot_com),
            LinkUtils.getLocalizedResources(this).getString(R.string.brand_website)
        )
    }
}
