/*
 * Loads the ordering information of one product and shows it as a list, with loading, retry and
 * error states. onCreate builds the view model on a ServiceCenterRemote and takes the product id
 * from the arguments. onViewCreated binds the views only when that product exists and is active,
 * and otherwise hides the root view. fetchOrderingInformation sends the request on the IO
 * scheduler and delivers results on the main thread to the observer stored in
 * viewModel.subscription. That field stops a second request from starting while one is running,
 * and onDestroyView disposes it. The view fields are lateinit, so the loading, error and fetch
 * methods may run only after the views are bound.
 */
package com.welsafen.softwaresolutions.link.fragments

import adapters.OrderingInformationAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.customViews.CustomLinearLayoutManager
import com.welsafen.softwaresolutions.link.dal.remote.ServiceCenterRemote
import com.welsafen.softwaresolutions.link.managers.ResultMapper
import com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver
import com.welsafen.softwaresolutions.link.viewmodels.OrderingInformationViewModel
import com.welsafen.softwaresolutions.link.managers.ResponseMapper
import io.reactivex.rxjava3.schedulers.Schedulers
import schedulers.SchedulerProvider

/**
 * Fragment responsible for display of OrderingInformations for one product
 */
class OrderingInformationFragment : Fragment() {
    @JvmField
    var pendingRefresh = false
    lateinit var recyclerView: RecyclerView
    lateinit var errorMessage: TextView
    lateinit var retryIcon: View
    lateinit var progressBar: View
    lateinit var failedAlert: View
    lateinit var txtLoading: View
    lateinit var containerLoading: View
    lateinit var adapterOrderingInformationGroups: OrderingInformationAdapter
    lateinit var onItemClickListener: ErrorMessagePresenter
    lateinit var onOrderingInformationRetrievedListener: ErrorMessagePresenter
    lateinit var viewModel: OrderingInformationViewModel

    /**
     * result is a visibility applied to the loading container; the failure alert and retry icon
     * appear only when result is VISIBLE and show is false. For example, (VISIBLE, true) shows the
     * spinner and loading text, (VISIBLE, false) shows the alert and retry icon, and (GONE, false)
     * hides the whole container. Nothing changes while the fragment is detached.
     */
    fun updateLoadingState(result: Int, show: Boolean) {
        if (isAdded) {
            progressBar.visibility = if (show) View.VISIBLE else View.GONE
            retryIcon.isClickable = true
            failedAlert.visibility = if (result == View.VISIBLE && !show) View.VISIBLE else View.GONE
            txtLoading.visibility = if (show) View.VISIBLE else View.GONE
            containerLoading.visibility = result
            retryIcon.visibility = if (result == View.VISIBLE && !show) View.VISIBLE else View.GONE
        }
    }

    fun fetchOrderingInformation() {
        updateLoadingState(View.VISIBLE, true)
        // INVISIBLE hides the error text but keeps its layout space.
        errorMessage.visibility = View.INVISIBLE
        val subscription = viewModel.subscription

        // Only start a new request when no request is running
        if (subscription == null || subscription.isDisposed) {
            // The observer is stored before subscribing, so a second call made during the request
            // finds a live subscription and does nothing.
            viewModel.subscription = GpsTimeoutObserver(viewModel, 5)
            val productId = viewModel.productId
            // These casts throw ClassCastException unless the handler wraps a ServiceCenterRemote,
            // which is the setup onCreate builds.
            val remote = (viewModel.apiHandler as FragmentActionHandler).target as ServiceCenterRemote
            val manager = remote.manager
            val token = manager.getLocaleCode()
            // retryWhen comes before the maps, so a retry resubscribes to the raw request. The
            // request runs on the IO scheduler. CleanupTask runs when the stream ends or is
            // disposed. The observer gets its callbacks on the main thread, where views may be
            // touched.
            remote.apiService.service().getOrderingInformationForProductId(productId, token)
                .retryWhen(manager.retryHandler)
                .map(ResultMapper.ORDERING_INFO_MAPPER)
                .map(ResponseMapper.ORDERING_INFORMATION_GROUPS)
                .subscribeOn(Schedulers.io())
                .doFinally(CleanupTask(viewModel, 17))
                .observeOn(SchedulerProvider.mainThread())
                .subscribe((viewModel.subscription as GpsTimeoutObserver?)!!)
        }
    }

    /**
     * Refreshes the adapter, then shows either the list or the error text. An empty
     * viewModel.items shows the error and hides the list.
     */
    fun updateErrorState() {
        adapterOrderingInformationGroups.notifyDataSetChanged()

        // Show the error message only when there is nothing to list
        if (viewModel.items.isEmpty()) {
            errorMessage.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            errorMessage.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the dependencies from the application component. The tool manager supplies the locale
     * code and retry handler used by fetchOrderingInformation. requireArguments throws
     * IllegalStateException when the fragment has no arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = ToolboxApplication.component
        val settingsProvider = component.settingsProvider.get()
        val application = component.appModule.application
        val toolboxApplication = application as ToolboxApplication
        val settingsStore = component.createSettingsStore()
        val toolManager = component.createToolManager()
        val apiClient = component.createAuthInterceptor()
        val apiContext = ServiceCenterRemote().apply {
            this.manager = toolManager
            this.apiService = apiClient
        }
        val apiHandler = FragmentActionHandler(apiContext, 22)
        viewModel = OrderingInformationViewModel(toolboxApplication, settingsStore, apiHandler)

        // If we have a productId extra, use that
        if (requireArguments().getInt("ExtraProductId", -1) != -1) {
            // -1 is the "absent" value, so without the extra the view model keeps its own default
            // productId.
            viewModel.productId = requireArguments().getInt("ExtraProductId", -1)
            val openedFromSupportModule = requireArguments().getBoolean("openedFromSupportLibrary", false)
        }
    }

    override fun onDestroyView() {
        // Disposing before the view goes away stops result callbacks from reaching destroyed
        // views. It also triggers the doFinally cleanup.
        viewModel.subscription?.dispose()
        super.onDestroyView()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            bundle: Bundle?
    ): View {
        return inflater.inflate(
                R.layout.widget_fragment_ordering_information,
                container,
                false
        )
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val viewModel = this.viewModel
        val globalProductRegistration = viewModel.productId
        // Look up the product by its ID
        val product = viewModel.productRepository.findProductByServerId(globalProductRegistration)

        // If the product is missing or inactive, the lateinit views stay unbound and no request is
        // made.
        if (product != null) {
            if (product.isActive) {
                recyclerView = view.findViewById<View>(R.id.ordering_information_list)!! as RecyclerView
                errorMessage = view.findViewById<View>(R.id.txt_error_message)!! as TextView

                retryIcon = view.findViewById(R.id.retry_icon)!!
                progressBar = view.findViewById(R.id.progress_bar)!!
                failedAlert = view.findViewById(R.id.failed_alert)!!
                txtLoading = view.findViewById(R.id.txt_loading)!!
                containerLoading = view.findViewById(R.id.container_loading)!!

                // A retry first redraws the error state from the current items, then starts a new
                // request. The request is skipped if one is still running.
                retryIcon.setOnClickListener {
                    val widgetFragmentResourceManager = this@OrderingInformationFragment
                    widgetFragmentResourceManager.updateErrorState()
                    widgetFragmentResourceManager.fetchOrderingInformation()
                }
                fetchOrderingInformation()

                onOrderingInformationRetrievedListener = ErrorMessagePresenter(this)
                viewModel.orderingInformationListener = onOrderingInformationRetrievedListener

                // We need to keep our own reference of the listener
                onItemClickListener = ErrorMessagePresenter(this)
                val context = requireContext()
                // The adapter is built over viewModel.items, the same list that updateErrorState
                // checks.
                val orderingInformationAdapter = OrderingInformationAdapter(context, onItemClickListener, viewModel.items)
                adapterOrderingInformationGroups = orderingInformationAdapter

                requireContext()
                recyclerView.layoutManager = CustomLinearLayoutManager(1)
                recyclerView.adapter = adapterOrderingInformationGroups
            } else {
                view.visibility = View.GONE
            }
        } else {
            view.visibility = View.GONE
        }
    }
}
