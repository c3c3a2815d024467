/*
 * Routes the completion, error and item events of one RxJava stream to one of four owners, picking
 * the branch from kind and casting owner to the class that kind expects. For account sync, onNext
 * sorts the countries and stores them in the locale model, and onComplete then rebuilds the input
 * fragment's pickers and opens one the user asked for while loading. On error that branch logs the
 * failure and shows an alert only when flag is set. The usage-history branch adds a page of items
 * and asks the activity to redraw, the ownership branch logs the result and copies new values into
 * the controller's state flow, and the last branch moves the map to a resolved location. Only
 * account sync reacts to onComplete.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.maps.model.LatLng
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.activities.DrainCleanerUsageHistoryActivity
import com.welsafen.softwaresolutions.link.activities.UsageHistoryUiTask
import com.welsafen.softwaresolutions.link.fragments.InputFragment
import com.welsafen.softwaresolutions.link.fragments.FingerprintChoiceListener
import com.welsafen.softwaresolutions.link.fragments.MapLocationTask
import com.welsafen.softwaresolutions.link.model.Country
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.webservices.dto.ConnectedToolResponseDto
import io.reactivex.rxjava3.observers.DisposableObserver
import org.joda.time.DateTime
import threading.MainThreadExecutor
import java.util.Collections

/**
 * kind selects the owner type and branch. 0 is AccountSyncViewModel, 1 is
 * DrainCleanerUsageHistoryViewModel, 2 is OwnershipTransferController, and any other value is
 * ServiceCenterMapViewModel. flag means something different in each kind.
 */
class ToolObserverCallback : DisposableObserver<Any> {
    /**
     * Fixed at construction, so the same branch of each callback runs for the observer's whole
     * life; an owner that does not match its kind fails with ClassCastException at the first
     * event.
     */
    val kind: Int
    /**
     * Held as Any so one observer class can serve four unrelated owners; every branch casts it
     * back before use.
     */
    val owner: Any?
    val flag: Boolean

    constructor(owner: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.owner = owner
        this.flag = flag
    }

    /**
     * Shortcut for the usage-history kind, where flag decides whether onNext empties the list
     * before adding the new items.
     */
    constructor(flag: Boolean, owner: DrainCleanerUsageHistoryViewModel) {
        kind = 1
        this.flag = flag
        this.owner = owner
    }

    private fun onAttach() = Unit
    private fun onDetach() = Unit
    private fun onPause() = Unit

    /**
     * By the time this runs, onNext has already stored the sorted country list, so the pickers
     * built below list the countries in that order.
     */
    override fun onComplete() {
        when (kind) {
            0 -> {
                val accountSyncViewModel = owner as AccountSyncViewModel
                accountSyncViewModel.tag
                val callback = accountSyncViewModel.progress
                // A null progress callback means no input screen is listening, so completion
                // changes nothing else.
                if (callback != null) {
                    val fragment = callback.d as InputFragment
                    fragment.hideProgress()
                    // Auto-filling from the locale runs before the default check, so a country it
                    // fills in is kept and the default is used only when nothing was found.
                    fragment.viewModel.locale.autoFillCountryAndLanguageFields()
                    if (fragment.viewModel.locale.getSelectedCountry() == null) {
                        fragment.selectDefaultCountry()
                    }
                    // When the fragment has no activity the picker is not rebuilt, but reset and
                    // the pending-picker checks below still run.
                    if (fragment.activity != null) {
                        val context: FragmentActivity? = fragment.activity
                        val countryItems: MutableList<CountrySelection> = ArrayList()
                        for (country in fragment.viewModel.locale.getCountryList()) {
                            countryItems.add(CountrySelection(country))
                        }
                        fragment.motionLayout = androidx.constraintlayout.motion.widget.h0_2(
                            context!!,
                            countryItems,
                            FingerprintChoiceListener(fragment, 2)
                        )
                    }
                    // Runs whether or not the picker was rebuilt above.
                    fragment.reset()
                    // A picker the user asked for while countries were loading opens now. The
                    // country request wins over the language request, and each pending flag is
                    // cleared only after show() runs, so a failed check leaves the request
                    // pending.
                    if (fragment.showCountryPickerPending) {
                        val bottomSheet = fragment.motionLayout
                        if (bottomSheet != null && bottomSheet.d != null) {
                            (bottomSheet.g as com.afollestad.materialdialogs.k_2).show()
                            fragment.showCountryPickerPending = false
                        }
                    } else if (fragment.showLanguagePickerPending) {
                        val activityPickerDialog = fragment.languageDialog
                        if (activityPickerDialog != null && activityPickerDialog.items != null) {
                            activityPickerDialog.show()
                            fragment.showLanguagePickerPending = false
                        }
                    }
                }
            }
        }
    }

    override fun onError(t: Throwable) {
        when (kind) {
            0 -> {
                t.printStackTrace()
                val callback = (owner as AccountSyncViewModel).progress
                if (callback != null) {
                    t.message
                    val fragment = callback.d as InputFragment
                    fragment.hideProgress()
                    // Even after a failed load a default country is chosen if none is selected, so
                    // the form still gets a country.
                    if (fragment.viewModel.locale.getSelectedCountry() == null) {
                        fragment.selectDefaultCountry()
                    }
                    // A null activity makes the safe call yield null, which is not false, so no
                    // alert is shown. A finishing activity or a false flag also keep the failure
                    // silent.
                    if (fragment.activity?.isFinishing == false && flag) {
                        fragment.showAlert(
                            LinkUtils.getLocalizedContext(fragment.requireContext())
                                .getString(
                                    R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem
                                )
                        )
                    }
                }
            }

            // Errors for the usage-history kind end loading and refresh the activity.
            1 -> {
                val viewModel = owner as DrainCleanerUsageHistoryViewModel
                viewModel.isLoading = false
                val historyCallback = viewModel.activityRef
                // With no activity attached, only the loading state is reset.
                if (historyCallback != null) {
                    val activity: DrainCleanerUsageHistoryActivity = historyCallback.activity
                    activity.runOnUiThread(UsageHistoryUiTask(activity, 7))
                }
            }

            2 -> {
                // flag true means accept. The same labels are used on success in onNext, so both
                // outcomes are logged under one event, with false and the throwable marking
                // failure.
                val eventLabel =
                    if (flag) "Accept Ownership Transfer" else "Decline Ownership Transfer"
                val action =
                    if (flag) "AcceptOwnershipTransfer-Click" else "DeclineOwnershipTransfer-Click"
                val controller = owner as OwnershipTransferController
                OwnershipTransferController.logOwnershipTransferEvent(controller, eventLabel, action, false, t)
                val flow = controller.stateFlow
                // The cast assumes the flow already holds a
                // PendingOwnershipTransferRequestStatusViewModel. The copy closes the wait dialog
                // and sets the error text from the app's resources.
                flow.value = (flow.value as PendingOwnershipTransferRequestStatusViewModel).copy(
                    isPleaseWaitDialogVisible = false,
                    popUpErrorMessage = controller.application.getString(R.string.something_went_wrong_please_try_again)
                )
            }

            else -> {
                val mapCallback = (owner as ServiceCenterMapViewModel).mapFragment
                // Without a map fragment the error is dropped. Otherwise the status view is reset
                // and follow-up map work is posted to the main thread.
                if (mapCallback != null) {
                    val mapFragment = mapCallback.fragment
                    mapFragment.statusView.reset()
                    MainThreadExecutor.post(MapLocationTask(mapFragment, 5))
                }
            }
        }
    }

    override fun onNext(t: Any) {
        when (kind) {
            0 -> {
                // The list is sorted in place and then handed to the locale model, so onComplete
                // builds the pickers from the sorted order.
                val countries = t as MutableList<Country>
                val localeModel = (owner as AccountSyncViewModel).locale
                Collections.sort(countries, androidx.compose.runtime.o_2(9) as Comparator<Country>)
                localeModel.setCountryList(countries)
                countries.size
            }

            2 -> {
                val response = t as ConnectedToolResponseDto
                val eventLabel =
                    if (flag) "Accept Ownership Transfer" else "Decline Ownership Transfer"
                val action =
                    if (flag) "AcceptOwnershipTransfer-Click" else "DeclineOwnershipTransfer-Click"
                val controller = owner as OwnershipTransferController
                OwnershipTransferController.logOwnershipTransferEvent(controller, eventLabel, action, true, null)
                val flow = controller.stateFlow
                val value = flow.value as PendingOwnershipTransferRequestStatusViewModel
                // When the response has no pending transfer, all three values are null and the
                // copy below clears the requested-by fields.
                val transferId = response.ownerPendingOwnershipTransfer?.id
                val createdBy = response.ownerPendingOwnershipTransfer?.createdBy
                val dateCreated = response.ownerPendingOwnershipTransfer?.dateCreated
                // DateTime.parse reads an ISO-8601 string and throws on any other format. The
                // pattern gives a short month name, a two-digit day and a four-digit year, using
                // the default locale.
                val createdDate = if (dateCreated != null)
                    DateTime.parse(dateCreated).toString("MMM dd, yyyy")
                else null
                flow.value = value.copy(
                    ownershipTransferRequestedId = transferId,
                    ownershipTransferRequestedBy = createdBy,
                    ownershipTransferRequestedDate = createdDate,
                    isPleaseWaitDialogVisible = false
                )
                // Sent after the state update; any local receiver registered for this action
                // string learns that the tool's owner changed.
                val intent = Intent("ACTION_TOOL_OWNER_CHANGED")
                LocalBroadcastManager.getInstance(controller.application).sendBroadcast(intent)
            }

            1 -> {
                val items = t as ArrayList<Any>
                val clearFirst = flag
                val viewModel = owner as DrainCleanerUsageHistoryViewModel
                // flag true replaces the list and false appends. For example, with 20 items held
                // and a page of 10 arriving, flag false leaves 30 and flag true leaves 10.
                if (clearFirst) {
                    (viewModel.itemsList as ArrayList<Any>).clear()
                }
                (viewModel.itemsList as ArrayList<Any>).addAll(items)
                // itemCount is set from the list after the change so that it matches the list
                // size.
                viewModel.itemCount = (viewModel.itemsList as ArrayList<Any>).size
                viewModel.isLoading = false
                val historyCallback = viewModel.activityRef
                if (historyCallback != null) {
                    val activity: DrainCleanerUsageHistoryActivity = historyCallback.activity
                    activity.runOnUiThread(UsageHistoryUiTask(activity, 7))
                }
            }

            else -> {
                val location = t as LatLng
                val mapCallback = (owner as ServiceCenterMapViewModel).mapFragment
                if (mapCallback != null) {
                    val mapFragment = mapCallback.fragment
                    // The location is marked as resolved before the camera moves, and flag is
                    // passed through as the third argument to showLocation.
                    mapFragment.setLocationResolved(true)
                    mapFragment.moveCameraTo(location, true)
                    mapFragment.showLocation(location, true, flag)
                }
            }
        }
    }
}
