/*
 * Receives results for ProductViewModel from one of two streams, selected by type. Type 0 handles
 * a downloaded thumbnail path, which is saved to the product and persisted, and dismisses the
 * progress callback on completion or error. Any other type handles connected-tool list updates: it
 * hides the scanning text on the first non-empty list and pushes changed lists into
 * connectedToolsFlow.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.model.BLETool
import android.view.View
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel
import io.reactivex.rxjava3.observers.DisposableObserver
import java.sql.SQLException

class ViewModelObserver(
    val viewModel: ProductViewModel,
    val type: Int
) : DisposableObserver<Any>() {

    override fun onNext(any: Any) {
        when (type) {
            // Downloaded thumbnail path: store it on the product
            0 -> {
                // The cast fails if the stream emits anything but a String. With a null product,
                // updateProduct receives null. A database error is only logged, so the new path
                // stays in memory unsaved.
                val imagePath = any as String
                viewModel.product?.thumbnailLocalUrl = imagePath
                viewModel.product?.isWhiteBackgroundRemoved = true
                try {
                    viewModel.productRepo.updateProduct(viewModel.product)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }
            }

            // Connected tools list update
            else -> {
                val tools = any as List<BLETool>
                // Runs only on the change from no tools to some tools. The visibility check hides
                // the scanning text and starts the icon animation only once.
                if (tools.isNotEmpty() && viewModel.connectedToolsFlow.value.isEmpty()) {
                    viewModel.scanFragment?.owner?.apply {
                        if (mScanningTxtContainer.visibility != View.GONE) {
                            mScanningTxtContainer.visibility = View.GONE
                            animateToolIcon(true)
                        }
                    }
                }
                // The copy keeps later changes to the emitted list from altering the flow's
                // current value.
                val newList = tools.toList()
                // The flow is updated only when the list of tools changes.
                if (newList != viewModel.connectedToolsFlow.value) {
                    viewModel.connectedToolsFlow.value = newList
                }
            }
        }
    }

    /**
     * Errors from type 0 also dismiss progress, so the spinner does not stay visible. Errors from
     * the tool-list stream are only logged.
     */
    override fun onError(throwable: Throwable) {
        when (type) {
            0 -> {
                throwable.printStackTrace()
                viewModel.callback?.dismissProgress()
            }

            else -> {
                throwable.printStackTrace()
            }
        }
    }

    override fun onComplete() {
        when (type) {
            0 -> {
                viewModel.callback?.dismissProgress()
            }

            else -> {}
        }
    }

    private fun cleanup() {
    }
}
