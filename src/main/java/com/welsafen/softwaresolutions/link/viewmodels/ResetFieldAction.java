/*
 * Action that clears one handle on ToolListViewModel. Mode 0 nulls scanDisposable and every other
 * mode nulls refreshDisposable.
 */
package com.welsafen.softwaresolutions.link.viewmodels;


public final class ResetFieldAction implements io.reactivex.rxjava3.functions.Action {
	public final ToolListViewModel viewModel;
	public final int mode;

	public ResetFieldAction(ToolListViewModel viewModel, int mode) {
		this.mode = mode;
		this.viewModel = viewModel;
	}

	@Override
	public final void run() {
		switch(mode) {
			case 0: {
				ToolListViewModel model = viewModel;
				// Only the reference is dropped here; nothing is disposed.
				model.scanDisposable = null;
				return;
			}
			default: {
				ToolListViewModel model = viewModel;
				model.refreshDisposable = null;
				return;
			}
		}
	}
}
