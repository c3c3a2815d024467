/*
 * Runs a firmware update as a chain of Rx streams: startFirmwareDownload fetches the image for
 * firmwareUpdate, and its observer starts startFirmwareUpload when done. Every observer is put in
 * one CompositeDisposable, which onCleared disposes. Each stream subscribes on io, delivers to the
 * main thread and runs a FirmwareUpdateHandler step on subscribe.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.model.genericTool.BleFirmwareVersion
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.managers.FirmwareUpdateManager
import com.welsafen.softwaresolutions.link.managers.ProductRepository
import com.welsafen.softwaresolutions.link.managers.ResponseMapper
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager
import com.welsafen.softwaresolutions.link.model.FirmwareUpdate
import com.welsafen.softwaresolutions.link.model.Product
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import schedulers.SchedulerProvider
import analytics.AnalyticsTracker
import java.sql.SQLException

class FirmwareUpdateViewModel(val application: ToolboxApplication, val updateManager: FirmwareUpdateManager, val connectedToolRepository: ToolAssetManager?, val productRepository: ProductRepository?, val analyticsLogger: AnalyticsTracker) : ViewModel() {
    var firmwareUrl: String? = null
    var firmwareVersion: String? = null
    lateinit var firmwareUpdate: FirmwareUpdate
    var toolId: Int? = null
    var urlExpired = false
    /**
     * Screen state starts as a default FormState.
     */
    val uiState: MutableStateFlow<FormState> = MutableStateFlow(  FormState() )

    var disposables: CompositeDisposable? = null

    var pendingSteps = ArrayList<BleFirmwareVersion>()

    /**
     * Creates the composite on first use; after that block the second null check is always true.
     */
    fun addDisposable(observer: DisposableObserver<*>) {
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        if (disposables != null) {
            disposables?.add(observer)
        }
    }

    /**
     * Disposing cancels every download or upload still running when the view model goes away.
     */
    override fun onCleared() {
        disposables?.dispose()
        super.onCleared()
    }

    fun startFirmwareDownload() {
        val observer = FirmwareUpdateObserver(this, 0)
        addDisposable(observer)
        // firmwareUpdate must already be set, or reading the lateinit throws.
        h6.n_2.just(firmwareUpdate)
            .map(ResponseMapper(20))
            .flatMap(FirmwareUpdateHandler(this, 2))
            .flatMap(FirmwareUpdateHandler(this, 3))
            .subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.mainThread())
            .doOnSubscribe(FirmwareUpdateHandler(this, 0))
            .subscribe(observer)
    }

    fun startFirmwareUpload() {
            // With no firmwareUrl no observer is created and nothing starts.
            firmwareUrl?.let {
                val observer = FirmwareUpdateObserver(this, 1)
                addDisposable(observer)
                h6.n_2.just(firmwareUpdate)
                    .map(ResponseMapper(19))
                    .flatMap(DispatchingHandler(this, it, 7) as io.reactivex.rxjava3.functions.Function<Any, io.reactivex.rxjava3.core.ObservableSource<Any>>)
                    .flatMap(FirmwareUpdateHandler(this, 4))
                    .subscribeOn(Schedulers.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .doOnSubscribe(FirmwareUpdateHandler(this, 1))
                    .subscribe(observer)
            }
        }

    companion object {
        fun refreshUi(viewModel: FirmwareUpdateViewModel) {
            viewModel.updateUI()
        }
    }

    /**
     * An SQLException is printed and turned into null, but a null productRepository still throws
     * from !!.
     */
    fun getProduct(id: Int): Product? {
        try {
            return productRepository!!.findProductByServerId(id)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return null
    }
}
