/*
 * Drives firmware update steps for FirmwareUpdateViewModel, with mode picking the behaviour. Used
 * as a consumer, it starts a download or an upload. Used as a function, mode 2 turns the view
 * model's firmware image list into a chain with two MultiCallback steps per image and routes
 * errors to FragmentActionHandler. Other modes wrap a list and map it through
 * FirmwareProgressMapper.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import androidx.lifecycle.viewModelScope
import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler
import com.welsafen.softwaresolutions.link.managers.MultiCallback
import com.welsafen.softwaresolutions.link.managers.asStep
import kotlinx.coroutines.launch

internal class FirmwareUpdateHandler(private val viewModel: FirmwareUpdateViewModel, private val mode: Int) : i6.g<Any>, i6.o_2<Any, h6.n_2<*>> {
    override fun accept(o: Any) {
        // Mode 0 starts the download, and every other mode, 2 and 3 included, starts the Nordic
        // DFU upload; the argument is ignored.
        when (mode) {
            0 -> {
                viewModel.startDownloadFirmwareImages()
            }
            else -> {
                viewModel.startUploadNordicDfuImages()
            }
        }
    }

    override fun apply(o: Any): h6.n_2<*> {
        when (mode) {
            2 -> {
                val manager = viewModel.updateManager
                val firmwareImageList = viewModel.firmwareUpdate.getFirmwareImageList()
                // This runs when apply is called, before the returned chain is subscribed, so the
                // cache is cleared even if nothing ever subscribes.
                manager.clearFirmwareCache()

                return h6.n_2.fromIterable(firmwareImageList)
                    .concatMap(MultiCallback(manager, 1).asStep())
                    .concatMap(MultiCallback(firmwareImageList, 2).asStep())
                    .doOnError(FragmentActionHandler(manager, 20))
            }
            // Modes 3 and the rest differ only in the two flags given to FirmwareProgressMapper. The default branch
            // also covers modes 0 and 1.
            3 -> {
                return h6.n_2.just(o as List<*>)
                    .map(FirmwareProgressMapper(true, false))
            }
            else -> {
                return h6.n_2.just(o as List<*>)
                    .map(FirmwareProgressMapper(false, true))
            }
        }
    }
}
