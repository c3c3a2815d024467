/*
 * Hosts a Compose screen for a tool's pending ownership transfer. onCreate builds an
 * OwnershipTransferController from the application component's factories, takes the tool from the
 * fragment arguments and asks the controller to refresh the pending transfer info. onCreateView
 * then hands that same controller to PendingOwnershipTransferRequestComposable. onCreate must
 * therefore run before onCreateView, because the lateinit viewModel is read there.
 */
package com.welsafen.softwaresolutions.link.fragments

import analytics.AnalyticsTracker
import android.os.Bundle
import android.support.v4.media.f_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.dal.remote.ApiHolder
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler as CryptoKeyHolder
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.composables.PendingOwnershipTransferRequestComposable
import com.welsafen.softwaresolutions.link.viewmodels.OwnershipTransferController

class PendingOwnershipTransferRequestWidgetFragment : Fragment() {

    /**
     * Assigned only in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: OwnershipTransferController
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appComponent = ToolboxApplication.component

        // Create view model from factories
        val application = appComponent.appModule.application as ToolboxApplication
        // Each collaborator gets its own ApiHolder, built from a separate createApiService call,
        // and its own createToolManager result.
        val cryptoKeyHolder = CryptoKeyHolder(ApiHolder(appComponent.createApiService()), appComponent.createToolManager(), 5)
        val transferRequestSource = f_2(ApiHolder(appComponent.createApiService()), 25, appComponent.createToolManager(), false)
        val syncWorker = appComponent.createSyncWorker()
        val tracker = appComponent.settingsProvider.get() as AnalyticsTracker
        val settingsStore = appComponent.createSettingsStore()
        viewModel = OwnershipTransferController(application, cryptoKeyHolder, transferRequestSource, syncWorker, tracker, settingsStore)

        val activityIntent = arguments
        // With no arguments, the tool stays unset, but updatePendingTransferInfo still runs below.
        if (activityIntent != null) {
            // When arguments exist, they must carry the tool under this key. A missing value fails
            // the cast to the non-null type.
            viewModel.tool = activityIntent.getSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL") as RegisteredBLEGenericTool
        }

        // Runs on every onCreate, including after recreation, so the transfer info is fetched
        // again each time.
        viewModel.updatePendingTransferInfo()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Dispose of the Composition when the view's LifecycleOwner
            // is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                PendingOwnershipTransferRequestComposable(viewModel = viewModel)
            }
        }
    }
}
