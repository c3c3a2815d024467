/*
 * Shows a Compose screen of ownership options for a connected tool. onCreate builds
 * ConnectedToolViewModel from the application component and copies the tool model, serial number
 * and registration flag from the arguments. For a registered tool whose stored record grants owner
 * rights, it preselects the owned option. It then starts an Rx loop that maps the tool's status
 * key through OwnershipTransferMapper about once per second into secondaryObserver. onDestroy
 * disposes that observer, which ends the loop, and onResume refreshes the tool status.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.dal.remote.ApiHolder
import com.welsafen.softwaresolutions.link.dal.remote.LinkOAuthClientHolder
import com.welsafen.softwaresolutions.link.managers.BleScanSource
import com.welsafen.softwaresolutions.link.managers.OrganizationsManager
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler as ToolSettingsManager
import com.welsafen.softwaresolutions.link.managers.ToolBleOperations
import com.welsafen.softwaresolutions.link.managers.asStep
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel
import com.welsafen.softwaresolutions.link.viewmodels.ConnectedToolViewModel
import com.welsafen.softwaresolutions.link.viewmodels.OwnershipRequestObserver
import com.welsafen.softwaresolutions.link.viewmodels.OwnershipTransferMapper
import io.reactivex.rxjava3.core.Observable
import app.link.repository.LinkDatabaseHolder
import java.util.concurrent.TimeUnit

class ToolOwnershipFragment: Fragment() {
    private lateinit var viewModel: ConnectedToolViewModel
    private lateinit var repository: BleScanSource
    fun getViewModel(): ConnectedToolViewModel {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = ToolboxApplication.component
        repository = component.createUploadQueue()
        viewModel = ConnectedToolViewModel(
            component.appModule.application as ToolboxApplication,
            component.createToolManager(),
            OrganizationsManager(LinkOAuthClientHolder(component.createApiService()), LinkDatabaseHolder(component.createLinkDatabaseHelper()), component.createToolManager()),
            android.support.v4.media.f_2(ApiHolder(component.createApiService()), 25, component.createToolManager(), false),
            ToolSettingsManager(component.createApiService(), component.createToolManager(), 5),
            component.createUploadQueue(),
            ToolBleOperations(component.bleOperationManager),
            component.registeredToolSyncManager(),
            component.settingsProvider.get(),
            component.productRepository()
        )

        arguments?.let {
            // The tool model argument is required. A missing value makes this non-null cast throw.
            viewModel.connectedToolModel = it.getSerializable("EXTRA_CONNECTED_TOOL_MODEL") as ConnectedToolModel
            // A missing serial number becomes an empty string instead of failing the cast.
            viewModel.connectedToolSerialNumber = (it.getSerializable("EXTRA_CONNECTED_TOOL_SERIAL_NUMBER") ?: "") as String
            getViewModel().let { m ->
                m.uiState.value = m.uiState.value.copy(isToolRegistered = it.getBoolean("EXTRA_IS_TOOL_REGISTERED"))
                val currentState = m.uiState.value
                if (currentState.isToolRegistered) {
                    val model = m.refreshToolStatusKey()
                    // If no stored tool matches, the owned option keeps its default selection.
                    val tool = m.registeredToolManager.localStore.findGenericTool(model, m.connectedToolModel, true)
                    tool?.let {
                        m.uiState.value = m.uiState.value.copy(isOptionOwnedSelected = tool.isUserHasOwnerRights)
                    }
                }
            }
        }
        val oldDisposable = viewModel.secondaryObserver
        // An existing observer is reused unless it is null or already disposed. A disposed
        // observer cannot receive further items.
        if (oldDisposable == null || oldDisposable.isDisposed) {
            viewModel.secondaryObserver = OwnershipRequestObserver(viewModel)
        }
        // Observable.just evaluates the status key once, here. Every repetition re-emits that same
        // key. Each mapped result is delayed one second before completion, and repeat then
        // resubscribes, so the step runs about once per second until secondaryObserver is
        // disposed.
        Observable.just(viewModel.refreshToolStatusKey())
            .concatMap(OwnershipTransferMapper(viewModel).asStep())
            .delay(1, TimeUnit.SECONDS)
            .repeat()
            .observeOn(io.reactivex.rxjava3.schedulers.e_2.b)
            .subscribeOn(g6.b_2.a())
            .subscribe(viewModel.secondaryObserver!!)

        getViewModel().refreshConnectionState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ToolOwnershipFragmentContent(this@ToolOwnershipFragment)()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        getViewModel().refreshToolStatus()
    }

    override fun onDestroy() {
        // Disposing the observer ends the repeating subscription started in onCreate. Otherwise
        // the loop would keep calling into the view model after the fragment is gone.
        viewModel.secondaryObserver?.dispose()
        super.onDestroy()
    }
}
