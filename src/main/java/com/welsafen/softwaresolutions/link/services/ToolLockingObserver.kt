/*
 * Completable observer that runs one follow-up per outcome, chosen by an integer mode, with
 * untyped owner and target values cast to the types that mode expects. A mismatched owner or
 * target therefore fails with ClassCastException when the callback runs, not when the observer is
 * built. In mode 0 both outcomes clear the tool's fetched locking configuration, disconnect the
 * service's BLE manager and dispose the service's current observer. In modes 1 and 2 an error
 * shows a localized invalid serial number message, while completion passes the
 * RegistrationCallback on to the view model. In every other mode an error logs the account out and
 * shows a generic error, and completion stores the credentials and may offer fingerprint sign-in.
 */
package com.welsafen.softwaresolutions.link.services

import callbacks.RegistrationCallback
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.activities.LoginActivity
import com.welsafen.softwaresolutions.link.fragments.DispatchRunnable
import com.welsafen.softwaresolutions.link.fragments.InputFragment
import com.welsafen.softwaresolutions.link.utils.DialogHelper.createTwoButtonDialog
import com.welsafen.softwaresolutions.link.utils.getLocalizedResources
import com.welsafen.softwaresolutions.link.viewmodels.AccountSyncViewModel
import com.welsafen.softwaresolutions.link.viewmodels.AccountViewModel
import com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel2
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationViewModel
import fingerprint.FingerprintAvailability
import io.reactivex.rxjava3.observers.DisposableCompletableObserver
import retrofit2.HttpException

// Mode 0 follows the locking config delivery of a ToolLockingService;
// modes 1 and 2 finish serial number checks, any other mode finishes sign-in.
class ToolLockingObserver(
    owner: Any?, target: Any?, mode: Int
) : DisposableCompletableObserver() {

    /**
     * Builds a mode 0 observer with the service as owner and the tool as target, which is the
     * pairing the mode 0 branches cast back to.
     */
    constructor(lockableTool: LockableTool, toolLockingService: ToolLockingService) : this(
        owner = toolLockingService,
        target = lockableTool,
        mode = 0
    )

    /**
     * These fields have no initializers and are set once by the init block at the end of the
     * class.
     */
    private val mode: Int
    private val owner: Any?
    private val target: Any?

    override fun onError(e: Throwable) {
        when (mode) {
            0 -> {
                val bleTool = target as LockableTool
                bleTool.genericBLETool.macAddress
                // The fetched configuration is dropped on error and on completion alike.
                bleTool.lockingConfigurationsResponseDTO = null
                val locationTracker = owner as ToolLockingService
                // This disconnects the service's shared BLE manager, not a per-tool connection.
                locationTracker.bleToolManagerInstance.disconnect()
                // Disposes whatever observer the service holds in disposable at this moment.
                locationTracker.disposable?.dispose()
            }
            1 -> {
                // Mode 1 needs a ToolRegistrationViewModel owner and a RegistrationCallback
                // target.
                val message = (owner as ToolRegistrationViewModel).application.getLocalizedResources().getString(R.string.please_enter_a_valid_serial_number)
                (target as RegistrationCallback).showError(message)
            }
            2 -> {
                // Mode 2 needs a PressToolViewModel2 owner, whose application is cast to Context
                // before the resources are looked up.
                val message = ((owner as PressToolViewModel2).application as android.content.Context).getLocalizedResources().getString(R.string.please_enter_a_valid_serial_number)
                (target as RegistrationCallback).showError(message)
            }
            else -> {
                // Every mode other than 0, 1 and 2 lands here and needs an AccountSyncViewModel
                // owner.
                e.printStackTrace()
                val viewModel = owner as AccountSyncViewModel
                // Only HTTP failures go to the error reporter; any other throwable is only
                // printed.
                if (e is HttpException) {
                    viewModel.errorReporter.logHttpError(e)
                }
                // Logout happens before the progress check, so it runs even when there is no
                // progress holder to update.
                viewModel.settings.logout()
                viewModel.progress?.let {
                    val message = viewModel.app.getLocalizedResources()
                        .getString(R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem)
                    val inputFragment = it.d as InputFragment
                    // The progress is hidden before the error is shown, so the message is not
                    // covered.
                    inputFragment.hideProgress()
                    inputFragment.showError(message)
                    // Navigation to 1 happens only when the fragment has a listener, which must be
                    // a LoginActivity.
                    inputFragment.listener?.let { listener ->
                        (listener as LoginActivity).navigateTo(1)
                    }
                }
            }
        }
    }

    override fun onComplete() {
        when (mode) {
            0 -> {
                val bleTool = target as LockableTool
                bleTool.genericBLETool.macAddress
                bleTool.lockingConfigurationsResponseDTO = null
                val locationTracker = owner as ToolLockingService
                locationTracker.bleToolManagerInstance.disconnect()
                locationTracker.disposable?.dispose()
            }
            // In mode 1, completion shows the registration dialog for the callback instead of an
            // error.
            1 -> (owner as ToolRegistrationViewModel).showRegistrationDialog(
                target as RegistrationCallback
            )
            2 -> (owner as PressToolViewModel2).registerPressTool(
                target as RegistrationCallback
            )
            else -> {
                // The target must be an AccountViewModel here; it supplies the credentials that
                // were used.
                val data = target as AccountViewModel
                val username = data.userName
                val password = data.password

                val viewModel = owner as AccountSyncViewModel
                // The user name is stored in selectedTag and the password in lastError.
                viewModel.selectedTag = username
                viewModel.lastError = password
                viewModel.progress?.let {
                    val inputFragment = it.d as InputFragment
                    inputFragment.hideProgress()
                    // Without fingerprint hardware the fragment proceeds at once; with it, a
                    // stored "fingerprintSignIn" of true also proceeds, and false (the default
                    // when unset) shows the enable or not now dialog.
                    if (FingerprintAvailability.isAvailable(inputFragment.activity)) {
                        if (inputFragment.viewModel.settings.appPreferences.preferences.getBoolean(
                                "fingerprintSignIn",
                                false
                            )
                        ) {
                            inputFragment.proceedAfterSignIn()
                        } else {
                            createTwoButtonDialog(
                                inputFragment.requireContext(),
                                inputFragment.requireContext().getLocalizedResources()
                                    .getString(R.string.fingerprint_sign_in),
                                String.format(
                                    inputFragment.requireContext().getLocalizedResources()
                                        .getString(R.string.use_your_fingerprint_for_faster_easier_access_to_your_link_account),
                                    inputFragment.requireContext().getLocalizedResources()
                                        .getString(R.string.brand)
                                ),
                                inputFragment.requireContext().getLocalizedResources()
                                    .getString(R.string.enable),
                                inputFragment.enableCallback,
                                inputFragment.requireContext().getLocalizedResources()
                                    .getString(R.string.not_now),
                                inputFragment.notNowCallback
                            ).show()
                        }
                        // Runs on a new thread after either fingerprint branch, but not when
                        // fingerprint is unavailable.
                        Thread(DispatchRunnable(inputFragment.viewModel, 8)).start()
                    } else {
                        inputFragment.proceedAfterSignIn()
                    }
                }
            }
        }
    }

    /**
     * Copies the primary constructor arguments into the fields read by both callbacks.
     */
    init {
        this.owner = owner
        this.target = target
        this.mode = mode
    }
}
