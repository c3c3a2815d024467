/*
 * Shows the notifications list as Compose content and keeps its view model's state current.
 * onCreate builds LinkNotificationsListFragmentViewModel from the application component, then
 * registers a local broadcast receiver for two actions. Each of those broadcasts, and every
 * onResume, calls updateState on the view model. onCreateView returns a ComposeView whose content
 * comes from LinkNotificationsListScaffoldLambda for this fragment. onDestroy unregisters the
 * receiver, pairing it with the registration in onCreate.
 */
package com.welsafen.softwaresolutions.link.fragments

import analytics.AnalyticsTracker
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.viewmodels.LinkNotificationsListFragmentViewModel

class LinkNotificationsListFragment : Fragment() {

    lateinit var viewModel: LinkNotificationsListFragmentViewModel
    lateinit var pushNotificationTriggerReceiver: BroadcastReceiver

    companion object {
        /**
         * Action names that senders broadcast through LocalBroadcastManager to make this list
         * refresh; both end in the same updateState call.
         */
        const val ACTION_TRIGGER_NOTIFICATIONS_LIST_UPDATE = "ACTION_TRIGGER_NOTIFICATIONS_LIST_UPDATE"
        const val ACTION_NOTIFICATIONS_SYNC_COMPLETED = "ACTION_NOTIFICATIONS_SYNC_COMPLETED"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to the
            // ComposeView being detached from its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { LinkNotificationsListScaffoldLambda(this@LinkNotificationsListFragment)() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appComponent = ToolboxApplication.component
        val app = appComponent.appModule

        // The view model is built directly in onCreate rather than through a ViewModelProvider, so
        // a new one is made for each fragment instance. It exists before the receiver is
        // registered and before onResume reads it.
        viewModel = LinkNotificationsListFragmentViewModel(
            app.delegate as ToolboxApplication,
            appComponent.createSearchRepository(),
            appComponent.createSettingsStore(),
            appComponent.settingsProvider.get() as AnalyticsTracker
        )

        // Registration needs viewModel to be set already, since the receiver's onReceive calls it.
        registerPushNotificationTriggerReceiver()
    }

    private fun registerPushNotificationTriggerReceiver() {
        pushNotificationTriggerReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                viewModel.updateState()
            }
        }
        LocalBroadcastHelper.getInstance(requireContext()).registerReceiver(
            pushNotificationTriggerReceiver, IntentFilter().apply {
                addAction(ACTION_TRIGGER_NOTIFICATIONS_LIST_UPDATE)
                addAction(ACTION_NOTIFICATIONS_SYNC_COMPLETED)
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because removal happens here and not in onPause or onStop, broadcasts keep refreshing
        // the view model while the fragment is stopped but not yet destroyed.
        LocalBroadcastHelper.getInstance(requireContext()).unregisterReceiver(pushNotificationTriggerReceiver)
    }

    override fun onResume() {
        super.onResume()
        viewModel.updateState()
    }
}
