/*
 * Widget-sized reminders screen that inflates a layout with a container and, once its view exists,
 * places a RemindersFragment for the registered tool inside that container as a child fragment.
 * The tool comes from the view model that the base class fills in onCreate. The view is kept in a
 * field so findView can look up ids until onDestroyView clears it.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welsafen.softwaresolutions.link.R
import okhttp3.internal.connection.n_2
import views.ContentRefresher
import views.ViewFinder
import java.util.HashMap

class RemindersWidgetFragment : ProductRegistrationFragment(), ViewFinder, ContentRefresher {

    private var view: View? = null

    private val callbackHolder = n_2(1)

    init {
        HashMap<Any, Any>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Install this fragment's notifier while the base class is created, then restore the previous one
        val listenerBinder = n_2.b
        n_2.b = callbackHolder
        n_2.c(this)
        super.onCreate(savedInstanceState)
        n_2.b = listenerBinder
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the base class's view when it returns one, otherwise the widget layout.
        val view = super.onCreateView(inflater, container, savedInstanceState) ?: inflater.inflate(R.layout.widget_fragment_reminders, container, false)
        this.view = view
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Notify listeners that the views are available
        callbackHolder.b(this)
    }

    override fun findView(id: Int): View? {
        return view?.findViewById(id)
    }

    /**
     * Needs the base class to have found a tool in its arguments, otherwise the !! throws. The
     * tool is passed on under the key RemindersFragment reads.
     */
    override fun bindViews(callbackHolder: ViewFinder) {
        val connectedDevice = viewModel!!.tool!!
        val bundledArguments = Bundle()
        bundledArguments.putSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL", connectedDevice)
        val fragment = RemindersFragment()
        fragment.arguments = bundledArguments
        remindersFragment = fragment

        val transaction = androidx.compose.material.a_2.C(childFragmentManager, childFragmentManager)
        transaction.f(fragment, R.id.container_fragment_reminders)
        transaction.j()
    }

}
