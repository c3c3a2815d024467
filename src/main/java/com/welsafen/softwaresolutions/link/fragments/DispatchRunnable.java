/*
 * Runs one of several jobs: UI updates, Bluetooth actions, preference writes, subscription
 * disposal or log appends. The job is picked by the integer kind given at construction, and the
 * stored target is cast to the type that job needs. Every case reads the same two final fields, so
 * each kind must be paired with a matching target. Kinds 10 and 11 go through the two private
 * helpers, which read target the same way. No state is kept between runs except what each job
 * writes into its target.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.transition.Transition;
import androidx.transition.TransitionSet;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.model.ServiceCenter;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * One Runnable class serves many jobs, picked by kind, and target is cast to a different type for
 * each. A target that does not match its kind throws ClassCastException when run() executes. Any
 * kind not handled by a case throws UnsupportedOperationException (the library kinds that R8
 * merged in wait in DispatchRunnableLibraryKinds.java.txt).
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the case in run(). Only 0 through 12 and 15 are handled, so 13, 14 and any other
     * value reach the default branch and throw.
     */
    public final int kind;
    /**
     * Object the chosen job works on. Its runtime type must match kind (for example, kind 7 needs
     * a BleConnection and kind 15 a String), or the cast in run() fails.
     */
    public final Object target;

    /**
     * Target comes first and kind second. Nothing is checked here, so a wrong pairing only shows
     * when run() executes.
     */
    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Stores the login username and password under fixed preference keys, each passed through
     * encryptor.q and then Base64. commit() writes synchronously and blocks the calling thread.
     * Listed exceptions are only printed. Both values are written together, so if either step
     * fails, neither is stored.
     */
    private final void saveLoginCredentials() {
        com.welsafen.softwaresolutions.link.viewmodels.LoginViewModel loginViewModel = (com.welsafen.softwaresolutions.link.viewmodels.LoginViewModel) this.target;
        com.welsafen.softwaresolutions.link.managers.AccountManager accountManager = (com.welsafen.softwaresolutions.link.managers.AccountManager) loginViewModel.accountManager;
        android.support.v4.media.f_2 encryptor = (android.support.v4.media.f_2) loginViewModel.encryptor;
        try {
            // Never taken; lets the checked exceptions below be caught.
            if (false) {
                throw (IOException) null;
            }
            if (false) {
                throw (SignatureException) null;
            }
            if (false) {
                throw (CertificateException) null;
            }
            // userName and payload are cast to String. A non-String value throws
            // ClassCastException, which the catch below does not handle, so it escapes to run()'s
            // caller before anything is written.
            String encryptedUsername = LinkUtils.toBase64(encryptor.q((String) loginViewModel.userName));
            String encryptedPassword = LinkUtils.toBase64(encryptor.q((String) loginViewModel.payload));
            // Both keys go through one editor and one commit(). Kind 8 writes the same two keys,
            // so whichever job runs last decides the stored values.
            accountManager.appPreferences.preferences.edit().putString("account_encrypted_username", encryptedUsername).putString("account_encrypted_password", encryptedPassword).commit();
        } catch (NoSuchProviderException | SignatureException | UnrecoverableEntryException | BadPaddingException | CertificateException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException | KeyStoreException | IOException | NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while scanDisposable is set and not yet disposed: it then disposes it, empties
     * both tool lists and notifies the view once. A null or already-disposed subscription leaves
     * the lists untouched. Holding the view model's monitor keeps this check-then-dispose sequence
     * from interleaving with other code that synchronizes on the same object.
     */
    private final void clearSubscriptions() {
        com.welsafen.softwaresolutions.link.viewmodels.ToolListViewModel toolListViewModel = (com.welsafen.softwaresolutions.link.viewmodels.ToolListViewModel) this.target;
        synchronized (toolListViewModel) {
            io.reactivex.rxjava3.observers.DisposableObserver subscription = toolListViewModel.scanDisposable;
            if (subscription != null && !subscription.isDisposed()) {
                toolListViewModel.disposeQuietly(toolListViewModel.scanDisposable);
                toolListViewModel.getReadyTools().clear();
                toolListViewModel.getBootloaderTools().clear();
                toolListViewModel.notifyViewChanged();
            }
        }
    }

    /**
     * Each case returns on its own, so none falls through into the next. The work runs on whatever
     * thread invokes run(), and the kinds that touch views need that to be the main thread.
     */
    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Kinds 0, 1 and 2 run the same sizing steps on three dialog types. They differ
                // only in the cast and the int passed to the update listener.
                ProductDialogFragment productDialogFragment = (ProductDialogFragment) this.target;
                // If the dialog or its window is null, nothing is resized or animated.
                if (productDialogFragment.getDialog() != null && productDialogFragment.getDialog().getWindow() != null) {
                    // The wanted height is the list's full scroll range plus the header and
                    // bottom-button dimensions.
                    int computeVerticalScrollRange = productDialogFragment.recyclerView.computeVerticalScrollRange() + productDialogFragment.getResources().getDimensionPixelSize(R.dimen.height_header_dialog_select_profile) + productDialogFragment.getResources().getDimensionPixelSize(R.dimen.height_cotainer_bottom_button_dialog_select_profile);
                    // Width is always 95% of screenWidth; for example, 1080 px gives (int) 1026.0
                    // = 1026.
                    int width = (int) (productDialogFragment.screenWidth * 0.95f);
                    int screenHeight = productDialogFragment.screenHeight;
                    // The cap applies only when the total exceeds the whole screen, and then drops
                    // it to 70%. With screenHeight 2000, a total of 2100 becomes 1400, while 1900
                    // is kept unchanged.
                    if (computeVerticalScrollRange > screenHeight) {
                        computeVerticalScrollRange = (int) (screenHeight * 0.7f);
                    }
                    WindowManager.LayoutParams attributes = productDialogFragment.getDialog().getWindow().getAttributes();
                    attributes.width = width;
                    attributes.height = computeVerticalScrollRange;
                    // The window starts fully transparent. The animator below produces values from
                    // 0 to 1 after a 200 ms delay and hands each one to the update listener.
                    attributes.alpha = 0.0f;
                    productDialogFragment.getDialog().getWindow().setAttributes(attributes);
                    productDialogFragment.getDialog().getWindow().setBackgroundDrawable(drawables.DrawableLoader.getDrawable(productDialogFragment.getActivity(), R.drawable.bg_white_rounded_no_stroke));
                    ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    animator.setStartDelay(200L);
                    animator.addUpdateListener(new androidx.core.view.n1_2(productDialogFragment, 9));
                    animator.start();
                    return;
                }
                return;
            }
            case 1: {
                ChangeProfileDialog changeProfileDialog = (ChangeProfileDialog) this.target;
                if (changeProfileDialog.getDialog() != null && changeProfileDialog.getDialog().getWindow() != null) {
                    int computeVerticalScrollRange = changeProfileDialog.recyclerView.computeVerticalScrollRange() + changeProfileDialog.getResources().getDimensionPixelSize(R.dimen.height_header_dialog_select_profile) + changeProfileDialog.getResources().getDimensionPixelSize(R.dimen.height_cotainer_bottom_button_dialog_select_profile);
                    int width = (int) (changeProfileDialog.screenWidth * 0.95f);
                    int screenHeight = changeProfileDialog.screenHeight;
                    if (computeVerticalScrollRange > screenHeight) {
                        computeVerticalScrollRange = (int) (screenHeight * 0.7f);
                    }
                    WindowManager.LayoutParams attributes = changeProfileDialog.getDialog().getWindow().getAttributes();
                    attributes.width = width;
                    attributes.height = computeVerticalScrollRange;
                    attributes.alpha = 0.0f;
                    changeProfileDialog.getDialog().getWindow().setAttributes(attributes);
                    changeProfileDialog.getDialog().getWindow().setBackgroundDrawable(drawables.DrawableLoader.getDrawable(changeProfileDialog.getActivity(), R.drawable.bg_white_rounded_no_stroke));
                    ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    animator.setStartDelay(200L);
                    animator.addUpdateListener(new androidx.core.view.n1_2(changeProfileDialog, 10));
                    animator.start();
                    return;
                }
                return;
            }
            case 2: {
                ProfileListDialogFragment profileListDialogFragment = (ProfileListDialogFragment) this.target;
                if (profileListDialogFragment.getDialog() != null && profileListDialogFragment.getDialog().getWindow() != null) {
                    int computeVerticalScrollRange = profileListDialogFragment.recyclerView.computeVerticalScrollRange() + profileListDialogFragment.getResources().getDimensionPixelSize(R.dimen.height_header_dialog_select_profile) + profileListDialogFragment.getResources().getDimensionPixelSize(R.dimen.height_cotainer_bottom_button_dialog_select_profile);
                    int width = (int) (profileListDialogFragment.screenWidth * 0.95f);
                    int screenHeight = profileListDialogFragment.screenHeight;
                    if (computeVerticalScrollRange > screenHeight) {
                        computeVerticalScrollRange = (int) (screenHeight * 0.7f);
                    }
                    WindowManager.LayoutParams attributes = profileListDialogFragment.getDialog().getWindow().getAttributes();
                    attributes.width = width;
                    attributes.height = computeVerticalScrollRange;
                    attributes.alpha = 0.0f;
                    profileListDialogFragment.getDialog().getWindow().setAttributes(attributes);
                    profileListDialogFragment.getDialog().getWindow().setBackgroundDrawable(drawables.DrawableLoader.getDrawable(profileListDialogFragment.getActivity(), R.drawable.bg_white_rounded_no_stroke));
                    ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    animator.setStartDelay(200L);
                    animator.addUpdateListener(new androidx.core.view.n1_2(profileListDialogFragment, 11));
                    animator.start();
                    return;
                }
                return;
            }
            case 3: {
                ToolboxFragment2 toolboxFragment2 = (ToolboxFragment2) this.target;
                // The current ServiceCenter is read from analyticsLogger.value. Null hides the
                // whole card with GONE (8); otherwise the card is made VISIBLE (0) and filled.
                ServiceCenter serviceCenter = (ServiceCenter) toolboxFragment2.analyticsLogger.value;
                if (serviceCenter != null) {
                    toolboxFragment2.rootView.setVisibility(0);
                    // A null name leaves loadingView with whatever text it already had. The
                    // address and phone fields, by contrast, are blanked.
                    if (serviceCenter.getName() != null) {
                        toolboxFragment2.loadingView.setText(serviceCenter.getName());
                    }
                    // String concatenation joins the two values with a space; for example, 2.5 and
                    // "mi" display as "2.5 mi". A null from either getter shows as the word null.
                    toolboxFragment2.titleView.setText(serviceCenter.getProximity() + " " + serviceCenter.getUnitOfMeasurement());
                    if (serviceCenter.getAddress1() != null) {
                        toolboxFragment2.subtitleView.setText(serviceCenter.getAddress1());
                    } else {
                        toolboxFragment2.subtitleView.setText("");
                    }
                    toolboxFragment2.statusView.setText(LinkUtils.formatServiceCenterAddress(serviceCenter));
                    // Only when a phone number exists does the view get the telephone link text
                    // and a click listener.
                    if (serviceCenter.getPhone() != null) {
                        toolboxFragment2.detailView.setText(LinkUtils.buildTelephoneLink(toolboxFragment2.getContext(), serviceCenter.getPhone()));
                        toolboxFragment2.detailView.setOnClickListener(new androidx.appcompat.app.b_2(toolboxFragment2, 8));
                    } else {
                        toolboxFragment2.detailView.setText("");
                    }
                } else {
                    toolboxFragment2.rootView.setVisibility(8);
                }
                return;
            }
            case 4: {
                ServiceCenterMapFragment serviceCenterMapFragment = (ServiceCenterMapFragment) this.target;
                // The height is read on every run but used only when the animator is first built.
                // Later runs reuse the start offset captured the first time.
                int height = serviceCenterMapFragment.bottomSheetView.getHeight();
                if (serviceCenterMapFragment.collapseAnimator == null) {
                    // Slides the sheet from one sheet-height below its place up to translationY 0
                    // over 240 ms at constant speed. A 600 px sheet starts 600 px down.
                    serviceCenterMapFragment.collapseAnimator = ObjectAnimator.ofFloat(serviceCenterMapFragment.bottomSheetView, "translationY", height, 0.0f);
                    serviceCenterMapFragment.collapseAnimator.setDuration(240L);
                    serviceCenterMapFragment.collapseAnimator.setInterpolator(new LinearInterpolator());
                }
                // Map padding is the sheet's measured height minus the marker width dimension, for
                // example 600 - 48 = 552 px. It is applied on every run, even when the slide is
                // skipped.
                serviceCenterMapFragment.animateCameraToPadding(serviceCenterMapFragment.bottomSheetView.getMeasuredHeight() - ((int) serviceCenterMapFragment.getResources().getDimension(R.dimen.dimen_tool_marker_width)));
                com.welsafen.softwaresolutions.link.viewmodels.ServiceCenterMapViewModel serviceCenterMapViewModel = serviceCenterMapFragment.viewModel;
                // isVisible is set before the animator starts. A second run while it is still true
                // moves the camera but does not replay the slide.
                if (!serviceCenterMapViewModel.isVisible) {
                    serviceCenterMapViewModel.isVisible = true;
                    serviceCenterMapFragment.collapseAnimator.start();
                }
                return;
            }
            case 5: {
                UsageReportFragment2 usageReportFragment2 = (UsageReportFragment2) this.target;
                usageReportFragment2.setPanelState(0, true);
                usageReportFragment2.usageView.setVisibility(8);
                // An empty usageList is treated here as still loading. Kind 6 treats the same
                // empty state as having no data and shows a different string.
                if (usageReportFragment2.viewModel.usageList.isEmpty()) {
                    usageReportFragment2.loadingText.setText(LinkUtils.getLocalizedResources(usageReportFragment2.requireContext()).getString(R.string.loading_usage_data));
                    usageReportFragment2.loadingText.setVisibility(0);
                } else {
                    usageReportFragment2.loadingText.setVisibility(8);
                }
                usageReportFragment2.summaryView.setVisibility(8);
                return;
            }
            case 6: {
                // The fragment is reached through the listener's fragment field rather than cast
                // directly, so target must be a ToolDetailsSyncListener.
                ToolUsageFragment toolUsageFragment = ((ToolDetailsSyncListener) this.target).fragment;
                if (toolUsageFragment.viewModel.usageList.isEmpty()) {
                    toolUsageFragment.loadingText.setText(LinkUtils.getLocalizedResources(toolUsageFragment.requireContext()).getString(R.string.no_usage_data));
                    toolUsageFragment.loadingText.setVisibility(0);
                    return;
                } else {
                    toolUsageFragment.loadingText.setVisibility(8);
                    return;
                }
            }
            // Calls disconnect() on the gatt field and nothing else; target must be a
            // BleConnection.
            case 7:
                ((com.welsafen.softwaresolutions.link.managers.BleConnection) this.target).gatt.disconnect();
                return;
            case 8: {
                // Follows the same storage steps as saveLoginCredentials, but the values come from
                // selectedTag and lastError, and the q helper comes from mediaController. Both
                // land under the same two preference keys.
                com.welsafen.softwaresolutions.link.viewmodels.AccountSyncViewModel accountSyncViewModel = (com.welsafen.softwaresolutions.link.viewmodels.AccountSyncViewModel) this.target;
                com.welsafen.softwaresolutions.link.managers.AccountManager accountManager = accountSyncViewModel.settings;
                android.support.v4.media.f_2 encryptor = accountSyncViewModel.mediaController;
                try {
                    // Never taken; lets the checked exceptions below be caught.
                    if (false) {
                        throw (IOException) null;
                    }
                    if (false) {
                        throw (SignatureException) null;
                    }
                    if (false) {
                        throw (CertificateException) null;
                    }
                    String encryptedUsername = LinkUtils.toBase64(encryptor.q(accountSyncViewModel.selectedTag));
                    String encryptedPassword = LinkUtils.toBase64(encryptor.q(accountSyncViewModel.lastError));
                    accountManager.appPreferences.preferences.edit().putString("account_encrypted_username", encryptedUsername).putString("account_encrypted_password", encryptedPassword).commit();
                    return;
                } catch (NoSuchProviderException | SignatureException | UnrecoverableEntryException | BadPaddingException | CertificateException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException | KeyStoreException | IOException | NoSuchAlgorithmException | NoSuchPaddingException e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 9: {
                com.welsafen.softwaresolutions.link.viewmodels.ToolDetailViewModel toolDetailViewModel = (com.welsafen.softwaresolutions.link.viewmodels.ToolDetailViewModel) this.target;
                // A scan starts only when isConnectedToTool() is false, so running this while
                // connected does nothing.
                if (toolDetailViewModel.isConnectedToTool()) {
                    return;
                }
                toolDetailViewModel.startScan();
                return;
            }
            case 10:
                // Kinds 10 and 11 delegate to the private helpers above, which cast target to
                // their own view model types.
                saveLoginCredentials();
                return;
            case 11:
                clearSubscriptions();
                return;
            // Disposes the target directly. RxJava's Disposable contract makes a repeated dispose
            // have no further effect.
            case 12:
                ((io.reactivex.rxjava3.disposables.Disposable) this.target).dispose();
                return;
            case 15: {
                // The string is appended as given, with no newline or timestamp added, so callers
                // must include their own line ending.
                String line = (String) this.target;
                try {
                    // Passing true opens the file in append mode, so earlier log content is kept.
                    // The file comes from the shared BleLogger.logger.
                    FileWriter fileWriter = new FileWriter(logging.BleLogger.logger.file, true);
                    try {
                        fileWriter.append((CharSequence) line);
                        fileWriter.close();
                        return;
                    } catch (Throwable error) {
                        try {
                            fileWriter.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                        throw error;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            default:
                // Kinds 13 and 14, and any value outside 0 to 15, end here. The message carries
                // the kind number.
                throw new UnsupportedOperationException("kind " + kind);
        }
    }
}
