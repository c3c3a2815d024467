/*
 * Shows the details screen for one registered Bluetooth generic tool. initDependencies builds a
 * GenericToolEditViewModel from the application component, and onCreate fills it from the
 * "extraproductregistration" intent extra. loadDetails then creates the widget fragments, which
 * commitFragments and arrangeContainers place into ContainerWidget views in a fixed order. BLE,
 * cloud-sync and tool-update broadcast receivers call back into propagateTool,
 * updateMenuVisibility and arrangeContainers, which read the view model again and push the current
 * tool to the attached fragments. Static tool holders are set in initDependencies and cleared in
 * onDestroy, so other screens share this tool while the activity lives.
 */
package com.welsafen.softwaresolutions.link.activities

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import androidx.activity.o_2
import androidx.appcompat.widget.l4_2
import androidx.appcompat.widget.q2_2
import androidx.fragment.app.a_2
import androidx.lifecycle.f1_2
import com.afollestad.materialdialogs.k_2
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.broadcastReceiver.BLEToolBroadcastReceiver
import com.welsafen.softwaresolutions.link.broadcastReceiver.CloudSyncBroadcastReceiver
import com.welsafen.softwaresolutions.link.broadcastReceiver.RegisteredToolUpdatedBroadcastReceiver
import com.welsafen.softwaresolutions.link.customViews.ContainerWidget
import com.welsafen.softwaresolutions.link.fragments.BaseWidgetFragment
import com.welsafen.softwaresolutions.link.fragments.OrderingInformationFragment
import com.welsafen.softwaresolutions.link.fragments.PendingOwnershipTransferRequestWidgetFragment
import com.welsafen.softwaresolutions.link.fragments.GenericToolStatusFragment
import com.welsafen.softwaresolutions.link.fragments.ToolSoftwareVersionDialogFragment
import com.welsafen.softwaresolutions.link.fragments.ProductInfoFragment
import com.welsafen.softwaresolutions.link.fragments.SupportDocumentsFragment
import com.welsafen.softwaresolutions.link.fragments.ToolDetailsFragment
import com.welsafen.softwaresolutions.link.fragments.ToolLocationFragment
import com.welsafen.softwaresolutions.link.fragments.ToolLockingWidgetFragment
import com.welsafen.softwaresolutions.link.fragments.VideosFragment
import com.welsafen.softwaresolutions.link.managers.AccountManager
import com.welsafen.softwaresolutions.link.managers.BleScanSource
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager
import com.welsafen.softwaresolutions.link.managers.ProductRepository
import com.welsafen.softwaresolutions.link.managers.ToolDataManager
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager
import com.welsafen.softwaresolutions.link.managers.BleConnection as UuidFilter
import com.welsafen.softwaresolutions.link.model.OwnershipStatusEnum
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.ProductRegistration
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.GenericToolEditViewModel
import app.emoji.KindedFactory
import app.ble.uuid.GattServiceUuids
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import holders.CurrentFirmwareToolHolder
import holders.SelectedToolHolder
import analytics.AnalyticsTracker
import lifecycle.ToolFilter
import java.io.File
import java.util.LinkedHashMap

open class ProductRegistrationGenericToolDetailsActivity : ProductRegistrationDetailsActivity() {
    /**
     * Containers for the widget fragments: detailsContainer hosts productFragment, specsContainer
     * hosts the ToolLocationFragment, ownershipContainer hosts the ToolLockingWidgetFragment, and
     * firmwareContainer hosts the pending-transfer widget.
     */
    lateinit var detailsContainer: ContainerWidget
    lateinit var specsContainer: ContainerWidget
    lateinit var ownershipContainer: ContainerWidget
    lateinit var firmwareContainer: ContainerWidget
    /**
     * Created in initDependencies, registered in onCreate for the four range and connection
     * actions, and unregistered in onDestroy.
     */
    lateinit var bleToolReceiver: BLEToolBroadcastReceiver
    /**
     * Stays null until registerToolUpdateReceiver creates it, so onDestroy unregisters it only
     * when it exists.
     */
    var registeredToolReceiver: RegisteredToolUpdatedBroadcastReceiver? = null
    lateinit var viewModel: GenericToolEditViewModel
    /**
     * Set by loadDetails only when the view model has a generic tool; propagateTool reads the
     * current tool back from it.
     */
    @JvmField
    var productFragment: ToolDetailsFragment? = null
    @JvmField
    var specsFragment: ToolLocationFragment? = null
    /**
     * Null means the locking widget is not attached; addOwnershipFragment and
     * removeOwnershipFragment keep this field in step with the fragment manager.
     */
    var ownershipFragment: ToolLockingWidgetFragment? = null
    /**
     * Holds the PendingOwnershipTransferRequestWidgetFragment, with the same null-means-detached
     * rule as ownershipFragment.
     */
    var firmwareFragment: PendingOwnershipTransferRequestWidgetFragment? = null
    /**
     * propagateTool pushes the tool into this fragment's view model, but only while the fragment
     * is visible.
     */
    @JvmField
    var infoFragment: ToolSoftwareVersionDialogFragment? = null

    /**
     * Both flags stop a second registration of the same receiver; onDestroy resets them to false.
     */
    var bleReceiverRegistered = false
    var toolUpdateReceiverRegistered = false
    /**
     * Taken from the "isNewRegistration" extra; when true, loadDetails calls scheduleUpdate for
     * the registration.
     */
    var addedOnNew = false

    /**
     * Built in onCreate as ToolEventDispatcher(this, 1) and added to bleToolReceiver; onDestroy
     * removes it again.
     */
    lateinit var bleToolListener: ToolEventDispatcher

    // The tool-deleted dialog that the cloud sync callbacks (GenericToolDetailsCallbacks) show.
    @JvmField
    var dialog3: k_2? = null
    @JvmField
    val logTag: String = javaClass.simpleName
    /**
     * Filled from localeManager.latestVersionAvailable only when the tool reports an unknown
     * schema revision.
     */
    @JvmField
    var firmwareVersion: String? = null

    /**
     * Kept so that updateMenuVisibility can show or hide these items later; each stays null until
     * populateMenu has run.
     */
    var historyMenuItem: MenuItem? = null
    var identifyMenuItem: MenuItem? = null
    var relinquishMenuItem: MenuItem? = null
    var ownershipMenuItem: MenuItem? = null

    /**
     * Before any manager is built, a registration in the extra whose tool is a
     * RegisteredBLEGenericTool is published to both holders and passed to
     * ToolboxApplication.getToolHelper. Registrations without such a tool leave the holders
     * untouched.
     */
    final override fun initDependencies() {

        if (intent.hasExtra("extraproductregistration")) {
            val reg = intent.extras!!.getSerializable("extraproductregistration") as ProductRegistration?

            if (reg != null && reg.registeredBLETool != null && reg.registeredBLETool is RegisteredBLEGenericTool) {
                val rgt = reg.registeredBLETool as RegisteredBLEGenericTool
                // These holders are static and shared; onDestroy sets them back to null.
                CurrentFirmwareToolHolder.tool = rgt
                SelectedToolHolder.tool = rgt
                ToolboxApplication.getToolHelper(rgt)
            }
        }

        // Each manager comes from the application component, except cloudSyncService, which is
        // constructed directly.
        val appComponent = ToolboxApplication.component
        accountManager = appComponent.createAccountManager()
        cloudSyncService = CloudSyncServicePostLollipop()
        analyticsTracker = appComponent.analyticsTrackerProvider.get() as AnalyticsTracker
        registrationState = appComponent.createGridLayoutState()
        bleToolReceiver = BLEToolBroadcastReceiver()


        val settingsStore: ProductRepository = appComponent.createSettingsStore()
        val calibStore: ProductRegistrationManager = appComponent.createCalibrationStore()
        val syncMgr: RegisteredToolManager = appComponent.createSyncController()
        val bleConnectionManager: BleScanSource = appComponent.createUploadQueue()
        val localeManager: AccountManager = appComponent.createToolManager()
        val syncQueue: ToolDataManager = appComponent.createStatusRepository()

        // Collaborators are assigned as properties of the view model. Later steps read
        // productRepository, localeManager and bleScanSource from it (loadDetails,
        // updateMenuVisibility, onBackPressed).
        val vm = GenericToolEditViewModel()
        vm.productRepository = settingsStore
        vm.registrationManager = calibStore
        vm.genericToolManager = syncMgr
        vm.bleScanSource = bleConnectionManager
        vm.localeManager = localeManager
        vm.syncQueue = syncQueue
        vm.toolboxManager = appComponent.createConnectionStrategy()
        vm.syncSource = appComponent.createSyncWorker()

        viewModel = vm
    }

    /**
     * The view model doubles as the ToolFilter presenter that the base class asks for.
     */
    final override fun getPresenter(): ToolFilter = viewModel

    /**
     * Decides whether the ownership and pending-transfer widgets should exist. Each of the six
     * detail fragments is passed to trans.f with its container id, then trans.c is called.
     * arrangeContainers finally orders the container views.
     */
    override fun commitFragments() {
        val manager = supportFragmentManager
        val trans = a_2(manager)

        // ownershipContainer goes into containerViews only while the ownership widget is visible;
        // arrangeContainers makes the same check.
        if (viewModel.isOwnershipVisible(true)) {
            addOwnershipFragment()
            containerViews.add(ownershipContainer)
        } else {
            removeOwnershipFragment()
        }


        // The PendingOwnershipTransferRequestWidgetFragment is attached only while the view model reports a pending
        // ownership transfer, and detached otherwise.
        if (viewModel.hasPendingOwnershipTransfer()) {
            addFirmwareFragment()
        } else {
            removeFirmwareFragment()
        }

        // specsContainer is added here unconditionally. arrangeContainers includes it only under
        // the location rule, and any difference between the two lists makes arrangeContainers lay
        // the views out again.
        containerViews.add(specsContainer)
        trans.f(productFragment, detailsContainer.id)
        trans.f(specsFragment, specsContainer.id)
        trans.f(pdpFragment, productInfoContainer.id)
        trans.f(featureFragment, accessoryContainer.id)
        trans.f(supportFragment, manualContainer.id)
        trans.f(serviceFragment, registerContainer.id)

        trans.c()
        arrangeContainers()
    }

    /**
     * The null check means only the first call registers a receiver. The four cloud-sync actions
     * are routed to GenericToolDetailsCallbacks bound to this activity.
     */
    final override fun registerCloudSyncReceiver() {
        if (cloudSyncReceiver == null) {
            cloudSyncReceiver = CloudSyncBroadcastReceiver(GenericToolDetailsCallbacks(this))
            val btnFilter = f1_2.m(
                "CLOUD_NORMAL_SYNC_FINISHED", "CLOUD_SYNC_STARTED", "CLOUD_SYNC_ERROR",
                "CLOUD_TOOL_SYNC_FINISHED"
            )
            val localBroadcastManager = LocalBroadcastHelper.getInstance(this)
            localBroadcastManager.registerReceiver(
                cloudSyncReceiver, btnFilter
            )
        }
    }

    /**
     * Returns true without changes while no options menu exists. The menu is cleared first, so
     * repeated calls (for example from onActivityResult) do not duplicate items. Every item gets a
     * GenericToolMenuItemClickListener, and only the number tells the actions apart: 0 edit, 1
     * history, 2 identify, 3 software version, 4 remove, 5 ownership request, 6 relinquish.
     */
    override fun populateMenu(): Boolean {
        val menu = optionsMenu ?: return true
        menu.clear()

        editMenuItem = menu.add(getEditTitle())

        editMenuItem!!.setOnMenuItemClickListener(GenericToolMenuItemClickListener(this, 0))

        // The repair item is added only when the registration carries a Product, whose colour, id
        // and name it receives.
        if (viewModel.registration.product != null) {
            addRepairMenuItem(
                menu,
                viewModel.registration.product.productColor,
                viewModel.registration.productId.toString(),
                viewModel.registration.productName
            )
        }

        historyMenuItem = menu.add(LinkUtils.getLocalizedResources(this).getString(R.string.show_event_history))
        historyMenuItem!!.setOnMenuItemClickListener(GenericToolMenuItemClickListener(this, 1))

        identifyMenuItem = menu.add(LinkUtils.getLocalizedResources(this).getString(R.string.identify_tool))
        identifyMenuItem!!.setOnMenuItemClickListener(GenericToolMenuItemClickListener(this, 2))

        // The software-version and remove items are not stored in fields, so updateMenuVisibility
        // cannot hide them; they appear whenever the menu is populated.
        menu.add(LinkUtils.getLocalizedResources(this).getString(R.string.tool_software_version)).setOnMenuItemClickListener(
            GenericToolMenuItemClickListener(
                this,
                3
            )
        )

        menu.add(LinkUtils.getLocalizedResources(this).getString(R.string.remove_tool)).setOnMenuItemClickListener(
            GenericToolMenuItemClickListener(
                this,
                4
            )
        )

        ownershipMenuItem = menu.add(LinkUtils.getLocalizedResources(this).getString(R.string.request_ownership))
        ownershipMenuItem!!.setOnMenuItemClickListener(GenericToolMenuItemClickListener(this, 5))

        relinquishMenuItem = menu.add(LinkUtils.getLocalizedResources(this).getString(R.string.relinquish_ownership))
        relinquishMenuItem!!.setOnMenuItemClickListener(GenericToolMenuItemClickListener(this, 6))
        // Visibility is applied only after every item exists, because updateMenuVisibility skips
        // items that are still null.
        updateMenuVisibility()
        return true
    }

    final override fun getEditTitle(): String {
        return LinkUtils.getLocalizedResources(this).getString(R.string.edit_tool)
    }

    /**
     * A product with a local thumbnail path loads that file, with the default product icon as
     * placeholder. A missing product or path loads null into productImage instead. In every case
     * updateProductUi follows.
     */
    final override fun loadThumbnail(p: Product?) {
        if (p != null) {
            if (p.thumbnailLocalUrl != null) {
                val f = File(p.thumbnailLocalUrl)
                val creator = imageLoader.load(f)
                creator.placeholder(R.drawable.default_product_icon)
                creator.into(productImage)
            } else {
                imageLoader.load(null as String?).into(productImage)
            }
        } else {
            imageLoader.load(null as String?).into(productImage)
        }
        updateProductUi(p)
    }

    final override fun updateProductUi(p: Product?) {
        // Goes through runOnUiThread, so the product UI work runs on the main thread whichever
        // thread calls this.
        runOnUiThread(o_2(this, p, 11))
    }

    /**
     * Does nothing when the registration or its productId is null; otherwise it looks the product
     * up and reloads the thumbnail, which in turn updates the product UI.
     */
    final override fun reloadProduct() {
        viewModel.registration?.productId?.let { id ->
            val p = viewModel.findProductById(id)
            loadThumbnail(p)
        }
    }

    /**
     * Shows the given text as a yes/no dialog. Yes goes to dialogListener, which
     * createDialogCallbacks sets to GenericToolDetailsActionHandler with 2; No has no listener.
     */
    final override fun showConfirmDialog(link: String) {
        val mBuilder = DialogHelper.createTwoButtonDialog(this, null,
            link,
            LinkUtils.getLocalizedResources(this).getString(R.string.yes), dialogListener,
            LinkUtils.getLocalizedResources(this).getString(R.string.no), null)
        mBuilder.show()
    }

    /**
     * Acts only when the widget is attached. Resetting the field to null lets addFirmwareFragment
     * create a fresh instance later.
     */
    fun removeFirmwareFragment() {
        if (firmwareFragment != null) {
            val manager = supportFragmentManager
            val trans = a_2(manager)
            trans.m(firmwareFragment)
            trans.c()
            firmwareFragment = null
        }
    }

    /**
     * Same rule as removeFirmwareFragment, for the locking widget.
     */
    fun removeOwnershipFragment() {
        if (ownershipFragment != null) {
            val manager = supportFragmentManager
            val trans = a_2(manager)
            trans.m(ownershipFragment)
            trans.c()
            ownershipFragment = null
        }
    }

    /**
     * Compares by reference, position by position. For example, the same two containers in swapped
     * order give false, which makes arrangeContainers rebuild the layout.
     */
    fun listsEqual(a: ArrayList<*>, b: ArrayList<*>): Boolean {
        if (a.size != b.size) return false
        for (i in a.indices) {
            if (a[i] !== b[i]) return false
        }
        return true
    }

    /**
     * Builds the wanted container order: ownership (if visible), location (conditionally), then
     * manual, product info, accessory and register. The content layout is rebuilt only when this
     * order differs from containerViews.
     */
    open fun arrangeContainers() {
        val list = ArrayList<ContainerWidget>()

        if (viewModel.isOwnershipVisible(true)) {
            addOwnershipFragment()
            list.add(ownershipContainer)
        } else {
            removeOwnershipFragment()
        }


        if (viewModel.hasPendingOwnershipTransfer()) {
            addFirmwareFragment()
        } else {
            removeFirmwareFragment()
        }

        // The location widget is only shown for an out-of-range tool with a known last position
        if (!viewModel.isInBleRange && !viewModel.isRegistered) {
            // Both coordinates must be non-zero. For example, lat 0.0 with lon 12.5 leaves the
            // location widget out.
            if (viewModel.genericTool.lastSeenLocationLat != 0.0 && viewModel.genericTool.lastSeenLocationLon != 0.0) {
                list.add(specsContainer)
            }
        }

        list.add(manualContainer)
        list.add(productInfoContainer)
        list.add(accessoryContainer)
        list.add(registerContainer)
        // Old containers are removed with removeViewInLayout. Each wanted container is detached
        // from any current parent before addView, because Android throws IllegalStateException
        // when a view that still has a parent is added.
        if (!listsEqual(list, containerViews)) {
            for (widget in containerViews) {
                contentLayout.removeViewInLayout(widget)
            }
            for (w in list) {
                val parent = w.parent as ViewGroup?
                parent?.removeView(w)
                contentLayout.addView(w, contentLayout.childCount)
            }
            // Stored so that the next call compares against the order now on screen.
            containerViews = list
        }
    }

    /**
     * Creates the widget only once. It receives the view model's genericTool at creation time
     * under "EXTRA_REGISTERED_BLE_GENERIC_TOOL"; later tool changes reach it through
     * propagateTool.
     */
    fun addFirmwareFragment() {
        if (firmwareFragment == null) {
            val manager = supportFragmentManager
            val trans = a_2(manager)
            val tool = viewModel.genericTool
            val args = Bundle()
            args.putSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL", tool)
            val fragment = PendingOwnershipTransferRequestWidgetFragment()
            fragment.arguments = args
            firmwareFragment = fragment
            trans.f(firmwareFragment, firmwareContainer.id)
            trans.c()
        }
    }

    /**
     * Same one-time creation as addFirmwareFragment, for ToolLockingWidgetFragment in
     * ownershipContainer.
     */
    fun addOwnershipFragment() {
        if (ownershipFragment == null) {

            val manager = supportFragmentManager
            val trans = a_2(manager)
            val tool = viewModel.genericTool
            val args = Bundle()
            args.putSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL", tool)
            val fragment = ToolLockingWidgetFragment()

            fragment.arguments = args
            ownershipFragment = fragment
            trans.f(ownershipFragment, ownershipContainer.id)
            trans.c()
        }
    }

    /**
     * 539 is the request code openEditTool uses; other codes and non-OK results are ignored. The
     * registration is refreshed first, so propagateTool, reloadProduct, arrangeContainers and
     * populateMenu all work from the edited data.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 539) {
            if (resultCode == Activity.RESULT_OK) {
                reloadRegistration()
                propagateTool()
                reloadProduct()
                arrangeContainers()
                propagateTool()
                populateMenu()
            }
        }
    }

    /**
     * Runs loadDetails on every call, but registers the receiver for last-seen and owner-change
     * actions only once, guarded by toolUpdateReceiverRegistered.
     */
    fun registerToolUpdateReceiver() {
        loadDetails()
        if (!toolUpdateReceiverRegistered) {
            val receiver = RegisteredToolUpdatedBroadcastReceiver()
            registeredToolReceiver = receiver
            receiver.callbacks = GenericToolDetailsCallbacks(this)
            val filter = IntentFilter()
            filter.addAction("ACTION_LAST_SEEN_DOCUMENT_UPDATED")
            filter.addAction("ACTION_TOOL_OWNER_CHANGED")
            val localBroadcastManager = LocalBroadcastHelper.getInstance(this)
            localBroadcastManager.registerReceiver(
                receiver, filter
            )
            toolUpdateReceiverRegistered = true
        }

    }

    final override fun reloadRegistration() {
        viewModel.refreshRegistration()
    }

    /**
     * Needs productFragment, which loadDetails sets only when a generic tool exists. The tool read
     * from it replaces the view model's tool. If it is non-null, it is also pushed to the visible
     * info fragment and to the view models of the locking and pending-transfer widgets, which then
     * refresh their lock status and transfer info.
     */
    open fun propagateTool() {
        val tool = productFragment!!.getRegisteredTool()
        viewModel.genericTool = tool
        productFragment?.updateToolStatus()
        if (tool != null) {
            val fragment = infoFragment
            if (fragment != null && fragment.isVisible) {
                fragment.viewModel.versionState.value = tool
            }
            if (ownershipFragment != null) {
                ownershipFragment!!.getViewModel().registeredTool = tool
                ownershipFragment!!.getViewModel().refreshLockStatus()
            }
            if (firmwareFragment != null) {
                firmwareFragment!!.viewModel.tool = tool
                firmwareFragment!!.viewModel.updatePendingTransferInfo()
            }
        }
    }

    /** After a cloud sync (GenericToolDetailsCallbacks): the menu follows the tool read again. */
    fun refreshDetails() = updateMenuVisibility()

    /** After a cloud sync: the tool read again reaches the screen's fragments. */
    fun refreshToolState() = propagateTool()

    /**
     * The registration travels as "extraObject"; request code 539 links the result to
     * onActivityResult.
     */
    fun openEditTool() {
        val intent = Intent(this, EditToolActivity_::class.java)
        intent.putExtra("extraObject", viewModel.registration)
        startActivityForResult(intent, 539)
    }

    /**
     * The order matters: toolbar, dialog listeners and connected-product buttons are set up first.
     * The fragments are built from genericTool before super.setupContainers and reloadProduct use
     * them. Then the unsupported-schema dialog and the status text follow.
     */
    open fun loadDetails() {
        setupToolbar()
        createDialogCallbacks()
        openConnectedProduct()
        val tool = viewModel.genericTool
        if (tool != null) {
            val bundle = Bundle()
            bundle.putSerializable("productregistration", tool)
            val statusFragment = GenericToolStatusFragment()
            statusFragment.arguments = bundle
            productFragment = statusFragment
            val connectedToolModel = tool.connectedToolModel
            specsFragment = ToolLocationFragment.newInstance(tool)
            val registration = viewModel.registration
            // Gets the product found through the registration's productId, or null when there is
            // no registration.
            pdpFragment = BaseWidgetFragment.newInstance(
                if (registration != null) viewModel.findProductById(registration.productId) else null
            )
            // Video, support-document and ordering fragments need the connected tool model's
            // productId; without a model, those fields keep whatever they held before.
            if (connectedToolModel != null) {
                val productId = connectedToolModel.productId
                supportFragment = VideosFragment.newInstance(productId, false)
                featureFragment = SupportDocumentsFragment.newInstance(productId, false)
                val args = Bundle()
                args.putInt("ExtraProductId", productId)
                args.putBoolean("openedFromSupportLibrary", false)
                val orderingFragment = OrderingInformationFragment()
                orderingFragment.arguments = args
                serviceFragment = orderingFragment
            }
            val product = if (registration != null) viewModel.findProductById(registration.productId) else null
            // ProductInfoFragment is created only when the product has at least one related app.
            if (product != null && !viewModel.productRepository.getRelatedApps(product).isEmpty()) {
                detailsFragment = ProductInfoFragment.newInstance(product, false)
            }
        }
        super.setupContainers()
        reloadProduct()
        // The tool reports a schema this app does not know; offer an update when a newer app version is out
        if (tool != null && !tool.hasKnownSchemaRevision()) {
            // Example: a latest version of "3.2.0" parses above "3.1.6", so the two-button update
            // dialog with handler 0 appears. An equal, older or null version shows the one-button
            // notice instead.
            firmwareVersion = viewModel.localeManager.latestVersionAvailable
            val latestVersion = firmwareVersion
            if (latestVersion != null && LinkUtils.parseVersionNumber("3.1.6") < LinkUtils.parseVersionNumber(latestVersion)) {
                DialogHelper.createTwoButtonDialog(this, null,
                    String.format(
                        LinkUtils.getLocalizedResources(this)
                            .getString(R.string.firmware_version_is_not_supported_by_this_version_of_welsafen_link_please_consider_updating_to_the_latest_version),
                        LinkUtils.getLocalizedResources(this).getString(R.string.brand)
                    ),
                    LinkUtils.getLocalizedResources(this).getString(R.string.update), GenericToolDetailsActionHandler(this, 0),
                    LinkUtils.getLocalizedResources(this).getString(R.string.not_now), null).show()
            } else {
                DialogHelper.createOneButtonDialog(this, null,
                    String.format(
                        LinkUtils.getLocalizedResources(this)
                            .getString(R.string.tools_firmware_version_its_not_currently_supported_in_link_a_new_release_with_support_for_this_tool_will_be_available_soon),
                        LinkUtils.getLocalizedResources(this).getString(R.string.brand)
                    ),
                    LinkUtils.getLocalizedResources(this).getString(R.string.ok), null).show()
            }
        }
        // New registrations, flagged by the "isNewRegistration" extra, get scheduleUpdate with the
        // current registration.
        if (addedOnNew) {
            scheduleUpdate(viewModel.registration)
        }
        statusText.text = String.format(
            LinkUtils.getLocalizedResources(this).getString(R.string.view_details_on_dot_com),
            LinkUtils.getLocalizedResources(this).getString(R.string.brand_website)
        )
    }

    /**
     * Calls updateButtons only when the tool, its connected model and the matching product are all
     * present.
     */
    fun openConnectedProduct() {
        val tool = viewModel.genericTool
        if (tool != null && tool.connectedToolModel != null) {
            val id = tool.connectedToolModel.productId
            val p = viewModel.findProductById(id)
            if (p != null) {
                updateButtons(p)
            }
        }
    }

    /**
     * dialogListener (2) serves showConfirmDialog's Yes button; secondaryDialogListener gets
     * handler 1.
     */
    fun createDialogCallbacks() {
        dialogListener = GenericToolDetailsActionHandler(this, 2)
        secondaryDialogListener = GenericToolDetailsActionHandler(this, 1)
    }

    open fun updateMenuVisibility() {
        if (historyMenuItem != null) {
            // History is shown only in BLE range and only when the scan source's connection
            // reports one of the two listed characteristics. Identify below follows the same rule
            // with its own pair.
            val shown = viewModel.isInBleRange && (
                ((viewModel.bleScanSource.delegate as l4_2).d as UuidFilter)
                    .hasCharacteristic("56420203-a454-11eb-bcbc-0242ac130002") ||
                    ((viewModel.bleScanSource.delegate as l4_2).d as UuidFilter)
                        .hasCharacteristic(GattServiceUuids.uuid0403))

            historyMenuItem!!.setVisible(shown)
        }

        if (identifyMenuItem != null) {
            val shown = viewModel.isInBleRange && (
                ((viewModel.bleScanSource.delegate as l4_2).d as UuidFilter)
                    .hasCharacteristic("56420201-a454-11eb-bcbc-0242ac130002") ||
                    ((viewModel.bleScanSource.delegate as l4_2).d as UuidFilter)
                        .hasCharacteristic(GattServiceUuids.uuid0401))

            identifyMenuItem!!.setVisible(shown)
        }

        if (ownershipMenuItem != null) {
            // Shown when the tool model supports ownership and the user lacks owner rights. The
            // title is "request" when the tool's status is already Owned and "claim" otherwise.
            // For example, a tool owned by someone else gets "request ownership", and an unowned
            // one gets "claim ownership".
            ownershipMenuItem!!.setVisible(
                viewModel.registration != null &&
                        viewModel.registration.registeredBLETool != null &&
                        viewModel.registration.registeredBLETool.connectedToolModel != null && viewModel.registration.registeredBLETool.connectedToolModel.isSupportsOwnership && !viewModel.registration.registeredBLETool.isUserHasOwnerRights()
            )

            if (viewModel.registration.registeredBLETool != null && !viewModel.registration.registeredBLETool.isUserHasOwnerRights()
                && viewModel.registration.registeredBLETool.ownershipStatus == OwnershipStatusEnum.OwnershipStatusOwned
            ) {
                ownershipMenuItem!!.setTitle(LinkUtils.getLocalizedResources(this).getString(R.string.request_ownership))
            } else {
                ownershipMenuItem!!.setTitle(LinkUtils.getLocalizedResources(this).getString(R.string.claim_ownership))
            }
        }

        if (relinquishMenuItem != null) {

            // Needs owner rights, the opposite of the ownership item's condition, so at most one
            // of the two items is visible.
            val shown = viewModel.registration != null &&
                    viewModel.registration.registeredBLETool != null &&
                    viewModel.registration.registeredBLETool.connectedToolModel != null && viewModel.registration.registeredBLETool.connectedToolModel.isSupportsOwnership && viewModel.registration.registeredBLETool.isUserHasOwnerRights

            relinquishMenuItem!!.setVisible(shown)
        }
    }

    /**
     * Stops the BLE scan, then finishes without calling super.onBackPressed.
     */
    final override fun onBackPressed() {
        viewModel.bleScanSource.stopScan()
        finish()
    }

    /**
     * Expects viewModel to be set already, because it is assigned from the intent here. A
     * registration with a product logs a "View PDP" analytics event whose ReferringScreen is "My
     * Tools", with the product id and name as category and label.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (intent.hasExtra("isNewRegistration")) {
            addedOnNew = intent.getBooleanExtra("isNewRegistration", false)
        }

        if (intent.hasExtra("extraproductregistration")) {
            val reg = intent.extras!!.getSerializable("extraproductregistration") as ProductRegistration?

            if (reg != null) {
                viewModel.registration = reg
                if (reg.registeredBLETool != null && reg.registeredBLETool is RegisteredBLEGenericTool) {
                    viewModel.genericTool = reg.registeredBLETool as RegisteredBLEGenericTool
                }
            }
            if (viewModel.registration != null && viewModel.registration.product != null) {
                val map = LinkedHashMap<String, String>()
                val refering1 = "ReferringScreen"
                val refering2 = "My Tools"
                map[refering1] = refering2
                if (viewModel.registration.product != null) {
                    val category = viewModel.registration.productId.toString()
                    val label = viewModel.registration.productName
                    val builder =
                        DispatchingHandler(AnalyticsCategoryType.P, "View PDP", 14)
                    val _builder = KindedFactory("PDP", 0, viewModel.registration.product.productColor, "View")
                    val _builder2 = q2_2(
                        category, label, null,
                        map, 16
                    )
                    analyticsTracker.trackEvent(builder, _builder,
                        _builder2, true)
                }
            }
        }

        // The view model navigates through the same callbacks class the receivers use.
        viewModel.activityNavigator = GenericToolDetailsCallbacks(this)

        // The BLE receiver listens for the four range and connection actions; the flag keeps it
        // from being registered twice.
        if (!bleReceiverRegistered) {
            val btnFilter = f1_2.m(
                "DEVICE_IN_RANGE", "DEVICE_OUT_OF_RANGE", "STATE_CONNECTED",
                "STATE_DISCONNECTED"
            )
            val localBroadcastManager = LocalBroadcastHelper.getInstance(this)
            localBroadcastManager.registerReceiver(bleToolReceiver, btnFilter)
            bleReceiverRegistered = true
        }

        bleToolListener = ToolEventDispatcher(this, 1)
        bleToolReceiver.addListener(bleToolListener)
    }

    /**
     * Dismisses the tool-deleted dialog, unregisters the BLE and tool-update receivers and resets
     * their flags. It also clears the static holders and tool helper set in initDependencies, so
     * no later screen sees this tool.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (dialog3 != null) {
            dialog3!!.dismiss()
            dialog3 = null
        }
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(bleToolReceiver)
        bleReceiverRegistered = false
        bleToolReceiver.removeListener(bleToolListener)
        registeredToolReceiver?.let { LocalBroadcastHelper.getInstance(this).unregisterReceiver(it) }

        toolUpdateReceiverRegistered = false


        CurrentFirmwareToolHolder.tool = null
        SelectedToolHolder.tool = null
        ToolboxApplication.toolHelper = null
    }

    companion object {
        @JvmField
        val UNSET_VALUE = 0
    }
}
