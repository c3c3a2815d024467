package tools

import app.ble.BleToolFactory
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager
import com.welsafen.softwaresolutions.link.model.BLEDevice
import com.welsafen.softwaresolutions.link.model.BLETool
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel
import com.welsafen.softwaresolutions.link.model.Product

/**
 * Turns a scanned device into the tool it advertises (null when it is none of the known tools),
 * through BleToolFactory; the known products' names go along as the device names.
 */
object BLEToolResolver {
    @JvmStatic
    fun resolveTool(device: BLEDevice?, toolModels: List<ConnectedToolModel>, application: ToolboxApplication,
                    products: ArrayList<Product>?, toolAssetManager: ToolAssetManager): BLETool? {
        val deviceNames = ArrayList<String>()
        products?.forEach { product -> product.productName?.let { deviceNames.add(it) } }
        return BleToolFactory.createToolFromDevice(device, toolModels, application, deviceNames, toolAssetManager)
    }
}
