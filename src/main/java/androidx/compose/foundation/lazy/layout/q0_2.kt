package androidx.compose.foundation.lazy.layout

import com.google.android.gms.maps.model.LatLng
import com.welsafen.softwaresolutions.link.managers.MultiCallback
import com.welsafen.softwaresolutions.link.model.FirmwareImage
import com.welsafen.softwaresolutions.link.model.FirmwareUpdate
import com.welsafen.softwaresolutions.link.model.OrderingInformation
import com.welsafen.softwaresolutions.link.viewmodels.ServiceCenterMapViewModel
import com.welsafen.softwaresolutions.link.webservices.dto.FirmwareUpdateResponseDTO
import io.reactivex.rxjava3.functions.Function

/**
 * Two jobs under one name. Made from a settings store (kind 0) it is the ordering information
 * screen's view model: the product id (d), the product store (e) and the ordering information
 * shown (f). Made with a kind it is a stream step of its owner (g), with the values h and i:
 * 4 turns the firmware updates answer into a FirmwareUpdate, 7 searches the service centers
 * around a point, 1 reads the server's locking configuration metadata before a configuration
 * is uploaded, 3 reads a press tool's first logger entry (h, the newest one asked for) once the
 * logger header has answered.
 */
class q0_2 : Function<Any, Any>, lifecycle.ToolFilter {
    @JvmField
    val c: Int
    @JvmField
    var d: Int = 0
    @JvmField
    var e: Any? = null
    lateinit var f: OrderingInformation
    @JvmField
    var g: Any? = null
    @JvmField
    var h: Any? = null
    @JvmField
    var i: Any? = null

    constructor(settingsStore: Any?) {
        c = 0
        e = settingsStore
    }

    constructor(owner: Any?, first: Any?, second: Any?, kind: Int) {
        c = kind
        g = owner
        h = first
        i = second
    }

    /** Kind 1: the locking sync manager, the tool id and the tool's server id. */
    constructor(owner: Any?, toolId: Int, serverId: Long?) {
        c = 1
        g = owner
        h = toolId
        i = serverId
    }

    override fun apply(input: Any): Any {
        when (c) {
            4 -> {
                // h is the part serial number and i the connected tool model id the update was
                // asked for.
                val answer = input as FirmwareUpdateResponseDTO
                val update = FirmwareUpdate(answer.updatesAvailable, answer.releaseNotes, i as Int, h as String?)
                // The images go to the tool one after another in this list's order.
                for (imageAnswer in answer.firmwareImagesList.sortedBy { it.programmingOrder }) {
                    val image = FirmwareImage()
                    image.setDownloadFileUrl(imageAnswer.downloadUrl)
                    image.setMetaDataBlobName(imageAnswer.metadata?.blobFilename)
                    image.setMetaDataVersion(imageAnswer.metadata?.version)
                    image.setFirmwareImageFileSize(imageAnswer.metadata?.fileSizeInBytes)
                    image.setProgrammingOrder(imageAnswer.programmingOrder)
                    image.setProgrammingType(imageAnswer.programmingType)
                    image.setFirmwareUpdate(update)
                    // Its place in the list: each image is saved under a name of its own (firmware_0, ...).
                    image.setId(update.getFirmwareImageList().size)
                    update.getFirmwareImageList().add(image)
                }
                return update
            }
            7 -> {
                // The input tells whether the user's own location is known; h is the radius and
                // i the center of the search. The found centers replace the view model's list.
                // A product's screen searches for its product, the others for the chosen category.
                val located = input as Boolean
                val viewModel = g as ServiceCenterMapViewModel
                val userLocation = if (located) viewModel.locationManager.latLng else null
                return viewModel.remoteSource.getServiceCentersNear(
                    if (viewModel.isBusy) viewModel.productId.toString() else viewModel.selectedCategory?.id?.toString(),
                    i as LatLng?,
                    h.toString(),
                    userLocation
                ).map(MultiCallback(this, 9))
            }
            1 -> {
                // Before a configuration is uploaded, the server's locking configuration metadata
                // for the tool (h) is read; the configuration itself then goes on unchanged.
                val manager = g as com.welsafen.softwaresolutions.link.managers.ToolLockingSyncManager
                val configuration = input as com.welsafen.softwaresolutions.link.model.genericTool.BleToolLockingConfiguration
                return manager.webServiceClient.apiService.get().getLockingConfigurationMetadata(h as Int)
                    .retryWhen(manager.retryConfig.retryHandler)
                    .map(com.welsafen.softwaresolutions.link.managers.LockingConfigurationMapper(configuration, 0))
            }
            3 -> {
                // The logger entry read's first entry; the entries below it follow in
                // androidx.compose.ui.text.input.x_2, which gets this one as its input.
                val manager = g as com.welsafen.softwaresolutions.link.managers.PressToolCommunicationManager2
                return manager.readMemoryById(h as Int, i as com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool)
            }
            else -> throw UnsupportedOperationException("q0_2 kind $c")
        }
    }
}
