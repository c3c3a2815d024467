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
 * kind not handled by a case, including every value above 16, falls through to default, which
 * treats target as a FontMetadataLoader.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Stores the login username and password under fixed preference keys, each passed through
     * encryptor.q and then Base64. commit() writes synchronously and blocks the calling thread.
     * Listed exceptions are only printed. If the password step fails, the username written just
     * before it stays stored.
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
            String encryptedUsername = LinkUtils.toBase64(encryptor.q((String) loginViewModel.username));
            // Kind 8 writes the same key, so whichever runs last wins.
            accountManager.appPreferences.preferences.edit().putString("account_encrypted_username", encryptedUsername).commit();
            String encryptedPassword = LinkUtils.toBase64(encryptor.q((String) loginViewModel.password));
            accountManager.appPreferences.preferences.edit().putString("account_encrypted_password", encryptedPassword).commit();
        } catch (NoSuchProviderException | SignatureException | UnrecoverableEntryException | BadPaddingException | CertificateException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException | KeyStoreException | IOException | NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks and disposes under the view model's lock, so the check cannot race another dispose.
     * The lists are cleared and the view notified only when a live subscription existed. A null or
     * already disposed subscription changes nothing.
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

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Kinds 0 to 2 size the dialog to its content: list scroll range plus header and
            // bottom-button heights. Width is 95% of the screen width. Content taller than the
            // screen is capped at 70% of the screen height, so a screen of 2000 with content of
            // 2300 gives 1400. Content between 70% and 100% of the screen keeps its full height.
            case 0: {
                ProductDialogFragment productDialogFragment = (ProductDialogFragment) this.target;
                if (productDialogFragment.getDialog() != null && productDialogFragment.getDialog().getWindow() != null) {
                    int computeVerticalScrollRange = productDialogFragment.recyclerView.computeVerticalScrollRange() + productDialogFragment.getResources().getDimensionPixelSize(R.dimen.height_header_dialog_select_profile) + productDialogFragment.getResources().getDimensionPixelSize(R.dimen.height_cotainer_bottom_button_dialog_select_profile);
                    int width = (int) (productDialogFragment.screenWidth * 0.95f);
                    int screenHeight = productDialogFragment.screenHeight;
                    if (computeVerticalScrollRange > screenHeight) {
                        computeVerticalScrollRange = (int) (screenHeight * 0.7f);
                    }
                    WindowManager.LayoutParams attributes = productDialogFragment.getDialog().getWindow().getAttributes();
                    attributes.width = width;
                    attributes.height = computeVerticalScrollRange;
                    // The window starts fully transparent. The 0-to-1 animator begins after a 200
                    // ms delay. Without a dialog window, nothing changes.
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
            // A null service center hides the whole card (GONE). Otherwise the card is shown. A
            // null address or phone clears that field to an empty string. A null name leaves the
            // earlier text in place.
            case 3: {
                ToolboxFragment2 toolboxFragment2 = (ToolboxFragment2) this.target;
                ServiceCenter serviceCenter = (ServiceCenter) toolboxFragment2.analyticsLogger.value;
                if (serviceCenter != null) {
                    toolboxFragment2.rootView.setVisibility(0);
                    if (serviceCenter.getName() != null) {
                        toolboxFragment2.loadingView.setText(serviceCenter.getName());
                    }
                    // Proximity and unit are joined by one space: 2.5 and "mi" give "2.5 mi".
                    toolboxFragment2.titleView.setText(serviceCenter.getProximity() + " " + serviceCenter.getUnitOfMeasurement());
                    if (serviceCenter.getAddress1() != null) {
                        toolboxFragment2.subtitleView.setText(serviceCenter.getAddress1());
                    } else {
                        toolboxFragment2.subtitleView.setText("");
                    }
                    toolboxFragment2.statusView.setText(LinkUtils.formatServiceCenterAddress(serviceCenter));
                    if (serviceCenter.getPhone() != null) {
                        toolboxFragment2.detailView.setText(LinkUtils.buildTelephoneLink(toolboxFragment2.getContext(), serviceCenter.getPhone()));
                        // A click listener is attached only when a phone number exists.
                        toolboxFragment2.detailView.setOnClickListener(new androidx.appcompat.app.b_2(toolboxFragment2, 8));
                    } else {
                        toolboxFragment2.detailView.setText("");
                    }
                } else {
                    toolboxFragment2.rootView.setVisibility(8);
                }
                return;
            }
            // The slide animator is created once and reused. Its start offset is the sheet height
            // at creation time, so later height changes do not update it.
            case 4: {
                ServiceCenterMapFragment serviceCenterMapFragment = (ServiceCenterMapFragment) this.target;
                int height = serviceCenterMapFragment.bottomSheetView.getHeight();
                if (serviceCenterMapFragment.collapseAnimator == null) {
                    serviceCenterMapFragment.collapseAnimator = ObjectAnimator.ofFloat(serviceCenterMapFragment.bottomSheetView, "translationY", height, 0.0f);
                    serviceCenterMapFragment.collapseAnimator.setDuration(240L);
                    serviceCenterMapFragment.collapseAnimator.setInterpolator(new LinearInterpolator());
                }
                // Camera padding is the sheet's measured height minus the marker width.
                serviceCenterMapFragment.animateCameraToPadding(serviceCenterMapFragment.bottomSheetView.getMeasuredHeight() - ((int) serviceCenterMapFragment.getResources().getDimension(R.dimen.dimen_tool_marker_width)));
                com.welsafen.softwaresolutions.link.viewmodels.ServiceCenterMapViewModel serviceCenterMapViewModel = serviceCenterMapFragment.viewModel;
                // The slide plays only on the first change to visible. Later runs still update the
                // camera padding but do not replay the animation.
                if (!serviceCenterMapViewModel.isVisible) {
                    serviceCenterMapViewModel.isVisible = true;
                    serviceCenterMapFragment.collapseAnimator.start();
                }
                return;
            }
            // Shows the loading state. The usage and summary views are hidden. The loading message
            // appears only while no usage data exists.
            case 5: {
                UsageReportFragment2 usageReportFragment2 = (UsageReportFragment2) this.target;
                usageReportFragment2.setPanelState(0, true);
                usageReportFragment2.usageView.setVisibility(8);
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
                ToolUsageFragment toolUsageFragment = ((ToolDetailsSyncListener) this.target).fragment;
                // With no usage data, the localized "no usage data" message is shown. Otherwise
                // the message is hidden.
                if (toolUsageFragment.viewModel.usageList.isEmpty()) {
                    toolUsageFragment.loadingText.setText(LinkUtils.getLocalizedResources(toolUsageFragment.requireContext()).getString(R.string.no_usage_data));
                    toolUsageFragment.loadingText.setVisibility(0);
                    return;
                } else {
                    toolUsageFragment.loadingText.setVisibility(8);
                    return;
                }
            }
            case 7:
                ((com.welsafen.softwaresolutions.link.managers.BleConnection) this.target).gatt.disconnect();
                return;
            // Same storage as saveLoginCredentials, but selectedTag goes under the username key
            // and lastError under the password key. Listed exceptions are printed and the job
            // ends.
            case 8: {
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
                    accountManager.appPreferences.preferences.edit().putString("account_encrypted_username", encryptedUsername).commit();
                    String encryptedPassword = LinkUtils.toBase64(encryptor.q(accountSyncViewModel.lastError));
                    accountManager.appPreferences.preferences.edit().putString("account_encrypted_password", encryptedPassword).commit();
                    return;
                } catch (NoSuchProviderException | SignatureException | UnrecoverableEntryException | BadPaddingException | CertificateException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException | KeyStoreException | IOException | NoSuchAlgorithmException | NoSuchPaddingException e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 9: {
                com.welsafen.softwaresolutions.link.viewmodels.ToolDetailViewModel toolDetailViewModel = (com.welsafen.softwaresolutions.link.viewmodels.ToolDetailViewModel) this.target;
                // Scanning starts only when no tool is connected.
                if (toolDetailViewModel.isConnectedToTool()) {
                    return;
                }
                toolDetailViewModel.startScan();
                return;
            }
            case 10:
                saveLoginCredentials();
                return;
            case 11:
                clearSubscriptions();
                return;
            case 12:
                ((io.reactivex.rxjava3.disposables.Disposable) this.target).dispose();
                return;
            case 13: {
                scheduling.WorkInitTask workTask = (scheduling.WorkInitTask) this.target;
                // getClass() throws NullPointerException on a null target before anything is
                // queued.
                workTask.getClass();
                ((persistence.EventStore) workTask.guard).runGuarded(new com.welsafen.softwaresolutions.link.managers.MultiCallback(workTask, 24));
                return;
            }
            case 14: {
                sheets.SettlingTracker settlingTracker = (sheets.SettlingTracker) this.target;
                // Clears the posted flag first, so a new settle step can be posted while this one
                // runs.
                settlingTracker.settlingPosted = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settlingTracker.behavior;
                dragging.DragHelper dragHelper = sideSheetBehavior.r;
                // While the drag helper is still settling, settleTo posts the next step. Once it
                // stops, targetState goes to t, but only when q equals 2.
                if (dragHelper == null || !dragHelper.continueSettling()) {
                    int state = sideSheetBehavior.q;
                    if (state == 2) {
                        sideSheetBehavior.t(settlingTracker.targetState);
                        return;
                    }
                    return;
                }
                settlingTracker.settleTo(settlingTracker.targetState);
                return;
            }
            case 15: {
                String line = (String) this.target;
                try {
                    // Opens the log file in append mode. The line is written as given, with no
                    // newline added.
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
            // Runs one frame for every registered spring animation. The loop reads
            // callbacks.size() on each pass. Finished animations leave a null slot instead of
            // being removed, because removing them would shift the indices still being walked. The
            // list is compacted only after the walk.
            case 16: {
                springs.FrameTick frameTick = ((springs.FrameHandler) this.target).frameTick;
                frameTick.getClass();
                long frameTime = SystemClock.uptimeMillis();
                springs.FrameHandler handler = (springs.FrameHandler) frameTick.handler;
                // getClass() here only forces a NullPointerException on a null handler.
                handler.getClass();
                long currentTime = SystemClock.uptimeMillis();
                int index = 0;
                while (true) {
                    ArrayList callbacks = handler.callbacks;
                    // First tells whether the animation may run this frame, then whether it has finished.
                    boolean proceed = true;
                    if (index < callbacks.size()) {
                        springs.SpringAnimator animation = (springs.SpringAnimator) callbacks.get(index);
                        if (animation != null) {
                            androidx.collection.SimpleArrayMap delayedStarts = handler.delayedStarts;
                            Long startTime = (Long) delayedStarts.get(animation);
                            // A delayed animation is skipped on every frame until its start time
                            // is strictly before currentTime. At that point its entry is dropped
                            // and it runs normally.
                            if (startTime != null) {
                                if (startTime.longValue() < currentTime) {
                                    delayedStarts.remove(animation);
                                } else {
                                    proceed = false;
                                }
                            }
                            if (proceed) {
                                long lastFrameTime = animation.lastFrameTime;
                                // On the first frame, lastFrameTime is 0. This frame only records
                                // the time and reapplies the current value, so the spring never
                                // steps over an undefined interval.
                                if (lastFrameTime == 0) {
                                    animation.lastFrameTime = frameTime;
                                    animation.applyValue(animation.value);
                                } else {
                                    animation.lastFrameTime = frameTime;
                                    float durationScale = springs.SpringAnimator.handler().durationScale;
                                    // A durationScale of 0 turns animations off. The delta then
                                    // becomes huge, so the spring reaches rest in one step. Any
                                    // other scale stretches time: 16 ms at scale 0.5 becomes 32
                                    // ms.
                                    long deltaTime = durationScale == 0.0f ? Integer.MAX_VALUE : (long) ((frameTime - lastFrameTime) / durationScale);
                                    // When an end is requested, a pending target is applied first.
                                    // The value then jumps to the final position with zero
                                    // velocity. proceed stays true, so the animation finishes on
                                    // this frame.
                                    if (animation.endRequested) {
                                        float pendingPosition = animation.pendingPosition;
                                        if (pendingPosition != Float.MAX_VALUE) {
                                            springs.SpringModel spring = animation.spring;
                                            spring.finalPosition = pendingPosition;
                                            animation.pendingPosition = Float.MAX_VALUE;
                                        }
                                        animation.value = (float) animation.spring.finalPosition;
                                        animation.velocity = 0.0f;
                                        animation.endRequested = false;
                                    } else {
                                        // Float.MAX_VALUE in pendingPosition means no new target
                                        // is waiting. When one is waiting, the frame is split in
                                        // two. Half the time steps toward the old final position
                                        // and half toward the new one. Integer division drops the
                                        // odd millisecond: 33 ms gives two 16 ms steps.
                                        if (animation.pendingPosition != Float.MAX_VALUE) {
                                            springs.SpringModel spring = animation.spring;
                                            double value = animation.value;
                                            double velocity = animation.velocity;
                                            long halfDelta = deltaTime / 2;
                                            androidx.compose.animation.i0_2 firstHalf = spring.step(value, velocity, halfDelta);
                                            springs.SpringModel updatedSpring = animation.spring;
                                            updatedSpring.finalPosition = animation.pendingPosition;
                                            animation.pendingPosition = Float.MAX_VALUE;
                                            androidx.compose.animation.i0_2 secondHalf = updatedSpring.step(firstHalf.c, firstHalf.d, halfDelta);
                                            animation.value = secondHalf.c;
                                            animation.velocity = secondHalf.d;
                                        } else {
                                            androidx.compose.animation.i0_2 state = animation.spring.step(animation.value, animation.velocity, deltaTime);
                                            animation.value = state.c;
                                            animation.velocity = state.d;
                                        }
                                        // Keeps the value inside [minValue, maxValue] before the
                                        // rest test, so a spring that overshoots a bound can still
                                        // settle there.
                                        float max = Math.max(animation.value, animation.minValue);
                                        animation.value = max;
                                        float min = Math.min(max, animation.maxValue);
                                        animation.value = min;
                                        float velocity = animation.velocity;
                                        springs.SpringModel spring = animation.spring;
                                        spring.getClass();
                                        // The animation counts as at rest only when both velocity
                                        // and distance to the final position are under their
                                        // thresholds. It then snaps exactly to the final position.
                                        // Otherwise proceed becomes false and the animation keeps
                                        // running.
                                        if (Math.abs(velocity) < spring.velocityThreshold && Math.abs(min - ((float) spring.finalPosition)) < spring.valueThreshold) {
                                            animation.value = (float) animation.spring.finalPosition;
                                            animation.velocity = 0.0f;
                                        } else {
                                            proceed = false;
                                        }
                                    }
                                    // Clamps again because the end-requested path skips the clamp
                                    // above.
                                    float clamped = Math.min(animation.value, animation.maxValue);
                                    animation.value = clamped;
                                    animation.value = Math.max(clamped, animation.minValue);
                                    animation.applyValue(animation.value);
                                    // To finish, the animation's slot is set to null and listDirty
                                    // is raised instead of removing it. Compaction happens once
                                    // the walk is done.
                                    if (proceed) {
                                        animation.running = false;
                                        springs.FrameHandler animationHandler = springs.SpringAnimator.handler();
                                        animationHandler.delayedStarts.remove(animation);
                                        ArrayList handlerCallbacks = animationHandler.callbacks;
                                        int indexOf = handlerCallbacks.indexOf(animation);
                                        if (indexOf >= 0) {
                                            handlerCallbacks.set(indexOf, null);
                                            animationHandler.listDirty = true;
                                        }
                                        // Resetting lastFrameTime to 0 makes the next start take
                                        // the first-frame path again.
                                        animation.lastFrameTime = 0L;
                                        animation.startValueSet = false;
                                        int listenerIndex = 0;
                                        ArrayList endListeners;
                                        while (true) {
                                            endListeners = animation.endListeners;
                                            if (listenerIndex >= endListeners.size()) {
                                                break;
                                            }
                                            // End listeners may be nulled while this loop runs.
                                            // The loop skips null entries, and a second pass
                                            // removes them afterwards.
                                            if (endListeners.get(listenerIndex) != null) {
                                                seeking.SeekEndListener endListener = (seeking.SeekEndListener) endListeners.get(listenerIndex);
                                                float endValue = animation.value;
                                                seeking.TransitionSeeker seeker = endListener.seeker;
                                                notices.TransitionNotice onEnd = seeking.TransitionEvents.onEnd;
                                                TransitionSet transitionSet = seeker.transitionSet;
                                                // The path taken depends on whether the end value is
                                                // below 1.0. Only the first path moves
                                                // seeker.playTime to the set's total duration and
                                                // runs onSeekEnd when it is set.
                                                if (endValue < 1.0f) {
                                                    long totalDuration = transitionSet.J;
                                                    Transition firstTransition = transitionSet.Q(0);
                                                    Transition clonedFrom = firstTransition.D;
                                                    firstTransition.D = null;
                                                    transitionSet.G(-1L, seeker.playTime);
                                                    transitionSet.G(totalDuration, -1L);
                                                    seeker.playTime = totalDuration;
                                                    androidx.fragment.app.m_2 onSeekEnd = seeker.onSeekEnd;
                                                    if (onSeekEnd != null) {
                                                        onSeekEnd.run();
                                                    }
                                                    transitionSet.F.clear();
                                                    if (clonedFrom != null) {
                                                        clonedFrom.z(clonedFrom, onEnd, true);
                                                    }
                                                } else {
                                                    transitionSet.z(transitionSet, onEnd, false);
                                                }
                                            }
                                            listenerIndex++;
                                        }
                                        // Walks backwards so that removing an entry does not shift
                                        // the indices still to be checked.
                                        for (int i = endListeners.size() - 1; i >= 0; i--) {
                                            if (endListeners.get(i) == null) {
                                                endListeners.remove(i);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        index++;
                    } else {
                        // Compaction runs only when some animation finished this frame. Once the
                        // list is empty on API 33 and above, the duration-scale listener is
                        // unregistered and its holder cleared.
                        if (handler.listDirty) {
                            for (int i = callbacks.size() - 1; i >= 0; i--) {
                                if (callbacks.get(i) == null) {
                                    callbacks.remove(i);
                                }
                            }
                            if (callbacks.size() == 0) {
                                int sdkInt = Build.VERSION.SDK_INT;
                                app.di.ToolScopeComponent scaleListenerHolder = handler.scaleListenerHolder;
                                if (sdkInt >= 33) {
                                    springs.ScaleChangeListener scaleChangeListener = (springs.ScaleChangeListener) scaleListenerHolder.delegate;
                                    ValueAnimator.unregisterDurationScaleChangeListener(scaleChangeListener);
                                    scaleListenerHolder.delegate = null;
                                }
                            }
                            handler.listDirty = false;
                        }
                        // The next frame is posted only while callbacks remain. An empty list ends
                        // the frame loop until an animation registers again.
                        if (callbacks.size() > 0) {
                            app.di.ToolScopeComponent frameScheduler = handler.frameScheduler;
                            frameScheduler.getClass();
                            androidx.profileinstaller.d_2 frameCallback = new androidx.profileinstaller.d_2(handler.frameRunnable, 1);
                            ((Choreographer) frameScheduler.delegate).postFrameCallback(frameCallback);
                            return;
                        }
                        return;
                    }
                }
            }
            // Loads emoji font metadata in the background. It returns early if the callback is
            // already null, so work stops once the loader has been cleaned up.
            default: {
                fontloading.FontMetadataLoader fontLoader = (fontloading.FontMetadataLoader) this.target;
                Object lock = fontLoader.lock;
                synchronized (lock) {
                    if (fontLoader.loaderCallback == null) {
                        return;
                    }
                }
                try {
                    fontinfo.FontInfoResult fontInfo = fontLoader.retrieveFontInfo();
                    int resultCode = fontInfo.resultCode;
                    if (resultCode == 2) {
                        synchronized (fontLoader.lock) {
                        }
                    }
                    // Any nonzero result code throws. The outer catch turns this into onFailed and
                    // cleanUp, just like a load error.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    androidx.appcompat.widget.q2_2 metadataRepo;
                    try {
                        Method traceMethod = androidx.core.os.q_2.b;
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        okio.x_2 fontHelper = fontLoader.fontHelper;
                        Context context = fontLoader.context;
                        fontHelper.getClass();
                        Typeface typeface = typefaces.TypefaceBuilder.instance.build(context, new fontinfo.FontInfoResult[]{fontInfo}, 0);
                        MappedByteBuffer buffer = buffers.BufferMapper.map(fontLoader.context, fontInfo.uri);
                        // A missing buffer or typeface is reported as a failure, not passed on to
                        // the metadata reader.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new androidx.appcompat.widget.q2_2(typeface, emoji.MetadataReader.read(buffer));
                        } catch (Throwable error) {
                            Method traceMethodOnError = androidx.core.os.q_2.b;
                            Trace.endSection();
                            throw error;
                        }
                        Trace.endSection();
                    } catch (Throwable error) {
                        Method traceMethodOnFailure = androidx.core.os.q_2.b;
                        Trace.endSection();
                        throw error;
                    }
                    Trace.endSection();
                    // The callback is read again under the lock, since it may have been cleared
                    // while loading ran. onLoaded or onFailed is skipped when it is null. cleanUp
                    // runs on both paths.
                    synchronized (fontLoader.lock) {
                        emoji.EmailValidator emailValidator = fontLoader.loaderCallback;
                        if (emailValidator != null) {
                            emailValidator.onLoaded(metadataRepo);
                        }
                    }
                    fontLoader.cleanUp();
                } catch (Throwable error) {
                    synchronized (fontLoader.lock) {
                        emoji.EmailValidator emailValidator = fontLoader.loaderCallback;
                        if (emailValidator != null) {
                            emailValidator.onFailed(error);
                        }
                    }
                    fontLoader.cleanUp();
                }
                return;
            }
        }
    }
}
