/*
 * Keeps a registered generic tool and the two disposable observers that a screen runs for it.
 * disposeObservers disposes each observer that is still live and then clears both fields, so a
 * second call finds nothing left to do.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.managers.ModeObserver;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.services.DefaultErrorObserver;

public final class GenericToolViewModel extends androidx.lifecycle.ViewModel {

	public RegisteredBLEGenericTool tool;

	public DefaultErrorObserver dataService;

	public ModeObserver syncManager;

	public androidx.compose.material3.l_2 stateHolder;

	public final io.reactivex.rxjava3.subjects.f_2 toolSubject = new io.reactivex.rxjava3.subjects.f_2();

	public final void disposeObservers() {
		if (dataService != null && !dataService.isDisposed()) {
			dataService.dispose();
		}
		// Cleared even when the observer was already disposed, so later null checks see no
		// observer.
		dataService = null;
		if (syncManager != null && !syncManager.isDisposed()) {
			syncManager.dispose();
		}
		syncManager = null;
	}
}
