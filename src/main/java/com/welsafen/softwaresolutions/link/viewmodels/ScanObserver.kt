package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.model.BLETool
import io.reactivex.rxjava3.observers.DisposableObserver

/**
 * Kind 1 follows the tool scan of the QR-code screen: each emission is the list of scanned tools
 * that match the code. The first non-empty list ends the scan, closes the sheet (as the code's other
 * lookups do, so that its scan doesn't start again on resume) and looks up the tool's registration;
 * an error only ends the scan.
 */
class ScanObserver(private val viewModel: ProductViewModel, private val kind: Int) :
    DisposableObserver<List<BLETool>>() {

    override fun onNext(tools: List<BLETool>) {
        if (tools.isEmpty()) return
        val fragment = viewModel.scanFragment?.owner ?: return
        fragment.hideScanningAnimation()
        fragment.dismiss()
        fragment.handleRegistrationLookup()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        viewModel.scanFragment?.owner?.hideScanningAnimation()
    }

    override fun onComplete() {
    }
}
