/*
 * Implements many callback and Rx interfaces in one class. target holds the object a method works
 * on, and kind picks the branch in the methods that serve several callers. Each method that uses
 * target casts it to the type it expects, so an instance built with the wrong target throws
 * ClassCastException when called. apply turns drain cleaner records into day-grouped run models,
 * builds the current-location marker, or returns target itself. onSuccess and onFailure close a
 * support documents flow or notify a download listener, and test keeps only runs not yet stored.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.utils.ActionCallback
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.Toast

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.activities.SupportDocumentsActivity
import com.welsafen.softwaresolutions.link.activities.SupportDocumentsActivity_
import com.welsafen.softwaresolutions.link.fragments.ToolUsageFragment
import com.welsafen.softwaresolutions.link.model.DrainCleanerRun
import com.welsafen.softwaresolutions.link.model.ToolData
import com.welsafen.softwaresolutions.link.model.dto.GenericToolLastSeenDto
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType
import com.welsafen.softwaresolutions.link.model.isAutoRecordedValid
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.webservices.dto.ConnectedToolResponseDto

import helpers.GenericToolHelper
import io.reactivex.rxjava3.disposables.Disposable
import listeners.CloudSyncListener
import listeners.ToolDialogListener

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * kind is compared only with 1, 5 and 6; any other value takes the else branch in apply, onSuccess
 * and onFailure.
 */
class SwitchableCallback(
    val target: Any?,
    val kind: Int
) : i6.p_2<Any>, i6.o_2<Any, Any>, ToolDialogListener, i6.g<Any>, h6.c_2, CloudSyncListener, filters.ToolFilter {

    /**
     * Kind 6 dismisses the progress dialog if it is showing and shows a short localized failure
     * toast; nothing happens when the helper is null. Other kinds report the failure to the
     * download listener, if one is set.
     */
    fun onFailure() {
        when (kind) {
            6 -> {
                val helper = (target as androidx.appcompat.widget.q2_2).f as com.google.common.reflect.g?
                if (helper != null) {
                    val activity: SupportDocumentsActivity = helper.d as SupportDocumentsActivity_
                    val dialog = activity.removeProgressDialog
                    if (dialog != null && dialog.isShowing) {
                        activity.removeProgressDialog?.dismiss()
                    }
                    Toast.makeText(
                        activity,
                        LinkUtils.getLocalizedContext(activity).getString(R.string.failed),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else -> {
                (target as FileDownloadViewModel).downloadListener?.onDownloadFailed()
            }
        }
    }

    /**
     * Forwards the emitted event code list to the view model's subject; the unchecked cast fails
     * for anything that is not an ArrayList.
     */
    override fun accept(o: Any) {
        val eventCodesList = o as ArrayList<*>
        (target as GenericToolViewModel).toolSubject.onNext(eventCodesList)
    }

    override fun apply(o: Any): Any {
        when (kind) {
            1 -> {
                val viewModel = target as DrainCleanerUsageHistoryViewModel
                val selectedTool = viewModel.tool
                val drainCleanerUsageModels = ArrayList<DrainCleanerRunViewModel>()
                if (selectedTool != null) {
                    val autoRecordedRuns = ArrayList<DrainCleanerRunViewModel>()
                    // Only validated records of the selected tool are read, and toolManager must
                    // be non-null.
                    for (toolData in viewModel.toolManager!!.findByValidated(selectedTool, true)) {
                        val registeredBleGenericTool = toolData.registeredBleGenericTool
                        val document: Any = if (registeredBleGenericTool != null && GenericToolType.isDrainCleanerTool(
                                registeredBleGenericTool.connectedToolModel
                            )
                        ) com.google.gson.f_2().d(DrainCleanerRun::class.java, toolData.document) else Any()
                        val run = document as DrainCleanerRun
                        if (run.isAutoRecordedValid()) {
                            autoRecordedRuns.add(DrainCleanerRunViewModel(run, toolData))
                        }
                    }
                    // Runs are grouped by the UTC day on which they started
                    val runsByDay = autoRecordedRuns.sortedWith(SortComparator(1)).groupBy {
                        val startTime = DateTime(it.mDrainCleanerRun!!.startTimestamp).withZone(DateTimeZone.UTC)
                        startTime.dayOfYear.toString() + "_" + startTime.year
                    }
                    // groupBy keeps keys in order of first appearance and keeps the sorted order
                    // inside each group, so the output follows the comparator.
                    for ((_, runs) in runsByDay) {
                        // Every run of a day stores the index where its day starts: with 3 runs on
                        // the first day, those runs get 0 and the next day's runs get 3.
                        val firstIndexOfDay = drainCleanerUsageModels.size
                        for (model in runs) {
                            val drainCleanerRun = model.mDrainCleanerRun
                            val startTimestamp = model.mDrainCleanerRun!!.startTimestamp
                            // Dates are formatted with the view model's locale, and a null result
                            // is stored as an empty string.
                            val formattedDate = LinkUtils.getFormattedStringForUsageInfo(
                                viewModel.application,
                                DateTime(startTimestamp),
                                viewModel.locale
                            )
                            drainCleanerUsageModels.add(
                                DrainCleanerRunViewModel(drainCleanerRun, firstIndexOfDay, formattedDate ?: "", model.mToolData)
                            )
                        }
                    }
                }
                // With no selected tool, an empty list is emitted.
                return h6.n_2.just(drainCleanerUsageModels)
            }
            5 -> {
                val viewModel = target as ServiceCenterMapViewModel
                val currentLatLng = viewModel.locationManager.latLng
                // The marker sits at the location manager's current position; its icon is the
                // current-location drawable, scaled using the width dimension for both sides.
                val markerOptions = MarkerOptions().position(currentLatLng)
                val context = viewModel.application
                val drawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.current_location_map_marker)
                val bitmap = (drawable as? BitmapDrawable)?.bitmap?.let {
                    LinkUtils.scaleBitmapKeepAspect(
                        it,
                        context.resources.getDimension(R.dimen.dimen_user_current_location_width).toInt(),
                        context.resources.getDimension(R.dimen.dimen_user_current_location_width).toInt()
                    )
                }
                // A drawable that is not a BitmapDrawable leaves bitmap null, and the assertion
                // then throws.
                viewModel.markerOptions = markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap!!))
                // The marker options are kept on the view model, and only the position is emitted.
                return h6.n_2.just(currentLatLng)
            }
            else -> {
                // Any other kind ignores the input and returns target as the response DTO.
                return target as ConnectedToolResponseDto
            }
        }
    }

    /**
     * Refreshes the usage fragment's UI after a tool sync and is skipped when the fragment is
     * null.
     */
    override fun onToolSyncFinished() {
        val fragment = (target as ToolUsageViewModel).fragment as ToolUsageFragment?
        fragment?.refreshUi()
    }

    /**
     * refresh and onDialogConfirmed share one action: refreshing the drain cleaner parameters view
     * model.
     */
    override fun refresh() = onDialogConfirmed()

    override fun onDialogConfirmed() {
        (target as GenericDrainCleanerToolParametersFragmentViewModel).refresh()
    }

    /**
     * Normal sync completion and sync errors both reload the selected tool.
     */
    override fun onNormalSyncFinished() {
        val viewModel = target as ToolUsageViewModel
        viewModel.reloadSelectedTool()
        viewModel.communicationManager
    }

    /**
     * Kind 6 sets result -1 (Activity.RESULT_OK) and finishes the activity only when the progress
     * dialog was showing. Other kinds report completion to the download listener.
     */
    fun onSuccess() {
        when (kind) {
            6 -> {
                val helper = (target as androidx.appcompat.widget.q2_2).f as com.google.common.reflect.g?
                if (helper != null) {
                    val activity = helper.d as SupportDocumentsActivity_
                    val dialog = activity.removeProgressDialog
                    if (dialog != null && dialog.isShowing) {
                        activity.removeProgressDialog?.dismiss()
                        activity.setResult(-1, Intent())
                        activity.finish()
                    }
                }
            }
            else -> {
                (target as FileDownloadViewModel).downloadListener?.onDownloadCompleted()
            }
        }
    }

    override fun onSyncError() {
        val viewModel = target as ToolUsageViewModel
        viewModel.reloadSelectedTool()
        viewModel.communicationManager
    }

    override fun onComplete() {
    }

    /**
     * Only the message "Battery is absent!" is handled, and other errors are ignored. For it, -1
     * is stored as the battery level in the tool's last-seen data and the tool is updated locally.
     * Then BATTERY_LEVEL_CHANGED is broadcast locally and a one-button dialog asks the user to
     * insert the battery and power on the tool.
     */
    override fun onError(e: Throwable) {
        if (e.message == "Battery is absent!") {
            val batteryLevel: Int? = -1
            val viewModel = target as GenericToolEditViewModel
            val lastSeenDTO: GenericToolLastSeenDto = GenericToolHelper.getLastSeenDto(viewModel.genericTool)
            lastSeenDTO.batteryLevel = batteryLevel
            GenericToolHelper.saveLastSeenDto(lastSeenDTO, viewModel.genericTool)
            val genericTool = viewModel.genericTool
            viewModel.genericToolManager.updateLocalTool(genericTool, true)
            val activityNavigator = viewModel.activityNavigator
            val intent = Intent("BATTERY_LEVEL_CHANGED")
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activityNavigator.activity).sendBroadcast(intent)
            val activity = viewModel.activityNavigator.activity
            DialogHelper.createOneButtonDialog(
                activity,
                null,
                LinkUtils.getLocalizedContext(activity)
                    .getString(R.string.in_this_state_the_tool_is_not_using_the_main_battery_make_sure_the_battery_is_inserted_and_power_on_the_tool_in_order_to_identify_your_tool),
                LinkUtils.getLocalizedContext(activity).getString(R.string.ok),
                null as ActionCallback?
            ).show()
        }
    }

    override fun onStart() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    /**
     * Returns true when no stored record of the selected tool has a generated id of the fixed
     * prefix length ending in the run's index. Each underscore matches exactly one character, so
     * index 12 matches only ids that end in 12 after that many characters. selectedTool must be
     * set, or the assertion throws.
     */
    override fun test(o: Any): Boolean {
        val run = o as DrainCleanerRun
        val viewModel = target as DrainCleanerRunViewModel2
        val selectedTool = viewModel.selectedTool!!
        val index = run.index
        val toolDataManager = viewModel.toolDataManager
        // A run counts as new when no stored record of this tool has a generated id ending in its index
        return (toolDataManager.toolDataRepository.toolDataDao.queryBuilder().where()
            .eq("registeredBleGenericTool", selectedTool.id).and()
            .like("generatedId", "______________$index").queryForFirst() as ToolData?) == null
    }
}
