/*
 * Shows one registered tool's connection state, battery, firmware warning and status message, and
 * hosts child fragments for firmware updates, event codes and ownership. onCreate assembles the
 * ToolDetailViewModel from the application component, selects the tool passed in the arguments,
 * and registers local broadcast receivers, which onDestroy unregisters. initialize refreshes the
 * status first and then attaches the children. getRegisteredTool reloads the tool from the
 * repository and pushes it into each existing child's view model and into the shared holders.
 * updateToolStatus is the common refresh path: it runs at most once per 500 ms and always ends by
 * adding or removing the ownership child.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.a_2
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.broadcastReceiver.BatteryLevelBroadcastReceiver
import com.welsafen.softwaresolutions.link.broadcastReceiver.CloudSyncBroadcastReceiver
import com.welsafen.softwaresolutions.link.customViews.BatteryStatusView
import com.welsafen.softwaresolutions.link.customViews.DispatchingClickListener
import com.welsafen.softwaresolutions.link.managers.SignedNonceRequestMapper
import com.welsafen.softwaresolutions.link.managers.FinallyAction
import com.welsafen.softwaresolutions.link.managers.ToolWriteMapper
import com.welsafen.softwaresolutions.link.managers.asStep
import com.welsafen.softwaresolutions.link.model.PublicKey
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.RefreshAction
import com.welsafen.softwaresolutions.link.viewmodels.ToolDetailViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel.Companion.SignedMessageType
import com.welsafen.softwaresolutions.link.viewmodels.ToolStatusViewModel
import org.joda.time.DateTime
import toolprovider.RegisteredToolProvider
import lifecycle.ToolFilter
import holders.CurrentFirmwareToolHolder as ErrorCodesToolHolder
import holders.SelectedToolHolder

/**
 * Wrapper for the combined status/update/eventcodes/ownership fragment common to all generic tools.
 */
open class ToolDetailsFragment : ToolboxBaseFragment(), RegisteredToolProvider {

	/**
	 * Assigned in onCreate; because it is lateinit, reading it before then throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var viewModel: ToolDetailViewModel

	/**
	 * These stay null until attachChildFragments creates the first two and updateOwnershipFragment
	 * creates the third; getRegisteredTool skips any that are still null.
	 */
	var firmwareUpdateFragment: GenericToolFirmwareUpdateAvailableFragment? = null
	var errorCodesFragment: GenericToolErrorCodesFragment? = null
	var toolOwnershipFragment: ToolLockingUserFragment? = null

	/**
	 * updateToolStatus reads these lateinit views during a full pass, so they must be assigned
	 * before its first call with a tool set.
	 */
	lateinit var statusText: TextView
	lateinit var statusMessage: TextView
	lateinit var lastRefreshedText: TextView
	lateinit var batteryStatusView: BatteryStatusView
	lateinit var firmwareLayout: LinearLayout
	lateinit var firmwareWarningText: TextView

	/**
	 * Kept so onDestroy unregisters the same instances; the null checks in onCreate stop this
	 * instance from registering a second receiver.
	 */
	var cloudSyncReceiver: CloudSyncBroadcastReceiver? = null
	var batteryLevelReceiver: BatteryLevelBroadcastReceiver? = null

	/**
	 * The view model doubles as the ToolFilter, and final keeps subclasses from supplying another.
	 */
	final override fun getLifecycleDelegate(): ToolFilter = viewModel

	/**
	 * Starts at the epoch, so the first updateToolStatus call passes the 500 ms check.
	 */
	var lastRefreshTime: DateTime = DateTime(0L)

	// The names the connection listener and the view model's observers know these by: the time of
	// the last refresh, a refresh of the status views, a reload of the tool after a sync, and the
	// tool state broadcasts.
	var disconnectedAt: DateTime
		get() = lastRefreshTime
		set(value) { lastRefreshTime = value }

	fun refreshState() = updateToolStatus()

	fun refreshView() = updateToolStatus()

	/**
	 * A tool that has just connected shows its status at once, and its clock is set to the phone's: a tool of
	 * Bluetooth spec 4 or later once its session is authorized (kind 23), as both signed writes read the tool's nonce.
	 */
	fun onToolConnected() {
		updateToolStatus()
		if (viewModel.registeredTool.connectedToolModel.bluetoothSpecVersion < 4) {
			requestClockCalibration()
		}
	}

	fun handleDisconnect() {
		// The tool is reloaded before the status pass so that it reads the repository's copy; the
		// return value is not needed here.
		getRegisteredTool()
		updateToolStatus()
	}

	/**
	 * Static entry points for Java callers; both just post the action through sendBroadcast, so
	 * both need an attached activity.
	 */
	companion object {
		@JvmStatic
		fun notifyState(fragment: ToolDetailsFragment, action: String, macAddress: String?) =
			fragment.sendBroadcast(action, macAddress)

		@JvmStatic
		fun trackEvent(fragment: ToolDetailsFragment, action: String, macAddress: String?) =
			fragment.sendBroadcast(action, macAddress)
	}

	override fun getRegisteredTool(): RegisteredBLEGenericTool? {
		// Update the tool to the latest version
		val currentTool = viewModel.toolState.tool
		// The in-range flag lives on the live status tool rather than on the stored record, so it
		// is saved before the reload and copied onto the new instance.
		if (currentTool != null) {
			val isInRange = currentTool.isInRange
			val statusTool = viewModel.toolState.tool
			if (statusTool != null) {
				val latestTool =
						viewModel.toolRepository.findTool(statusTool.serialNumber, statusTool.connectedToolModel, true)
				// Afterwards registeredTool and toolState.tool point to the same reloaded object.
				viewModel.registeredTool = latestTool
				viewModel.toolState.tool = latestTool
			}
			viewModel.toolState.tool?.isInRange = isInRange
		}
		// Without a status tool, registeredTool is returned unchanged, which may be null.
		val tool = viewModel.registeredTool
		if (tool != null) {
			// Hand the updated tool to the child fragments
			val firmwareFragment = firmwareUpdateFragment
			// Each shared holder is updated only when its matching child fragment exists.
			if (firmwareFragment != null) {
				firmwareFragment.viewModel.genericTool = tool
				SelectedToolHolder.tool = tool
			}
			val codesFragment = errorCodesFragment
			if (codesFragment != null) {
				codesFragment.viewModel.tool = tool
				ErrorCodesToolHolder.tool = tool
			}
			val ownershipFragment = toolOwnershipFragment
			if (ownershipFragment != null) {
				ownershipFragment.viewModel.registeredTool = tool
			}
		}
		return tool
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Build the view model from the application's dependencies
		val component = ToolboxApplication.component
		val application = component.appModule.application as ToolboxApplication
		val bleScanSource = component.createUploadQueue()
		val productRepository = component.productRepository()
		val locationManager = component.locationManager()
		val toolLockingSyncManager = component.toolLockingSyncManager()
		val toolDataSource = component.toolDataSourceProvider.get()
		val toolSyncService = component.toolSyncService()
		val lastSeenUpdater = component.lastSeenUpdater()
		// Every field is set by hand here, and application and bleManager must be in place before
		// onToolSelected reads them below.
		val detailViewModel = ToolDetailViewModel()
		detailViewModel.application = application
		detailViewModel.bleManager = bleScanSource
		detailViewModel.productDao = productRepository
		detailViewModel.locationManager = locationManager
		detailViewModel.networkManager = toolLockingSyncManager
		detailViewModel.prefsManager = toolDataSource
		// A tool of Bluetooth spec 4 or later is read through the V4 operations (its firmware summary
		// gives its spec version, which BluetoothSpecVersionSaver keeps for those only).
		if (((arguments?.getSerializable("productregistration") as RegisteredBLEGenericTool?)?.connectedToolModel?.bluetoothSpecVersion ?: 0) >= 4) {
			detailViewModel.prefsManager = com.welsafen.softwaresolutions.link.managers.ToolBleOperations(toolDataSource.queueManager)
		}
		detailViewModel.toolRepository = toolSyncService
		detailViewModel.connectionManager = lastSeenUpdater
		detailViewModel.analyticsTracker = component.analyticsLogger
		viewModel = detailViewModel

		// If we were passed a tool, use it to initialize everything
		if (arguments != null && arguments!!.getSerializable("productregistration") != null) {
			onToolSelected(arguments!!.getSerializable("productregistration") as RegisteredBLEGenericTool?)
		}

		if (cloudSyncReceiver == null) {
			// The listener wraps this fragment and hears the normal sync finished, tool sync
			// finished and sync error actions.
			cloudSyncReceiver = CloudSyncBroadcastReceiver(ToolConnectionListener(this))
			LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
				cloudSyncReceiver!!, IntentFilter().apply {
					addAction("CLOUD_NORMAL_SYNC_FINISHED")
					addAction("CLOUD_TOOL_SYNC_FINISHED")
					addAction("CLOUD_SYNC_ERROR")
				}
			)
		}
		if (batteryLevelReceiver == null) {
			// The handler is bound to this fragment with action 0, and the receiver listens only
			// for BATTERY_LEVEL_CHANGED.
			batteryLevelReceiver = BatteryLevelBroadcastReceiver(
				FragmentActionHandler(
					this, 0
				)
			)
			LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
				batteryLevelReceiver!!,
				IntentFilter().apply { addAction("BATTERY_LEVEL_CHANGED") })
		}
	}

	final override fun onDestroy() {
		super.onDestroy()
		 with (LocalBroadcastManager.getInstance(requireContext())) {
			          cloudSyncReceiver?.let { unregisterReceiver(it) }
			          batteryLevelReceiver?.let { unregisterReceiver(it) }
			      }
		// Cleared so that a later onCreate on this instance registers fresh receivers.
		cloudSyncReceiver = null
		batteryLevelReceiver = null
	}

	final override fun onResume() {
		super.onResume()
		// Show or hide the ownership fragment as needed
		updateOwnershipFragment()
	}

	final override fun onStop() {
		super.onStop()
		// Subscriptions are dropped and the connection closed only when the whole app is in the
		// background with a tool loaded; moving to another screen in the app keeps them.
		if (LinkUtils.isAppInBackground(viewModel.application) && viewModel.toolState.tool != null) {
			viewModel.disposeSubscriptions()
			if (viewModel.statusFragment != null) {
				viewModel.statusFragment!!.disconnect()
			}
		}
	}

	/**
	 * The status is refreshed before the connection listeners and children are set up. The
	 * children receive viewModel.registeredTool as it stands at this point.
	 */
	fun initialize() {
		updateToolStatus()

		this.viewModel.dialogFragment = ToolConnectionListener(this)
		this.viewModel.statusFragment = ToolConnectionListener(this)
		attachChildFragments()
	}

	/**
	 * Open so that subclasses can attach other children; both children receive the tool under the
	 * same "EXTRA_REGISTERED_BLE_GENERIC_TOOL" key.
	 */
	open fun attachChildFragments() {

		val tool = viewModel.registeredTool

		// Create argument bundles and fragments
		val firmwareFragmentArgs = Bundle()
		firmwareFragmentArgs.putSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL", tool)
		firmwareUpdateFragment = GenericToolFirmwareUpdateAvailableFragment().apply {
			this.arguments = firmwareFragmentArgs
		}
		val errorCodesFragmentArgs = Bundle()
		errorCodesFragmentArgs.putSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL", tool)
		errorCodesFragment = GenericToolErrorCodesFragment().apply {
			this.arguments = errorCodesFragmentArgs
		}

		// Add fragments to self
		val fragmentManager = childFragmentManager
		androidx.compose.material.a_2.C(fragmentManager, fragmentManager).apply {
			f(
				firmwareUpdateFragment!!, R.id.container_fragment_firmware_update
			)
			j()
		}
		a_2(childFragmentManager).apply {
			f(
				errorCodesFragment!!, R.id.container_fragment_event_codes
			)
			j()
		}

		// Ownership is a special case, as it may not need to be displayed in some scenarios
		updateOwnershipFragment()

	}

	fun updateToolStatus() {
		val latestTool = this.viewModel.registeredTool
		val toolStatusViewModel = this.viewModel.toolState
		// A pass needs a tool, an added fragment and at least 500 ms since the last pass. For
		// example, after a pass at 10,000 ms, a call at 10,200 ms is skipped and a call at 10,500
		// ms runs.
		if (latestTool != null && isAdded && DateTime.now().millis - lastRefreshTime.millis >= 500L) {
			lastRefreshTime = DateTime.now()
			batteryStatusView.setGenericToolboxItemViewModelAndRefreshUI(
				toolStatusViewModel, true
			)
			// The range flag here comes from registeredTool, while the headline below reads
			// toolState's tool; getRegisteredTool keeps the two in step.
			var isToolCurrentlyInRange = latestTool.isInRange
			if (toolStatusViewModel != null) {
				// RP251 tools never show a status message; other tools show it in red only when
				// the text is non-empty and the tool is in range.
				if (!GenericToolType.isRP251Tool(toolStatusViewModel.tool.connectedToolModel)) {
					val statusVal = toolStatusViewModel.buildStatusText()
					if (statusVal != null && statusVal.isNotEmpty() && isToolCurrentlyInRange) {
						statusMessage.visibility = View.VISIBLE
						statusMessage.text = statusVal
						statusMessage.setTextColor(
							ContextCompat.getColor(
								toolStatusViewModel.context, R.color.status_circle_red
							)
						)
					} else {
						statusMessage.visibility = View.GONE
					}
				} else {
					statusMessage.visibility = View.GONE
				}
			}
			// Out of range, the last-refreshed line reappears only if an earlier pass already
			// filled it.
			if (isToolCurrentlyInRange) {
				lastRefreshedText.visibility = View.GONE
			} else if (!LinkUtils.isNullOrEmpty(lastRefreshedText.text as String?)) {
				lastRefreshedText.visibility = View.VISIBLE
			}
			// Connected shows "connected", in range but not connected shows "connecting", and
			// otherwise "not connected" appears along with the last-seen time when one exists.
			if (this.viewModel.isConnectedToTool()) {
				statusText.text =
						LinkUtils.getLocalizedResources(requireContext()).getString(R.string.connected)
				lastRefreshedText.visibility = View.GONE
			} else {
				val isInRange = toolStatusViewModel?.tool?.isInRange ?: false
				if (isInRange) {
					statusText.text =
							LinkUtils.getLocalizedResources(requireContext()).getString(R.string.connecting)
					lastRefreshedText.visibility = View.GONE
				} else {
					statusText.text =
							LinkUtils.getLocalizedResources(requireContext()).getString(R.string.not_connected)
					val lastSeenText = toolStatusViewModel.getLastSeenText()
					if (lastSeenText != null && lastSeenText.isNotEmpty()) {
						lastRefreshedText.text = String.format(
							LinkUtils.getLocalizedResources(requireContext()).getString(R.string.last_refreshed_on),
							lastSeenText
						)
						lastRefreshedText.visibility = View.VISIBLE
					}
				}
			}
			// With a known schema revision, the firmware banner shows only for a firmware warning
			// on tools that are neither RP251 nor drain cleaners. Otherwise the battery is hidden
			// and the banner always shows an unsupported-firmware message.
			if (latestTool.hasKnownSchemaRevision()) {
				val showFirmware = toolStatusViewModel.hasFirmwareWarning() && !GenericToolType.isRP251Tool(
					toolStatusViewModel.tool.connectedToolModel
				) && !GenericToolType.isDrainCleanerTool(toolStatusViewModel.tool.connectedToolModel)
				firmwareLayout.visibility = if (showFirmware) View.VISIBLE else View.GONE
			} else {
				batteryStatusView.updateBatteryVisibility(false)
				firmwareLayout.visibility = View.VISIBLE
				// A null latest version takes the second, support-coming message.
				val lastSeenToolVersion = viewModel.locationManager.latestVersionAvailable
				// Tool firmware newer than 3.1.6 asks for an app update
				if (lastSeenToolVersion != null && LinkUtils.parseVersionNumber("3.1.6") < LinkUtils.parseVersionNumber(
						lastSeenToolVersion
					)
				) {
					firmwareWarningText.text = String.format(
						LinkUtils.getLocalizedResources(requireContext()).getString(R.string.firmware_version_is_not_supported_by_this_version_of_welsafen_link_please_consider_updating_to_the_latest_version),
						LinkUtils.getLocalizedResources(requireContext()).getString(R.string.brand)
					)
				} else {
					firmwareWarningText.text = String.format(
						LinkUtils.getLocalizedResources(requireContext()).getString(R.string.tools_firmware_version_its_not_currently_supported_in_link_a_new_release_with_support_for_this_tool_will_be_available_soon),
						LinkUtils.getLocalizedResources(requireContext()).getString(R.string.brand)
					)
				}
				// Tapping the banner passes the latest version to a DispatchingClickListener with
				// action 1.
				firmwareLayout.setOnClickListener(
					DispatchingClickListener(this, lastSeenToolVersion, 1)
				)
			}
		}

		// This runs even when the 500 ms check skipped the pass, so the ownership child can change
		// between refreshes.
		updateOwnershipFragment()
	}


	/**
	 * Builds a fresh status view model for the tool. onCreate calls it before any view exists, so
	 * it reads no views; subclasses may override it to add setup.
	 */
	open fun onToolSelected(productRegistration: RegisteredBLEGenericTool?) {

		val toolStatus = ToolStatusViewModel(viewModel.application, productRegistration, viewModel.bleManager)
		this.viewModel.registeredTool = productRegistration
		this.viewModel.toolState = toolStatus
		SelectedToolHolder.tool = productRegistration

	}

	fun sendBroadcast(action: String, macAddress: String?) {
		val intent =
				Intent(action)
		if (macAddress != null) {
			intent.putExtra("EXTRA_MAC_ADDRESS", macAddress)
		}
		// activity!! throws if the fragment is detached; the MAC extra is attached only when one
		// is given.
		LocalBroadcastManager.getInstance(activity!!).sendBroadcast(intent)
	}

	/**
	 * Adds the ownership child when tool locking becomes available and removes it when locking
	 * stops. In the two other states nothing happens, so repeated calls change nothing.
	 */
	fun updateOwnershipFragment() {
		val tool = this.viewModel.registeredTool
		if (toolOwnershipFragment == null && this.viewModel.isToolLockingAvailable(false)) {

			val args = Bundle()
			args.putSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL", tool)

			// Create the ownership fragment
			toolOwnershipFragment = ToolLockingUserFragment()
			toolOwnershipFragment!!.arguments = args

			// Show it
			try {
				val fragmentTransaction =
						a_2(childFragmentManager)
				fragmentTransaction.f(
					toolOwnershipFragment!!, R.id.container_fragment_tool_locking_user
				)
				fragmentTransaction.j()
			} catch (e: Exception) {
				// Fall back to committing right away, allowing state loss
				val fragmentTransaction = childFragmentManager.beginTransaction()
				fragmentTransaction.replace(
					R.id.container_fragment_tool_locking_user, toolOwnershipFragment!!
				)
				fragmentTransaction.commitNowAllowingStateLoss()
			}
		} else if (toolOwnershipFragment != null && !this.viewModel.isToolLockingAvailable(
				false
			)
		) {
			try {
				val fragmentTransaction =
						a_2(childFragmentManager)
				fragmentTransaction.m(toolOwnershipFragment!!)
				fragmentTransaction.j()
			} catch (e: Exception) {
				// Fall back to committing right away, allowing state loss
				val fragmentTransaction = childFragmentManager.beginTransaction()
				fragmentTransaction.remove(toolOwnershipFragment!!)
				fragmentTransaction.commitNowAllowingStateLoss()
			}

			// And remove it from our internal state
			toolOwnershipFragment = null
		}
	}

	/**
	 * For spec 4 or later this reads a nonce under a new message id, signs a SetRealTimeClock
	 * request with the owner key, and writes it to the tool. Only the first result is kept, and it
	 * is handed to a RefreshAction on this view model.
	 */
	open fun requestClockCalibration() {
		val tool = this.viewModel.registeredTool
		val refreshAction = RefreshAction(this.viewModel)
		val toolLockingSyncManager = this.viewModel.networkManager
		// Setting the real time clock needs Bluetooth spec version 4 or newer
		if (tool.connectedToolModel.bluetoothSpecVersion >= 4) {
			val keyType = PublicKey.TypeEnum.OWNER_KEY
			val messageType = SignedMessageType.SetRealTimeClock
			// Each request takes the next counter value as its id, so a counter at 41 yields "42",
			// and each nonce read gets a distinct id.
			val messageId = toolLockingSyncManager.messageCounter.incrementAndGet().toString()
			// The work runs on the manager's scheduler, and FinallyAction runs whether the chain
			// completes, fails or is disposed.
			toolLockingSyncManager.toolConnection.readNonce(messageId)
				.concatMap(SignedNonceRequestMapper(toolLockingSyncManager, keyType, messageType).asStep())
				.concatMap(ToolWriteMapper(toolLockingSyncManager, 6).asStep())
				.take(1L)
				.subscribeOn(toolLockingSyncManager.scheduler)
				.observeOn(g6.b_2.a())
				.doFinally(FinallyAction(toolLockingSyncManager, 3))
				.subscribe(ResultConsumer(refreshAction, 1))
		}
	}

}
