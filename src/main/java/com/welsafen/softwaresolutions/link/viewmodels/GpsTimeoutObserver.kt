/*
 * Routes the events of many RxJava streams through one DisposableObserver class: the integer kind
 * fixed at construction picks a branch in each of onNext, onError and onComplete, and target is
 * cast to the owner type that branch expects. A kind paired with an owner of another type fails
 * with ClassCastException at its first event. Branches copy emitted lists into the owner's backing
 * lists in place, persist products, tools and statistics through repositories and managers, and
 * then refresh the views of the owning fragment or activity, mostly only while it is added.
 * Several branches set or clear a pending flag on the fragment whether or not it is attached. In
 * onError and onNext any kind outside 0 to 15 falls into the else branch, which treats target as a
 * SessionViewModel.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import analytics.AnalyticsTracker
import android.content.Context
import android.os.Build
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.activities.DrainCleanerGraphMapper
import com.welsafen.softwaresolutions.link.activities.DrainCleanerWebViewClient
import com.welsafen.softwaresolutions.link.activities.EventCodesHistoryActivity
import com.welsafen.softwaresolutions.link.activities.EventCodesHistoryActivity_
import com.welsafen.softwaresolutions.link.activities.ProductSupportLibraryActivity
import com.welsafen.softwaresolutions.link.activities.ProductSupportLibraryActivity_
import com.welsafen.softwaresolutions.link.customViews.DispatchingClickListener
import com.welsafen.softwaresolutions.link.fragments.StateChangeListener
import com.welsafen.softwaresolutions.link.fragments.ChangeProfileDialog
import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler
import com.welsafen.softwaresolutions.link.fragments.ActivityActionTask
import com.welsafen.softwaresolutions.link.fragments.ErrorMessagePresenter
import com.welsafen.softwaresolutions.link.fragments.ProductInfoFragment
import com.welsafen.softwaresolutions.link.fragments.ProfileChangeCallback
import com.welsafen.softwaresolutions.link.fragments.SeeScanToolBaseFragment
import com.welsafen.softwaresolutions.link.fragments.SeeScanStatusFragment
import com.welsafen.softwaresolutions.link.fragments.ServiceCentersFragmentTask
import com.welsafen.softwaresolutions.link.fragments.ServiceCentersListTask
import com.welsafen.softwaresolutions.link.fragments.ServiceCentersWidgetFragment
import com.welsafen.softwaresolutions.link.fragments.SessionListener
import com.welsafen.softwaresolutions.link.managers.BleScanSource
import com.welsafen.softwaresolutions.link.managers.ProductRepository
import com.welsafen.softwaresolutions.link.managers.RegisteredToolSyncManager
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager
import com.welsafen.softwaresolutions.link.model.BLEGenericTool
import com.welsafen.softwaresolutions.link.model.BLETool
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel
import com.welsafen.softwaresolutions.link.model.EventCode
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.ProductRegistration
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLESeeScanTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool
import com.welsafen.softwaresolutions.link.model.ServiceCenter
import com.welsafen.softwaresolutions.link.model.ServiceCenterProductCategory
import com.welsafen.softwaresolutions.link.model.SupportDocument
import com.welsafen.softwaresolutions.link.model.dto.GenericToolLastSeenDto
import com.welsafen.softwaresolutions.link.model.dto.LastSeenADMToolDto
import com.welsafen.softwaresolutions.link.model.dto.LastSeenFlexShaftToolDto
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadADMMotorStatisticsBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadFlexShaftMotorStatisticsBleOperationResult
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.webservices.dto.ReverseGeoCodingDTO
import app.input.ToolUtils
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.NotImplementedError
import helpers.GenericToolHelper
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import androidx.core.content.ContextCompat as PermissionUtils
import retrofit2.HttpException
import schedulers.SchedulerProvider
import threading.MainThreadExecutor as UiThreadRunner
import java.io.File
import java.sql.SQLException
import java.util.Objects

/**
 * Shared observer whose behaviour is selected by [kind]; [target] is the object
 * that receives the results of the observed stream.
 */
class GpsTimeoutObserver(val target: Any, val kind: Int) : DisposableObserver<Any>() {
    /**
     * Completion reacts only for kinds 3, 8, 13 and 15. Kinds 0, 1, 2, 4, 6, 7, 9, 10, 11, 12 and
     * 14 return at once, and so does any value not listed. Each reacting branch casts target to
     * its owner type before doing anything else.
     */
    override fun onComplete() {
        val owner = target
        when (kind) {
            0, 1, 2 -> Unit
            3 -> {
                // Kind 3 calls the owner's composeHandler on completion, and onError makes the
                // same call after printing the trace, so the handler runs whether the stream ends
                // normally or fails. A null handler skips the call.
                val callback = (owner as BaseToolViewModel).composeHandler
                callback?.c()
            }
            4 -> return
            5 -> throw NotImplementedError("An operation is not implemented: Not yet implemented")
            6, 7 -> return
            8 -> {
                // For kind 8, completion and error both end by disposing the observer stored on
                // the holder. The isDisposed check skips the call when it is already disposed, and
                // a null stored observer is left alone.
                val holder = owner as androidx.compose.foundation.lazy.staggeredgrid.o_2
                val observer = (holder.e as GpsTimeoutObserver?)
                if (observer != null && !observer.isDisposed()) {
                    ((holder.e as GpsTimeoutObserver)).dispose()
                }
                return
            }
            13 -> {
                val viewModel = owner as SupportDocumentsViewModel
                val tag = viewModel.tag
                val documents = viewModel.documents
                // A null documents list shows nothing. Only a list that is present and empty
                // produces the no-documents message.
                if (documents != null && documents.isEmpty()) {
                    val listener = viewModel.view
                    listener?.showErrorMessage(LinkUtils.getLocalizedContext(viewModel.application).getString(R.string.there_are_no_documents_for_this_product))
                }
                // The documents observer is released after completion. The error branch of kind 13
                // does the same, except on its 404 path, which returns first.
                SupportDocumentsViewModel.disposeQuietly(viewModel.documentsObserver)
                return
            }
            9, 10, 11, 12 -> return
            15 -> {
                // The press tool sync of the usage screen (ToolUsageViewModel) has ended.
                val viewModel = owner as ToolUsageViewModel
                // The listener cast is nullable, so with no listener attached the end of the
                // session is dropped.
                val listener = (viewModel.listener as SessionListener?)
                listener?.onSessionFinished()
                return
            }
            14 -> return
            else -> return
        }
    }

    /**
     * Errors are routed by kind, as in completion. Most branches turn the Throwable into
     * user-facing text, either through ToolUtils.getErrorMessage or through a fixed localized
     * string chosen when Retrofit's HttpException carries a specific status code.
     */
    override fun onError(error: Throwable) {
        val owner = target
        when (kind) {
            0 -> return
            1 -> {
                error.printStackTrace()
                // For kind 1, the cast chain leads from the holder to the event codes history
                // activity. A failed load replaces the loading state with the status text showing
                // the generic retry message.
                val activity: EventCodesHistoryActivity = (((owner as androidx.appcompat.widget.q2_2).g as com.google.common.reflect.g).d as EventCodesHistoryActivity_)
                // setVisibility takes the View constants: 0 is VISIBLE and 8 is GONE. Here the
                // loading container, the content and the status text are shown, while the empty
                // text and the progress bar are hidden.
                activity.loadingContainer.setVisibility(0)
                activity.emptyText.setVisibility(8)
                activity.contentContainer.setVisibility(0)
                activity.progressBar.setVisibility(8)
                activity.statusText.setVisibility(0)
                activity.statusText.setText(LinkUtils.getLocalizedContext(activity).getString(R.string.something_went_wrong_please_try_again))
                // The adapter is optional. When it is present it is told to redraw after the views
                // change.
                activity.eventCodesAdapter?.notifyDataSetChanged()
                return
            }
            2 -> {
                // For kind 2, a failure posts a task to the activity's UI thread only when a
                // listener exists and its fragment still has an activity. Otherwise the error is
                // dropped without a trace.
                val listener = ((owner as LoginViewModel).listener as StateChangeListener?)
                if (listener != null) {
                    val fragment = listener.fragment
                    if (fragment.getActivity() != null) {
                        fragment.getActivity()!!.runOnUiThread(androidx.activity.k_2(listener, 25))
                    }
                }
                return
            }
            3 -> {
                error.printStackTrace()
                val callback = ((owner as BaseToolViewModel).composeHandler)
                callback?.c()
                return
            }
            4 -> {
                error.printStackTrace()
                return
            }
            5 -> {
                // For kind 5, an HttpException with code 404 or 400 is reported as the product
                // having no ordering information. Any other error, for example a 500 or an
                // IOException, falls through to ToolUtils.getErrorMessage.
                val isHttpError = error is HttpException
                val viewModel = owner as OrderingInformationViewModel
                val application = (viewModel.application as ToolboxApplication)
                if (isHttpError) {
                    val httpError = error as HttpException
                    if (httpError.code() == 404 || httpError.code() == 400) {
                        // The cast is non-nullable, so kind 5 requires orderingInformationListener
                        // to be set before an error arrives. If it is null, the cast throws
                        // instead of showing the message.
                        val listener = viewModel.orderingInformationListener as ErrorMessagePresenter
                        listener.showError(LinkUtils.getLocalizedContext(application).getString(R.string.there_is_no_ordering_information_for_this_product))
                        return
                    }
                }
                val message = ToolUtils.getErrorMessage(application, error)
                val listener = viewModel.orderingInformationListener as ErrorMessagePresenter
                val fragment = listener.fragment
                // The error text, the loading state and the error state are updated only while the
                // fragment is added.
                if (fragment.isAdded()) {
                    // The same errorMessage view is made visible and then given the message text,
                    // once typed as View and once as TextView.
                    val errorView: View = fragment.errorMessage
                    errorView.setVisibility(0)
                    val errorText: TextView = fragment.errorMessage
                    errorText.setText(message)
                    fragment.updateLoadingState(0, false)
                    fragment.updateErrorState()
                }
                // pendingRefresh is set whether or not the fragment is added.
                fragment.pendingRefresh = true
                return
            }
            6 -> {
                // The scan found no tool before its timeout; the next resume scans again.
                error.printStackTrace()
                return
            }
            7 -> {
                // For kind 7, a failure falls back to loading the product's remote thumbnail URL
                // into the tool image, with the default product icon as placeholder. This differs
                // from onNext, which loads a local file.
                val viewModel = owner as ToolRegistrationPresenter
                error.message
                error.printStackTrace()
                // With no pages holder set, the error leaves only a stack trace.
                val holder = (viewModel.pages as com.google.common.reflect.g?)
                if (holder != null) {
                    val activity: ProductSupportLibraryActivity = (holder.d as ProductSupportLibraryActivity_)
                    val request = activity.picasso.load((activity.productViewModel.product as Product).getThumbnailUrl())
                    request.placeholder(R.drawable.default_product_icon)
                    request.into(activity.toolImage)
                }
                return
            }
            8 -> {
                val holder = owner as androidx.compose.foundation.lazy.staggeredgrid.o_2
                // For kind 8, the message is built with the holder's application cast to
                // ToolboxApplication. The title text shows it only while the product info fragment
                // is added.
                val message = ToolUtils.getErrorMessage((holder.h as ToolboxApplication), error)
                val callback = (holder.g as com.google.common.reflect.g?)
                if (callback != null) {
                    val fragment = callback.d as ProductInfoFragment
                    if (fragment.isAdded()) {
                        fragment.titleText.setVisibility(0)
                        fragment.titleText.setText(message)
                        fragment.updateViewState(0, false)
                    }
                    // loading is set whether or not the fragment is added.
                    fragment.loading = true
                }
                val observer = (holder.e as GpsTimeoutObserver?)
                if (observer != null && !observer.isDisposed()) {
                    ((holder.e as GpsTimeoutObserver)).dispose()
                }
                return
            }
            9 -> {
                // For kind 9, no tool is rebound on error. The status view is only refreshed, and
                // only when an action handler is set.
                val viewModel = owner as SeeScanTrackingViewModel
                val tag = viewModel.tag
                error.stackTrace
                val callback = viewModel.actionHandler
                if (callback != null) {
                    (callback.target as SeeScanStatusFragment).seeScanStatusView.refreshUI()
                }
                return
            }
            10 -> {
                owner as androidx.appcompat.widget.c0_2
                // For kind 10, any error shows the same failure dialog that an onNext of false
                // shows.
                val callback = (owner.f as ProfileChangeCallback)
                callback.showFailureDialog()
                Objects.toString(error)
                return
            }
            11 -> {
                val isHttpError = error is HttpException
                val viewModel = owner as ServiceCenterMapViewModel
                // For kind 11, a 404 shows the no-service-centers text with true. Other errors
                // pass false and are shown only when the message is non-null and non-empty, so an
                // empty message leaves the list fragment untouched.
                if (isHttpError && (error as HttpException).code() == 404) {
                    val listener = viewModel.listFragment
                    listener?.showError(LinkUtils.getLocalizedContext(viewModel.application).getString(R.string.no_service_centers_found_for_this_location), true)
                } else {
                    val message = ToolUtils.getErrorMessage(viewModel.application, error)
                    if (viewModel.listFragment != null && message != null && message.isNotEmpty()) {
                        viewModel.listFragment!!.showError(message, false)
                    }
                }
                return
            }
            12 -> {
                val viewModel = owner as ToolRegistrationPresenter
                // For kind 12, the message is built from the presenter's context, which must be a
                // ToolboxApplication, before the handler is checked.
                val message = ToolUtils.getErrorMessage((viewModel.context as ToolboxApplication), error)
                val handler = (viewModel.actionHandler as FragmentActionHandler?)
                if (handler != null) {
                    val fragment = handler.target as ServiceCentersWidgetFragment
                    // setPanelState runs before the isAdded check, so it is called even on a
                    // detached fragment. Only the alert text waits for isAdded, and flagPending is
                    // cleared either way.
                    fragment.setPanelState(8, false)
                    if (fragment.isAdded()) {
                        fragment.alertText.setVisibility(0)
                        fragment.alertText.setText(message)
                    }
                    fragment.flagPending = false
                }
                return
            }
            13 -> {
                val viewModel = owner as SupportDocumentsViewModel
                // For kind 13, the list falls back to the local store. Documents for pendingId are
                // queried from the storage manager, and only those whose local URL is non-null are
                // kept, each wrapped in SortableSupportDocument.
                val productId = viewModel.pendingId
                val documents = viewModel.documents
                documents.clear()
                try {
                    for (document in (viewModel.storageManager.queryDocumentsByProduct(productId) as List<SupportDocument>)) {
                        if (document.getLocalUrl() != null) {
                            documents.add(SortableSupportDocument(document))
                        }
                    }
                } catch (sqlException: SQLException) {
                    sqlException.printStackTrace()
                }

                // Example: a failed fetch with two stored local documents leaves two entries.
                // showErrorMessage then receives an empty string, and the observer is released.
                // With no local documents and a 404, the no-documents text is shown, and the
                // method returns before disposeQuietly.
                if (viewModel.documents.isEmpty()) {
                    if (error is HttpException && error.code() == 404) {
                        val listener = viewModel.view
                        listener?.showErrorMessage(LinkUtils.getLocalizedContext(viewModel.application).getString(R.string.there_are_no_documents_for_this_product))
                        return
                    } else {
                        // When no local documents exist and the error is not a 404, the generic
                        // message from ToolUtils is shown, and the branch then reaches
                        // disposeQuietly.
                        val message = ToolUtils.getErrorMessage(viewModel.application, error)
                        val listener = viewModel.view
                        listener?.showErrorMessage(message)
                    }
                } else {
                    val listener = viewModel.view
                    listener?.showErrorMessage("")
                }

                SupportDocumentsViewModel.disposeQuietly(viewModel.documentsObserver)
                return
            }
            14 -> {
                error.printStackTrace()
                return
            }
            15 -> {
                error.printStackTrace()
                // For kind 15, a failure is logged and the session listener, if set, is told the
                // session failed. This mirrors the onSessionFinished call on completion.
                val viewModel = owner as ToolUsageViewModel
                val listener = (viewModel.listener as SessionListener?)
                listener?.onSessionFailed()
                return
            }
            else -> {
                // Every kind that is not listed, including negative values and values above 15, is
                // handled as the videos case with a SessionViewModel owner.
                val isHttpError = error is HttpException
                val viewModel = owner as SessionViewModel
                // A 404 means the product has no videos. Other errors are shown in the fragment,
                // and refreshPending is set even when it is not added.
                if (isHttpError && (error as HttpException).code() == 404) {
                    val listener = viewModel.messageHandler
                    listener?.showMessage(LinkUtils.getLocalizedContext(viewModel.application).getString(R.string.there_are_no_videos_for_this_product))
                } else {
                    val message = ToolUtils.getErrorMessage(viewModel.application, error)
                    val listener = viewModel.messageHandler
                    if (listener != null) {
                        val fragment = listener.fragment
                        if (fragment.isAdded()) {
                            fragment.emptyView.setVisibility(0)
                            fragment.emptyView.setText(message)
                            fragment.setLoadingState(0, false)
                            fragment.refresh()
                        }
                        fragment.refreshPending = true
                    }
                }
                return
            }
        }
    }

    /**
     * Each emission is cast to the type its kind expects, alongside target: a list, a map, a
     * String, a Boolean, a tool, a geocoding DTO or an operation result. A value of another type
     * throws ClassCastException before any state changes.
     */
    override fun onNext(o: Any) {
        val owner = target
        when (kind) {
            0 -> {
                val drainCleanerRun = o as DrainCleanerRunViewModel
                // For kind 0, the graph HTML is taken from the host activity's run view model.
                // Both !! assertions throw NullPointerException if the run or its detailed HTML is
                // missing.
                val listener: DrainCleanerGraphMapper? = (owner as ToolDescriptionsViewModel).hostActivity
                if (listener != null) {
                    val activity = listener.activity
                    val webView: WebView = activity.mWebView
                    // The web view client is replaced before loadData, so the new client is
                    // already installed for the load that follows.
                    webView.setWebViewClient(DrainCleanerWebViewClient(activity, 1))
                    val graphWebView: WebView = activity.mWebView
                    val runViewModel = activity.viewModel.runViewModel!!
                    val mDetailedGraphHtml = runViewModel.mDetailedGraphHtml!!
                    // With the encoding "base64", WebView.loadData decodes the data first.
                    // mDetailedGraphHtml must therefore already hold base64-encoded HTML, not raw
                    // markup.
                    graphWebView.loadData(mDetailedGraphHtml, "text/html", "base64")
                }
                return
            }
            1 -> {
                // Kind 1 receives a LinkedHashMap of sections in insertion order, each holding a
                // list of event codes. The sections are flattened into one list of rows in that
                // order.
                val map = (o as LinkedHashMap<*, *>)
                val monthDayFormatter: DateTimeFormatter = DateTimeFormat.forPattern("MMM dd")
                val dayYearFormatter: DateTimeFormatter = DateTimeFormat.forPattern("MMM dd, yyyy")
                val list = ArrayList<EventCodeInfo>()
                for (sectionedEventCodes in map.entries) {
                    val eventCodes = sectionedEventCodes.value as ArrayList<EventCode>
                    // sectionIndex is the row count before a section starts, and it is stored as
                    // count on every row of that section. For example, sections of 3 and 2 codes
                    // give counts 0, 0, 0 and then 3, 3.
                    val sectionIndex = list.size
                    for (eventCode in eventCodes) {
                        val date: String
                        // A code from the current year is printed as month abbreviation and
                        // two-digit day. A code from any other year also gets a comma and the
                        // four-digit year. A new DateTime is created per code to read the current
                        // year.
                        if (eventCode.getEventCodeDateTime().getYear() == DateTime().getYear()) {
                            date = monthDayFormatter.print(eventCode.getEventCodeDateTime())
                        } else {
                            date = dayYearFormatter.print(eventCode.getEventCodeDateTime())
                        }
                        val info = EventCodeInfo()
                        info.code = eventCode
                        info.message = date
                        info.count = sectionIndex
                        list.add(info)
                    }
                }
                // The holder's list is cleared and refilled rather than reassigned, so every
                // reference to that same list sees the new rows.
                val holder = owner as androidx.appcompat.widget.q2_2
                (holder.f() as ArrayList<Any?>).clear()
                (holder.f() as ArrayList<Any?>).addAll(list)
                val activity: EventCodesHistoryActivity = ((holder.g as com.google.common.reflect.g).d as EventCodesHistoryActivity_)
                // The empty view is shown only when eventCodesLoader has no entries.
                if ((activity.eventCodesLoader.f() as ArrayList<*>).isEmpty()) {
                    activity.emptyText.setVisibility(0)
                } else {
                    activity.emptyText.setVisibility(8)
                }

                // The loading container is hidden in both cases, and then the adapter, if present,
                // redraws.
                activity.loadingContainer.setVisibility(8)
                activity.eventCodesAdapter?.notifyDataSetChanged()
                return
            }
            2 -> {
                val dto = o as ReverseGeoCodingDTO
                // For kind 2, the formatted address from the reverse geocoding result is handed to
                // a UI-thread task only while the fragment has an activity and is added. Otherwise
                // the address is dropped.
                val listener = (owner as LoginViewModel).listener as StateChangeListener?
                if (listener != null) {
                    val formattedAddress = dto.getFormattedAddress()
                    val fragment = listener.fragment
                    if (fragment.getActivity() != null && fragment.isAdded()) {
                        fragment.getActivity()!!.runOnUiThread(androidx.activity.o_2(listener, formattedAddress, 16))
                    }
                }
                return
            }
            3 -> {
                val thumbnailLocalUrl = (o as String)
                val viewModel = owner as BaseToolViewModel
                // Kind 3 receives a local thumbnail path. The product is marked as having its
                // white background removed and is saved through the owner's productRepository.
                viewModel.product.setThumbnailLocalUrl(thumbnailLocalUrl)
                viewModel.product.setWhiteBackgroundRemoved(true)
                viewModel.productRepository.updateProduct(viewModel.product)
                return
            }
            4 -> {
                // Kind 4 rebuilds two lists from scratch on every scan result. nearbyTools keeps
                // the scanned BLE tools that are not registered yet, and pressToolRepository holds
                // one ToolHolder per nearby tool with its product image path. An empty scan leaves
                // both lists empty.
                val list = (o as List<*>)
                list.size
                val viewModel = owner as PressToolViewModel2
                (viewModel.nearbyTools as ArrayList<*>).clear()
                (viewModel.pressToolRepository as ArrayList<*>).clear()
                val empty = list.isEmpty()
                val nearbyTools = viewModel.nearbyTools as ArrayList<BLETool>
                if (!empty) {
                    for (bleTool in list as List<BLETool>) {
                        // The registered tools are reloaded from the local store with
                        // getToolsByType(null) for each scanned tool, replacing the contents of
                        // scannedTools each time.
                        val registeredBLETools = viewModel.scannedTools as ArrayList<RegisteredBLETool>
                        registeredBLETools.clear()
                        try {
                            registeredBLETools.addAll((viewModel.syncManager as RegisteredToolSyncManager).localStore.getToolsByType(null) as List<RegisteredBLETool>)
                        } catch (sqlException: SQLException) {
                            sqlException.printStackTrace()
                        }

                        // A scanned tool is skipped when any registered tool matches it through
                        // hasSameSerialNrAndIdAsBLETool. For example, with A registered and A and
                        // B scanned, only B stays. With no registered tools nothing is skipped
                        // here.
                        if (!registeredBLETools.isEmpty()) {
                            var found = false
                            for (registeredBLETool in registeredBLETools) {
                                if (registeredBLETool.hasSameSerialNrAndIdAsBLETool(bleTool)) {
                                    found = true
                                    break
                                }
                            }

                            if (found)
                                continue
                        }

                        // Generic tools stuck in the bootloader are left out. Every other
                        // unregistered tool is added, in scan order.
                        if (bleTool is BLEGenericTool) {
                            if (!bleTool.isStuckInBootloader()) {
                                nearbyTools.add(bleTool)
                            }
                        } else {
                            nearbyTools.add(bleTool)
                        }
                    }
                }

                for (connectedTool in nearbyTools) {
                    val toolItem = ToolHolder(connectedTool)
                    val toolModelId = connectedTool.getToolModelId()
                    // The image path is resolved through the tool model's product id. A missing
                    // model, a missing product or a failed query leaves imagePath null.
                    val model: ConnectedToolModel? = (viewModel.assetManager as ToolAssetManager).findModelById(toolModelId)
                    var product: Product? = null
                    if (model != null) {
                        val productId = model.getProductId()
                        try {
                            product = (viewModel.productRepository as ProductRepository).findProductByServerId(productId)
                        } catch (sqlException: SQLException) {
                            sqlException.printStackTrace()
                        }
                    }

                    toolItem.imagePath = product?.getThumbnailLocalUrl()
                    (viewModel.pressToolRepository as ArrayList<ToolHolder>).add(toolItem)
                }

                // The fragment's views are updated only when a scan listener is set and its
                // fragment has an activity and is added.
                val listener = (viewModel.scanListener as ActivityActionTask?)
                if (listener != null) {
                    val fragment = listener.fragment
                    if (fragment.getActivity() != null && fragment.isAdded()) {
                        fragment.adapter.g()
                        // The tool list is shown only when Bluetooth is on, fine location is
                        // granted and GPS is on. From API 31, BLUETOOTH_CONNECT and BLUETOOTH_SCAN
                        // must also be granted, and checkSelfPermission returns 0 for
                        // PERMISSION_GRANTED.
                        if ((fragment.viewModel.scanSource as BleScanSource).isBluetoothEnabled() && fragment.hasFineLocationPermission() && fragment.isGpsEnabled()) {
                            val context: Context = fragment.requireContext()
                            if (Build.VERSION.SDK_INT < 31 || PermissionUtils.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == 0 && PermissionUtils.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN") == 0) {
                                fragment.toolList.setVisibility(0)
                                // With no tools found, the no-tools text, the scanning view and
                                // the ripple animation are visible. With tools found, all three
                                // are hidden. The trigger text is hidden in both cases.
                                if ((fragment.viewModel.pressToolRepository as ArrayList<*>).isEmpty()) {
                                    fragment.noNearbyToolsText.setVisibility(0)
                                    fragment.scanningView.setVisibility(0)
                                    fragment.rippleAnimationView.setVisibility(0)
                                    fragment.activateTriggerText.setVisibility(8)
                                } else {
                                    fragment.noNearbyToolsText.setVisibility(8)
                                    fragment.scanningView.setVisibility(8)
                                    fragment.rippleAnimationView.setVisibility(8)
                                    fragment.activateTriggerText.setVisibility(8)
                                }

                                return
                            }
                        }

                        // Every failed precondition above lands here: the list is hidden, and the
                        // scanning view is shown without the ripple animation or the no-tools
                        // text.
                        fragment.toolList.setVisibility(8)
                        // The text for devices without Bluetooth LE is only ever shown here, never hidden.
                        if (!LinkUtils.hasBluetoothLe(fragment.getActivity())) {
                            fragment.bluetoothOffText.setVisibility(0)
                        }

                        fragment.noNearbyToolsText.setVisibility(8)
                        fragment.scanningView.setVisibility(0)
                        fragment.rippleAnimationView.setVisibility(8)
                        fragment.activateTriggerText.setVisibility(8)
                    }
                }

                return
            }
            5 -> {
                val list = (o as List<*>)
                val viewModel = owner as OrderingInformationViewModel
                // Kind 5 copies the emitted ordering items into the owner's items list in place
                // before testing it for emptiness.
                val orderingInformation = viewModel.items as ArrayList<Any?>
                orderingInformation.clear()
                orderingInformation.addAll(list)
                // An empty list reports no ordering information. A non-empty one hides the error
                // view and clears pendingRefresh.
                if (orderingInformation.isEmpty()) {
                    val listener = viewModel.orderingInformationListener as ErrorMessagePresenter
                    listener.showError(LinkUtils.getLocalizedContext(viewModel.application as ToolboxApplication).getString(R.string.there_is_no_ordering_information_for_this_product))
                } else {
                    val listener = viewModel.orderingInformationListener as ErrorMessagePresenter
                    val fragment = listener.fragment
                    if (fragment.isAdded()) {
                        fragment.updateLoadingState(8, false)
                        val errorView: View = fragment.errorMessage
                        errorView.setVisibility(8)
                        fragment.updateErrorState()
                    }

                    fragment.pendingRefresh = false
                }

                return
            }
            6 -> {
                // The scan found the press tool: it is connected.
                ToolConnectionViewModel.connect(owner as ToolConnectionViewModel, o as BLETool)
                return
            }
            7 -> {
                // Kind 7 receives a local thumbnail path. The image view is updated only if a
                // pages holder is set, but the product is updated and saved in every case.
                val thumbnailLocalUrl = (o as String)
                val viewModel = owner as ToolRegistrationPresenter
                val holder = (viewModel.pages as com.google.common.reflect.g?)
                if (holder != null) {
                    // Picasso loads the local file into the tool image, with the default product
                    // icon as placeholder until it arrives.
                    val activity: ProductSupportLibraryActivity = (holder.d as ProductSupportLibraryActivity_)
                    val file = File(thumbnailLocalUrl)
                    val request = activity.picasso.load(file)
                    request.placeholder(R.drawable.default_product_icon)
                    request.into(activity.toolImage)
                }

                (viewModel.product as Product).setThumbnailLocalUrl(thumbnailLocalUrl)
                (viewModel.product as Product).setWhiteBackgroundRemoved(true)
                val product = viewModel.product as Product
                // The product is saved through the presenter's tool field cast to
                // ProductRepository. That cast throws if tool holds anything else.
                val productManager = viewModel.tool as ProductRepository
                productManager.updateProduct(product)
                return
            }
            8 -> {
                // Kind 8 replaces the holder's list in place with the emitted items.
                val list = (o as List<*>)
                val holder = owner as androidx.compose.foundation.lazy.staggeredgrid.o_2
                (holder.f as ArrayList<Any?>).clear()
                (holder.f as ArrayList<Any?>).addAll(list)
                val callback = (holder.g as com.google.common.reflect.g?)
                if (callback != null) {
                    val fragment = callback.d as ProductInfoFragment
                    // The adapter is notified and loading is cleared without an isAdded check, as
                    // long as a callback holder is set. onError sets loading back to true.
                    fragment.ItemsAdapter.notifyDataSetChanged()
                    fragment.updateViewState(8, false)
                    fragment.loading = false
                }

                return
            }
            9 -> {
                // Kind 9 binds the emitted registered SeeScan tool to the status fragment, when an
                // action handler is set.
                val tool = (o as RegisteredBLESeeScanTool)
                val viewModel = owner as SeeScanTrackingViewModel
                val tag = viewModel.tag
                val callback = viewModel.actionHandler
                if (callback != null) {
                    val fragment = callback.target as SeeScanStatusFragment
                    fragment.bindTool(tool)
                    // The broadcast action follows isInRange and carries the tool's MAC address.
                    // For example, a tool out of range sends DEVICE_OUT_OF_RANGE.
                    if (!tool.isInRange()) {
                        SeeScanToolBaseFragment.sendToolBroadcast(fragment, "DEVICE_OUT_OF_RANGE", tool.getMacAddress())
                    } else {
                        SeeScanToolBaseFragment.sendToolBroadcast(fragment, "DEVICE_IN_RANGE", tool.getMacAddress())
                    }
                }

                return
            }
            10 -> {
                // Kind 10 receives a Boolean success flag. True records and closes the dialog, and
                // false shows the failure dialog.
                val booleanValue = o as Boolean
                val holder = owner as androidx.appcompat.widget.c0_2
                if (booleanValue) {
                    val callback = holder.f as ProfileChangeCallback
                    val dialog = callback.fragment
                    // The tracked change always carries the serial number of the registration held
                    // in the profile state. It carries a name only when the state provides one,
                    // and null otherwise.
                    ChangeProfileDialog.trackProfileChange(
                        dialog,
                        true,
                        if (dialog.profileState.j() != null) dialog.profileState.j()!!.name else null,
                        (dialog.profileState.p as ProductRegistration).getSerialNumber()
                    )
                    dialog.progressBar.setVisibility(8)
                    dialog.dismiss()
                } else {
                    val callback = holder.f as ProfileChangeCallback
                    callback.showFailureDialog()
                }

                return
            }
            11 -> {
                val list = (o as List<*>?)
                val viewModel = owner as ServiceCenterMapViewModel
                // Before the list is handled, the selected marker's icon is switched to the active
                // bitmap. This needs a selected key, a marker stored under that key and a ready
                // map.
                val selectedKey = viewModel.selectedMarkerKey
                val markers = viewModel.markers
                if (selectedKey != null && markers.get(selectedKey) != null && viewModel.isMapReady) {
                    val markerOptions: MarkerOptions = (markers.get(viewModel.selectedMarkerKey) as ServiceCenterMarker).markerOptions
                    // The active marker bitmap is built once with loadMarkerBitmap(true) and
                    // cached on the view model, so later results reuse it.
                    var bitmap = viewModel.activeMarkerBitmap
                    if (bitmap == null) {
                        bitmap = viewModel.loadMarkerBitmap(true)
                        viewModel.activeMarkerBitmap = bitmap
                    }

                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                } else {
                    // When the selected marker is missing or the map is not ready, the selection
                    // is cleared rather than kept.
                    viewModel.selectedMarkerKey = null
                }

                if (viewModel.listFragment != null) {
                    if (list != null && list.isNotEmpty()) {
                        val fragment = viewModel.listFragment!!.fragment
                        val fragmentViewModel = fragment.viewModel
                        // The analytics event is logged at most once per setup. After logEvent,
                        // the handler, the factory and the parameters are set to null, so later
                        // emissions skip this block until all three are set again.
                        if (fragmentViewModel.dispatchingHandler != null && fragmentViewModel.kindedFactory != null) {
                            val event = fragmentViewModel.analyticsParams
                            if (event != null) {
                                val category: ServiceCenterProductCategory? = fragmentViewModel.selectedCategory
                                if (category != null) {
                                    // With a selected category, its name is recorded as
                                    // ServiceCategory. Otherwise the product id and product name
                                    // are written into the event, with ReferringScreen set to "My
                                    // Tools".
                                    val categoryName = category.getCategoryName()
                                    (event.g as LinkedHashMap<String, String?>).put("ServiceCategory", categoryName)
                                } else {
                                    event.d = fragmentViewModel.productId.toString()
                                    val currentViewModel = fragment.viewModel
                                    val currentEvent = currentViewModel.analyticsParams!!
                                    currentEvent.e = currentViewModel.productName
                                    (currentEvent.g as LinkedHashMap<String, String?>).put("ReferringScreen", "My Tools")
                                }

                                (fragment.viewModel.analyticsParams!!.g as LinkedHashMap<String, String?>).put("NumberOfResults", list.size.toString())
                                // NumberOfResults is the emitted list size as a string, for
                                // example "12" for twelve centers. It is added to the parameters
                                // just before logging.
                                val tracker: AnalyticsTracker = fragment.analyticsTracker
                                val loggedViewModel = fragment.viewModel
                                tracker.logEvent(loggedViewModel.dispatchingHandler, loggedViewModel.kindedFactory, loggedViewModel.analyticsParams, true)
                                val clearedViewModel = fragment.viewModel
                                clearedViewModel.dispatchingHandler = null
                                clearedViewModel.kindedFactory = null
                                clearedViewModel.analyticsParams = null
                            }
                        }

                        val listFragment = fragment.serviceListFragment
                        listFragment.setLoadingVisible(false)
                        // The list fragment's registrationManager list is refilled in place. The
                        // categories, the result count and the empty state are then derived from
                        // it.
                        val items = listFragment.viewModel.registrationManager as ArrayList<Any?>
                        items.clear()
                        items.addAll(list)
                        listFragment.reloadCategories()
                        listFragment.updateResultCount((listFragment.viewModel.registrationManager as ArrayList<*>).size)
                        listFragment.setEmptyStateVisible((listFragment.viewModel.registrationManager as ArrayList<*>).isEmpty())
                        // When the list ends up empty while GPS is on and attached, a follow-up task
                        // is posted to the UI thread.
                        if ((listFragment.viewModel.registrationManager as ArrayList<*>).isEmpty() && listFragment.isGpsEnabled() && listFragment.getActivity() != null && listFragment.emptyView != null) {
                            listFragment.getActivity()!!.runOnUiThread(ServiceCentersListTask(listFragment, 2))
                        }

                        val loadingView = fragment.loadingView
                        if (loadingView != null) {
                            loadingView.setVisibility(8)
                        }

                        // A fragment task is posted through the main-thread executor. The map
                        // layout is then refreshed and the error view hidden.
                        UiThreadRunner.post(ServiceCentersFragmentTask(fragment, 0))
                        fragment.refreshMapLayout()
                        fragment.errorView.setVisibility(8)
                    } else {
                        // A null or empty result shows the no-service-centers text with true, as a
                        // 404 does in onError.
                        viewModel.listFragment!!.showError(LinkUtils.getLocalizedContext(viewModel.application).getString(R.string.no_service_centers_found_for_this_location), true)
                    }
                }

                return
            }
            12 -> {
                val list = (o as List<*>?)
                val viewModel = owner as ToolRegistrationPresenter
                if ((viewModel.actionHandler as FragmentActionHandler?) != null) {
                    if (list != null && list.isNotEmpty()) {
                        // Kind 12 uses only the first service center of a non-empty list and
                        // stores it in the presenter's toolManager field.
                        val center = list[0] as ServiceCenter
                        viewModel.toolManager = center
                        val fragment = (viewModel.actionHandler as FragmentActionHandler).target as ServiceCentersWidgetFragment
                        fragment.setPanelState(8, false)
                        if (fragment.isAdded()) {
                            fragment.updateGpsIndicator()
                            fragment.emptyView.setEnabled(true)
                            fragment.alertText.setVisibility(8)
                            fragment.emptyView.setVisibility(0)
                            var name = center.getName()
                            if (name != null) {
                                fragment.hintText.setText(center.getName())
                            }

                            val proximity = center.getProximity()
                            val unitOfMeasurement = center.getUnitOfMeasurement()
                            // The distance reads as proximity, then a space, then the unit. For
                            // example, 2.5 and "mi" give "2.5 mi".
                            fragment.statusText.setText("$proximity $unitOfMeasurement")
                            var address = center.getAddress1()
                            // A missing first address line hides the subtitle and empties its
                            // text, so no text from an earlier center remains.
                            if (address != null) {
                                fragment.subtitleText.setVisibility(0)
                                fragment.subtitleText.setText(center.getAddress1())
                            } else {
                                fragment.subtitleText.setVisibility(8)
                                fragment.subtitleText.setText("")
                            }

                            val cityLine = LinkUtils.formatServiceCenterAddress(center)
                            fragment.detailText.setText(cityLine)
                            var phone = center.getPhone()
                            // A phone number becomes telephone-link text from
                            // LinkUtils.buildTelephoneLink, with a DispatchingClickListener
                            // attached for this center. Without a number, the action text is
                            // emptied.
                            if (phone != null) {
                                val context = fragment.requireContext()
                                val formattedPhone = LinkUtils.buildTelephoneLink(context, center.getPhone())
                                fragment.actionText.setText(formattedPhone)
                                fragment.actionText.setOnClickListener(DispatchingClickListener(fragment, center, 4))
                            } else {
                                fragment.actionText.setText("")
                            }
                        }

                        fragment.flagPending = false
                    } else {
                        val callback = viewModel.actionHandler as FragmentActionHandler
                        val string = LinkUtils.getLocalizedContext((viewModel.context as ToolboxApplication)).getString(R.string.no_service_centers_found_for_this_location)
                        val fragment = callback.target as ServiceCentersWidgetFragment
                        fragment.setPanelState(8, false)
                        if (fragment.isAdded()) {
                            fragment.updateGpsIndicator()
                            // With no centers, the empty view is disabled and hidden, and the
                            // alert text is shown in its place.
                            fragment.emptyView.setEnabled(false)
                            fragment.alertText.setVisibility(0)
                            var permission: Boolean
                            // From API 23, location needs both the runtime permission and enabled
                            // location services. Below that, isLocationModeEnabled decides.
                            if (Build.VERSION.SDK_INT >= 23) {
                                permission = fragment.hasFineLocationPermission() && fragment.isGpsEnabled()
                            } else {
                                permission = fragment.isLocationModeEnabled()
                            }

                            // When location is usable, the no-service-centers text is shown.
                            // Otherwise the fragment's own alertTextContent is used.
                            if (permission) {
                                fragment.alertText.setText(string)
                            } else {
                                fragment.alertText.setText(fragment.alertTextContent)
                            }

                            fragment.emptyView.setVisibility(8)
                        }

                        // flagPending is cleared whether or not the fragment is added.
                        fragment.flagPending = false
                    }
                }

                return
            }
            13 -> {
                val list = (o as List<SupportDocument>)
                val viewModel = owner as SupportDocumentsViewModel
                // Kind 13 wraps each emitted document in SortableSupportDocument, replacing the
                // list contents in place.
                viewModel.documents.clear()
                for (document in list) {
                    val documents = viewModel.documents
                    documents.add(SortableSupportDocument(document))
                }

                // An empty list reports no documents. Otherwise, while attached, the fragment
                // reloads documents for the product and isDownloadPending is cleared.
                if (viewModel.documents.isEmpty()) {
                    val listener = viewModel.view
                    listener?.showErrorMessage(LinkUtils.getLocalizedContext(viewModel.application).getString(R.string.there_are_no_documents_for_this_product))
                } else {
                    val listener = viewModel.view
                    if (listener != null) {
                        val fragment = listener.fragment
                        if (fragment.getActivity() != null && fragment.isAdded()) {
                            fragment.setLoadingState(8, false)
                            fragment.emptyView.setVisibility(8)
                            if (fragment.isAdded()) {
                                val documentsViewModel = fragment.viewModel
                                // The fragment's view model reloads documents for its pendingId
                                // before documentsObserver.g() runs.
                                documentsViewModel.loadDocuments(documentsViewModel.pendingId)
                                fragment.documentsObserver.g()
                            }
                        }
                        fragment.isDownloadPending = false
                    }
                }

                return
            }
            14 -> {
                val result = o as BleOperationResult
                // Kind 14 receives a BLE operation result for the owner's current tool, which may
                // be null.
                val viewModel = owner as ToolHistoryFragmentViewModel
                val tool: RegisteredBLEGenericTool? = viewModel.currentTool
                // The tool answered, so it is recorded as seen here and now.
                viewModel.bleConnectionManager.updateLastSeen(tool)
                val connectedTool = viewModel.currentTool
                if (connectedTool != null) {
                    // The concrete type of the last-seen DTO decides which statistics are copied.
                    // A DTO of neither type is saved unchanged.
                    val serviceInfo: GenericToolLastSeenDto = GenericToolHelper.getLastSeenDto(connectedTool)
                    if (serviceInfo is LastSeenFlexShaftToolDto) {
                        // The result must be the statistics result type that matches the DTO, or
                        // the cast throws ClassCastException. Null statistics stay null through
                        // the ?. conversions.
                        result as ReadFlexShaftMotorStatisticsBleOperationResult
                        val info = serviceInfo as LastSeenFlexShaftToolDto
                        val totalMotorRun = result.totalMotorRuntime
                        info.totalMotorRuntime = totalMotorRun?.toLong()
                        val totalCableAdvanced = result.totalLifeCableAdvanced
                        info.totalLifeCableAdvanced = totalCableAdvanced?.toLong()
                        val clutchEvents = result.clutchTripEventCount
                        info.clutchTripEventCount = clutchEvents?.toInt()
                        val tempLimitEvents = result.temperatureLimitsEventCount
                        info.temperatureLimitEventCount = tempLimitEvents?.toInt()
                    } else if (serviceInfo is LastSeenADMToolDto) {
                        // For ADM tools, the time spent at high resistance is copied instead of
                        // the clutch and temperature counts.
                        result as ReadADMMotorStatisticsBleOperationResult
                        val info = serviceInfo as LastSeenADMToolDto
                        val motorRun = result.totalMotorRuntime
                        info.totalMotorRuntime = motorRun?.toLong()
                        val totalCableAdvanced = result.totalLifeCableAdvanced
                        info.totalLifeCableAdvanced = totalCableAdvanced?.toLong()
                        val highResistance = result.totalTimeSpentAtHighResistance
                        info.totalTimeSpentAtHighResistance = highResistance?.toLong()
                    }

                    // The DTO is saved for the tool before updateLocalTool(connectedTool, true)
                    // writes the tool back locally.
                    GenericToolHelper.saveLastSeenDto(serviceInfo, connectedTool)
                    viewModel.settingsManager.updateLocalTool(connectedTool, true)
                }

                // The history rows are rebuilt even when there is no registered tool.
                viewModel.updateToolHistoryList()
                return
            }
            15 -> {
                // Kind 15 ignores individual emissions. Only completion and error reach its
                // session listener.
                return
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val list = (o as List<Nothing>)
                val viewModel = owner as SessionViewModel
                // The owner's items are cleared and refilled with the emitted list before the
                // emptiness check.
                viewModel.items.clear()
                viewModel.items.addAll(list)
                // Videos case: an empty list reports no videos. Otherwise, while added, the error
                // view is hidden and the layout is updated; refreshPending is cleared either way.
                if (viewModel.items.isEmpty()) {
                    val listener = viewModel.messageHandler
                    listener?.showMessage(LinkUtils.getLocalizedContext(viewModel.application).getString(R.string.there_are_no_videos_for_this_product))
                } else {
                    val listener = viewModel.messageHandler
                    if (listener != null) {
                        val fragment = listener.fragment
                        if (fragment.isAdded()) {
                            fragment.setLoadingState(8, false)
                            fragment.emptyView.setVisibility(8)
                            fragment.refresh()
                        }
                        fragment.refreshPending = false
                    }
                }

                return
            }
        }
    }
}
