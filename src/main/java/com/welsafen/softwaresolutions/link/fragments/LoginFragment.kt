/*
 * Shows the sign-in screen and, when the fragment is created, decides whether a user who is
 * already signed in should skip it. onCreate sends first-open or update analytics and may sign the
 * user out. Otherwise it opens the initial setup or main tabs activity and finishes the host
 * activity. onResume starts fingerprint sign in when it is turned on and encrypted credentials are
 * stored, and onPause cancels a running scan. attemptSignIn combines a sign-in Completable with an
 * account sync Completable and hands the chain to a LoginObserver kept on the view model. The host
 * must implement FragmentListener, and the lateinit views must be bound before onResume or
 * attemptSignIn read them.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.content.Context
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.q2_2
import androidx.compose.foundation.lazy.staggeredgrid.i_2
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.f1_2

import android.support.v4.media.f_2

import lifecycle.ToolFilter
import compat.ContextColorHelper
import core.ConnectionStateFlowFactory
import app.emoji.KindedFactory
import fingerprintapi.FingerprintHelper
import app.fingerprint.FingerprintAuthCallback
import fingerprint.FingerprintAvailability
import io.reactivex.rxjava3.core.Completable
import schedulers.SchedulerProvider
import analytics.AnalyticsTracker

import com.afollestad.materialdialogs.h_2
import com.afollestad.materialdialogs.k_2
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.common.reflect.g
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.activities.InitialSetupActivity_
import com.welsafen.softwaresolutions.link.activities.LoginObserver
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.managers.MultiCallback
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.LoginViewModel
import com.welsafen.softwaresolutions.link.viewmodels.LoginAction

import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.util.LinkedHashMap

import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException

/**
 * Sign In fragment, with username/password input and a terms checkbox.
 *
 * Authorization can happen through a traditional login with username and password, or through
 * fingerprint authentication using system APIs if an encrypted username and password have
 * been saved and fingerprint sign in is turned on.
 */
open class LoginFragment : BlePermissionFragment() {

    /**
     * Created in onCreate from the application component. It also serves as the permission
     * listener and owns the account manager that every login decision here reads.
     */
    lateinit var loginViewModel: LoginViewModel
    /**
     * Fetched in onCreate. setUserVisibleHint checks whether it is initialized before using it,
     * because the hint can arrive earlier.
     */
    lateinit var analyticsTracker: AnalyticsTracker
    /**
     * None of these lateinit views is assigned in this class. attemptSignIn reads the two inputs
     * and the checkbox, and onResume sets fingerprintContainer visibility, so they must be bound
     * before those run.
     */
    lateinit var userNameInput: TextInputEditText
    lateinit var passwordInput: TextInputEditText
    lateinit var forgotCredentialsText: TextView
    lateinit var passwordLayout: TextInputLayout
    lateinit var fingerprintContainer: View
    lateinit var userAgreementCheck: AppCompatCheckBox
    lateinit var userAgreementText: TextView
    /**
     * Copy of the fragment arguments, taken in onCreate. When it is non-null, it is copied as
     * extras into every activity intent this fragment launches.
     */
    var extras: Bundle? = null
    /**
     * Set in onAttach to the host context and cleared in onDetach, so it is non-null only while
     * the fragment is attached.
     */
    var loginListener: FragmentListener? = null
    /**
     * attemptSignIn shows it only when it is non-null and not already showing. It is never created
     * here, so while it is null no progress is shown and dismissProgressDialog does nothing.
     */
    @JvmField
    var progressDialog: k_2? = null
    /**
     * Set by setUserVisibleHint when the fragment becomes visible before analyticsTracker exists.
     * onCreate then sends the deferred Sign In screen view.
     */
    var userVisiblePending: Boolean = false
    /** Whether this page is the one the intro pager shows. */
    @JvmField
    var selected: Boolean = false
    /**
     * While this is null, onResume hides the fingerprint container and never starts fingerprint
     * sign in. startFingerprintSignIn requires it to be non-null.
     */
    @JvmField
    var fingerprintSession: i_2? = null
    @JvmField
    var navigationCallback: FingerprintSignInTask? = null
    @JvmField
    var resultCallback: FingerprintSignInTask? = null
    /**
     * Kept so that startFingerprintSignIn can skip building a second dialog while this one is
     * still showing.
     */
    @JvmField
    var fingerprintDialog: k_2? = null
    /**
     * Created lazily on the first startFingerprintSignIn call.
     */
    @JvmField
    var dialogHelper: DialogHelper? = null

    /**
     * Gives the base class the view model as its ToolFilter.
     */
    override val permissionListener: ToolFilter
        get() = loginViewModel

    /**
     * Dismisses any progress dialog first so the message is not left behind it. Then it shows a
     * one-button dialog with a localized OK label and null as the last argument.
     */
    fun showMessageDialog(title: String?, message: String) {
        dismissProgressDialog()
        DialogHelper.createOneButtonDialog(activity, title, message,
                LinkUtils.getLocalizedResources(requireContext()).getString(
                        R.string.ok), null).show()
    }

    /**
     * Throws ClassCastException when the host does not implement FragmentListener, so
     * loginListener always holds the host while the fragment is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentListener) {
            loginListener = context
        } else {
            throw ClassCastException(context.toString() + "must implement LoginFragment.onCreateAccountClick")
        }
    }

    /**
     * Sets up the view model and analytics, tracks the first open or an update of the app,
     * and sends an already logged in user on to the initial setup or the main tabs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model and tracker must be set before anything below, because every later step
        // reads the account manager or the tracker.
        val component = ToolboxApplication.component
        loginViewModel = component.createNotifier()
        analyticsTracker = component.analyticsTrackerProvider.get() as AnalyticsTracker
        // Without arguments, extras stays null, and the intents launched later carry no copied
        // extras.
        if (arguments != null) {
            extras = arguments
        }
        // Sends the screen view that setUserVisibleHint deferred, but only for a signed-out user.
        if (userVisiblePending && !loginViewModel.accountManager.isLoggedIn) {
            analyticsTracker.trackScreen(activity, "Sign In")
        }
        // The stored version string picks the event. Null means the first open ever and tracks
        // App-First-Opened. A value other than 3.1.6, compared ignoring case, tracks App-Update. A
        // stored 3.1.6 tracks nothing.
        val appVersionOpenedFirstTime = loginViewModel.accountManager.appPreferences.preferences.getString("versionAppOpenedForTheFirstTime", null)
        if (appVersionOpenedFirstTime == null) {
            val locale = LinkUtils.localeCode
            analyticsTracker.track(
                DispatchingHandler(AnalyticsCategoryType.P, "Download App",
                    14), KindedFactory(
                    "Example App", 0, null,
                    "App-First-Opened"), q2_2(null, null, locale, null, 16),
                    true)
            f1_2.C(loginViewModel.accountManager.appPreferences.preferences,
                    "versionAppOpenedForTheFirstTime",
                    "3.1.6")
        } else {
            val versionAppInstalled = loginViewModel.accountManager.appPreferences.preferences.getString("versionAppOpenedForTheFirstTime", null)
            if (versionAppInstalled != null) {
                // For example, a stored 3.0.1 differs from 3.1.6, so App-Update is tracked and the
                // call below runs with 3.1.6. A stored 3.1.6 skips both.
                if (!versionAppInstalled.equals("3.1.6", ignoreCase = true)) {
                    val locale = LinkUtils.localeCode
                    analyticsTracker.track(
                            DispatchingHandler(AnalyticsCategoryType.S,
                                    "Download App",
                                    14),
                            KindedFactory("Example App", 0,
                                    null, "App-Update"),
                            q2_2(null, null, locale,
                                    null, 16), true)
                    f1_2.C(
                            loginViewModel.accountManager.appPreferences.preferences,
                            "versionAppOpenedForTheFirstTime",
                            "3.1.6")
                }
            }
        }
        // If 3.1.6 parses to at least 3.0.1 and forceLoginUserOnVersion3.0.1 is missing or false,
        // the user is logged out and stays on this screen. In that case none of the routing in the
        // else branch runs.
        if (LinkUtils.parseVersionNumber("3.1.6") >= LinkUtils.parseVersionNumber("3.0.1") && !loginViewModel.accountManager.appPreferences.preferences.getBoolean("forceLoginUserOnVersion3.0.1", false)) {
            loginViewModel.accountManager.logout()
        } else {
            // Only a logged-in user is routed away. Anyone else stays here and sees the sign-in
            // form.
            if (loginViewModel.accountManager.isLoggedIn) {
                // Initial setup opens in two cases: the 3.1.2 version check passes while
                // forceInitialSyncScreenOnVersion3.1.2 is missing or false, or
                // wasInitialSyncPerformedSuccessfully is stored as false. A missing sync flag
                // defaults to true, so on its own it forces nothing.
                if ((LinkUtils.parseVersionNumber("3.1.6") >= LinkUtils.parseVersionNumber("3.1.2") &&
                            !loginViewModel.accountManager.appPreferences.preferences.getBoolean("forceInitialSyncScreenOnVersion3.1.2", false)) || !loginViewModel.accountManager.appPreferences.preferences.getBoolean("wasInitialSyncPerformedSuccessfully", true)) {
                    openInitialSetup()
                } else {
                    val checkLocationPermissions: Boolean
                    // The connection is rechecked only when the session was closed on the welcome
                    // screen. Otherwise the user goes straight to the main tabs.
                    if (loginViewModel.accountManager.isSessionClosedOnWelcomeScreen) {
                        // From Android M on, both fine location permission and enabled GPS are
                        // needed. Below M, location mode alone decides.
                        checkLocationPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            hasFineLocationPermission() && isGpsEnabled()
                        } else {
                            isLocationModeEnabled()
                        }
                        // Short-circuits, so the connection state is queried only when the
                        // location checks passed. Any failure sends the user to initial setup
                        // instead of the main tabs.
                        var isConnected = checkLocationPermissions && ConnectionStateFlowFactory(requireActivity()).isEnabled()
                        if (!isConnected) {
                            dismissProgressDialog()
                            val connectToolkitIntent = Intent(activity, InitialSetupActivity_::class.java)
                            val bundle = extras
                            if (bundle != null) {
                                connectToolkitIntent.putExtras(bundle)
                            }
                            // CLEAR_TOP with NEW_TASK, together with finishing the host activity
                            // below, keeps this screen out of the back stack.
                            connectToolkitIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                            val currentIntent = requireActivity().intent
                            if (currentIntent != null) {
                                // Data and action are forwarded only when the current intent has
                                // data, so a launch URI reaches the next activity. An action
                                // without data is not copied.
                                if (currentIntent.data != null) {
                                    connectToolkitIntent.data = currentIntent.data
                                    connectToolkitIntent.action = currentIntent.action
                                }
                            }
                            startActivity(connectToolkitIntent)
                            requireActivity().finish()
                            // Returns so the main tabs intent below is not started as well.
                            return
                        }
                    }
                    // Reached for a logged-in user who was not sent to setup. The intent is built
                    // the same way as the setup intent: extras, flags, then any data and action.
                    dismissProgressDialog()
                    val navigateAwayIntent = Intent(activity, MainTabsActivity_::class.java)
                    val bundle = extras
                    if (bundle != null) {
                        navigateAwayIntent.putExtras(bundle)
                    }
                    navigateAwayIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    val currentIntent = requireActivity().intent
                    if (currentIntent != null) {
                        if (currentIntent.data != null) {
                            navigateAwayIntent.data = currentIntent.data
                            navigateAwayIntent.action = currentIntent.action
                        }
                    }
                    startActivity(navigateAwayIntent)
                    requireActivity().finish()
                }
            }
        }
    }

    override fun onDetach() {
        // Cleared before the base detach so the host is not held once the fragment is detached.
        loginListener = null
        super.onDetach()
    }

    /**
     * Cancels a running fingerprint scan when the fragment leaves the foreground. The session's f
     * value, cast to CancellationSignal, is set to null afterwards, so a second pause with no new
     * scan does nothing.
     */
    override fun onPause() {
        super.onPause()
        if (fingerprintSession != null) {
            val cancellationSignal = fingerprintSession!!.f as CancellationSignal?
            if (cancellationSignal != null) {
                fingerprintSession!!.c = true
                cancellationSignal.cancel()
                fingerprintSession!!.f = null
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Fingerprint sign in starts only when every condition holds: not logged in, fingerprint
        // available, the fingerprintSignIn preference true, both encrypted username and password
        // stored, and fingerprintSession non-null. If any one is missing, the container is hidden
        // at the end.
        if (!loginViewModel.accountManager.isLoggedIn && FingerprintAvailability.isAvailable(
                        activity) && loginViewModel.accountManager.appPreferences.preferences.getBoolean(
                        "fingerprintSignIn", false)) {
            if (loginViewModel.accountManager.appPreferences.preferences.getString("account_encrypted_username", null) != null && loginViewModel.accountManager.appPreferences.preferences.getString(
                            "account_encrypted_password", null) != null) {
                if (fingerprintSession != null) {
                    // The container is shown before the dialog opens. Returning skips the final
                    // line that would hide it again.
                    fingerprintContainer.visibility = View.VISIBLE
                    startFingerprintSignIn()
                    return
                }
            }
        }
        fingerprintContainer.visibility = View.GONE
    }

    /**
     * Called when the visibility of this fragment to the user changes.  When it becomes
     * visible, also send a screen view to analytics; if the tracker isn't set up yet,
     * the screen view is sent from onCreate.
     *
     * @param isVisibleToUser
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // isInitialized guards the lateinit tracker, because this hint can arrive before
            // onCreate. In that case the flag defers the screen view instead of sending it.
            if (::analyticsTracker.isInitialized) {
                if (!loginViewModel.accountManager.isLoggedIn) {
                    analyticsTracker.trackScreen(activity, "Sign In")
                }
            } else {
                userVisiblePending = true
            }
        }
    }

    /**
     * Dismisses the progress dialog if it is currently showing.
     */
    fun dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }

    /**
     * Hide the software keyboard by using the input method manager
     */
    fun hideKeyboard() {
        val activity = activity
        if (activity != null) {
            // Without a focused view there is no window token to pass, so the keyboard is left as
            // it is.
            if (activity.currentFocus != null) {
                val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(
                            activity.currentFocus!!.windowToken, 0)
                }
            }
        }
    }

    /**
     * If the terms checkbox is checked and a network connection is available, hide the keyboard,
     * show the progress dialog and start signing in with the entered username and password.
     *
     * If the terms checkbox isn't checked, show a dialog that instructs the user to check it
     * before continuing.
     */
    fun attemptSignIn() {
        if (userAgreementCheck.isChecked) {
            val locale = LinkUtils.localeCode
            // The click is tracked before the network check, so it is counted even when sign in
            // cannot start.
            analyticsTracker.track(
                DispatchingHandler(AnalyticsCategoryType.P, "Sign In",
                    14), KindedFactory("Sign In",
                    0, null, "SignIn-Click"), q2_2(null,
                    null, locale, null, 16), true)
            // Without a network, the user sees a sign-in-failed dialog and no sign in starts.
            if (LinkUtils.isNetworkConnected(activity)) {
                hideKeyboard()
                val username = userNameInput.text.toString()
                val password = passwordInput.text.toString()
                val message = LinkUtils.getLocalizedResources(requireContext()).getString(R.string.signing_in)
                // The message view is hidden when the localized text is empty, and shown
                // otherwise.
                if (progressDialog != null && !progressDialog!!.isShowing) {
                    progressDialog!!.o.text = message
                    progressDialog!!.o.visibility = if (TextUtils.isEmpty(message)) View.GONE else View.VISIBLE
                    progressDialog!!.show()
                }
                val viewModel = loginViewModel
                // If either field is empty, the Rx chain is skipped. The view model's
                // loginListener, cast to ErrorDialogHandler, receives the localized prompt and
                // false, but only when it is set.
                if (!username.isEmpty() && !password.isEmpty()) {
                    val observer = viewModel.loginObserver as LoginObserver?
                    // Only one sign in runs at a time
                    if (observer == null || observer.isDisposed) {
                        // The new observer is stored before the chain is built. A repeated tap
                        // while it is not yet disposed therefore starts nothing.
                        viewModel.loginObserver = LoginObserver(username, password, 2, viewModel)
                        val accountManager = viewModel.accountManager
                        val signInCompletable = accountManager.signIn(username, password)
                        // fromObservable ignores the sync Observable's items, so only its
                        // completion or error reaches the chain.
                        val syncCompletable = Completable.fromObservable(accountManager.syncAccount(false))
                        val subscribedCompletable = io.reactivex.rxjava3.internal.operators.completable.a_2(signInCompletable,
                                syncCompletable, 0).e(io.reactivex.rxjava3.schedulers.e_2.b)
                        // The chain is paired with the scheduler from
                        // SchedulerProvider.observerScheduler. LoginAction is built with the same
                        // 2 as the observer and combined in last, and the whole chain is then
                        // passed to the stored observer.
                        val scheduler = SchedulerProvider.observerScheduler()
                        val observedCompletable = io.reactivex.rxjava3.internal.operators.completable.h_2(subscribedCompletable,
                                scheduler, 0)
                        val completionAction = LoginAction(viewModel, 2)
                        io.reactivex.rxjava3.internal.operators.completable.a_2(observedCompletable, completionAction, 1)
                                .c(viewModel.loginObserver as LoginObserver)
                    }
                } else {
                    val viewCallback = viewModel.loginListener as ErrorDialogHandler?
                    if (viewCallback != null) {
                        viewCallback.handleSignInFailure(LinkUtils.getLocalizedResources(viewModel.application as ToolboxApplication)
                                .getString(R.string.please_enter_a_username_and_password),
                                false)
                    }
                }
            } else {
                showMessageDialog(
                        LinkUtils.getLocalizedResources(requireContext()).getString(R.string.sign_in_failed),
                        LinkUtils.getLocalizedResources(requireContext()).getString(
                                R.string.no_internet_connection))
            }
        } else {
            // With the terms box unchecked, only this dialog appears, and no analytics, network
            // check or sign in happen.
            DialogHelper.createOneButtonDialog(requireContext(), null,
                    LinkUtils.getLocalizedResources(requireContext()).getString(
                            R.string.you_need_to_acknowledge_that_you_have_read_and_agreed_to_the_end_user_license_agreement_and_consent_scope),
                    LinkUtils.getLocalizedResources(requireContext()).getString(R.string.ok), null).show()
        }
    }

    /**
     * Open the account manager's URL in a browser and also send an outgoing link click to analytics.
     */
    fun openLoginUrl() {
        val params = LinkedHashMap<String, String?>()
        // eulaText is used both as the URL analytics parameter and as the address the browser
        // intent opens.
        params["URL"] = loginViewModel.accountManager.eulaText
        val locale = LinkUtils.localeCode
        analyticsTracker.track(
            DispatchingHandler(AnalyticsCategoryType.P, "Outgoing Links",
                14),
            KindedFactory("Sign In", 0, null,
                "Link-Clicked"), q2_2(null, null,
                locale, params, 16), true)
        // Any exception from building or starting the intent is printed and ignored. One example
        // is ActivityNotFoundException when nothing can view the URL. The fragment stays as it is.
        try {
            val url = loginViewModel.accountManager.eulaText
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the initial setup screen, passing along the fragment arguments and any
     * data of the current activity's intent.
     */
    fun openInitialSetup() {
        val connectToolkitIntent = Intent(activity, InitialSetupActivity_::class.java)
        // This flag is put before the extras copy, so an argument with the key isFromLogin would
        // replace it.
        connectToolkitIntent.putExtra("isFromLogin", true)
        connectToolkitIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        val bundle = extras
        if (bundle != null) {
            connectToolkitIntent.putExtras(bundle)
        }
        val currentIntent = requireActivity().intent
        if (currentIntent != null) {
            if (currentIntent.data != null) {
                connectToolkitIntent.data = currentIntent.data
                connectToolkitIntent.action = currentIntent.action
            }
        }
        startActivity(connectToolkitIntent)
        requireActivity().finish()
    }

    //=================================================================
    // FINGERPRINT SIGN IN
    //=================================================================

    /**
     * Create and begin the fingerprint authentication process.  A running fingerprint
     * session is cancelled before the cancellation signal and crypto object required
     * for authentication are created.  The fingerprint dialog is shown unless it is
     * already showing.
     */
    fun startFingerprintSignIn() {
        // The double bang throws if fingerprintSession is null. onResume calls this only when it
        // is non-null.
        fingerprintSession!!.let {
            // An earlier scan is cancelled only when the session's c flag is already set and a
            // signal is stored. The signal is then dropped so a new one can take its place.
            if (it.c) {
                val cancellationSignal = it.f as CancellationSignal?
                if (cancellationSignal != null) {
                    it.c = true
                    cancellationSignal.cancel()
                    it.f = null
                }
            }
            // The session's d value must be a FragmentActivity and its g value an f_2, otherwise
            // these casts throw ClassCastException.
            val activity = it.d as FragmentActivity
            if (FingerprintAvailability.isAvailable(activity)) {
                val fingerprintManager = activity.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager?
                val holder = it.g as f_2
                var cryptoObject: FingerprintManager.CryptoObject? = null
                // When x() is false, no cipher is attempted and cryptoObject stays null, which
                // leads to the password-required message below.
                if (holder.x()) {
                    var cipher: Cipher? = null
                    try {
                        // An AES/GCM cipher is created and stored back on the holder. If the
                        // algorithm or padding is unsupported, cipher stays null and the key step
                        // is skipped.
                        cipher = Cipher.getInstance("AES/GCM/NoPadding")
                        holder.e = cipher
                    } catch (e: NoSuchAlgorithmException) {
                    } catch (e: NoSuchPaddingException) {
                    }
                    if (cipher != null) {
                        var cipherReady = false
                        try {
                            // Initializes for encryption with the key under KeyStoreAlias from the
                            // holder's KeyStore. Any of the caught failures is printed and leaves
                            // cipherReady false.
                            cipher.init(Cipher.ENCRYPT_MODE, (holder.d as KeyStore).getKey("KeyStoreAlias", null))
                            cipherReady = true
                        } catch (e: InvalidKeyException) {
                            e.printStackTrace()
                        } catch (e: KeyStoreException) {
                            e.printStackTrace()
                        } catch (e: NoSuchAlgorithmException) {
                            e.printStackTrace()
                        } catch (e: UnrecoverableKeyException) {
                            e.printStackTrace()
                        }
                        // Only a cipher that was initialized without error is wrapped into a
                        // CryptoObject.
                        if (cipherReady) {
                            FingerprintHelper.initialize()
                            cryptoObject = FingerprintHelper.createCryptoObject(holder.e as Cipher)
                        }
                    }
                }
                // A null crypto object falls back to password entry. The session's e value, cast
                // to ErrorDialogHandler, shows the localized message with 107.
                if (cryptoObject == null) {
                    val message: String = LinkUtils.getLocalizedResources(requireActivity()).getString(
                            R.string.for_added_security_your_password_is_required_this_time)
                    val errorHandler = it.e as ErrorDialogHandler
                    errorHandler.showDialogMessage(107, message)
                } else {
                    // A fresh signal is stored on the session so that onPause and the next call of
                    // this method can cancel this scan.
                    val cancellationSignal = CancellationSignal()
                    it.f = cancellationSignal
                    // If the system service is missing, the signal is still stored but no scan
                    // starts.
                    if (fingerprintManager != null) {
                        FingerprintHelper.authenticate(fingerprintManager, cryptoObject, cancellationSignal,
                                FingerprintAuthCallback(it))
                    }
                }
            }
        }
        // Everything from here runs whatever the session block did, including when no scan was
        // started or the password message was shown.
        if (dialogHelper == null) {
            dialogHelper = DialogHelper()
        }
        // Returning here avoids stacking a second dialog when onResume runs again while one is
        // showing.
        if (fingerprintDialog != null && fingerprintDialog!!.isShowing) {
            return
        }
        val callback = g(this, 22)
        val materialDialog = h_2(activity)
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.custom_fingerprint_signin_dialog, null)
        val dialogTitle = view.findViewById<TextView>(R.id.dialog_title)
        val dialogContent = view.findViewById<TextView>(R.id.dialog_content)
        // The fingerprint label is stored in the static DialogHelper.messageView rather than in a
        // local variable, so it outlives this method.
        DialogHelper.messageView = view.findViewById(R.id.fingerprint_label)
        val fingerprintIcon = view.findViewById<ImageView>(R.id.fingerprint_icon)
        dialogTitle.text = LinkUtils.getLocalizedResources(requireActivity()).getText(R.string.sign_in)
        dialogContent.text = LinkUtils.getLocalizedResources(requireActivity()).getText(
                R.string.confirm_your_fingerprint_to_continue)
        val animation = AnimationUtils.loadAnimation(activity,
                com.welsafen.softwaresolutions.link.R.anim.pulse)
        // The icon starts a pulse animation with an accelerate-decelerate interpolator.
        animation.interpolator = AccelerateDecelerateInterpolator()
        fingerprintIcon.startAnimation(animation)
        materialDialog.b(view)
        materialDialog.w = MultiCallback(callback, 8)
        materialDialog.B = false
        materialDialog.C = false
        materialDialog.m = LinkUtils.getLocalizedResources(requireActivity()).getString(R.string.cancel)
        materialDialog.d(LinkUtils.getLocalizedResources(requireActivity()).getColor(R.color.black))
        // Kept in fingerprintDialog so the showing check above can find it on later calls.
        fingerprintDialog = k_2(materialDialog)
        // The double bang assumes the dialog has a window. The rounded white background is set
        // before show.
        fingerprintDialog!!.window!!.setBackgroundDrawable(ContextColorHelper.getDrawable(requireActivity(),
            R.drawable.bg_white_rounded_no_stroke))
        fingerprintDialog!!.show()
    }
}
