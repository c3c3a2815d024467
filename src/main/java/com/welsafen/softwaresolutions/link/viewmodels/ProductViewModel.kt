/*
 * Holds the product shown on a screen and the tool-scan state around it. It queries registrations
 * through the registration manager's database, downloads and stores the product thumbnail, and
 * exposes connected tools as a StateFlow. ViewModelObserver writes results back into this class:
 * it sets thumbnail fields and fills connectedToolsFlow. loadProduct must succeed before
 * loadThumbnail runs, because loadThumbnail dereferences product with `!!`.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.model.BLETool
import androidx.appcompat.widget.q2_2
import androidx.lifecycle.ViewModel
import com.welsafen.softwaresolutions.link.fragments.DelegatingCallback
import com.welsafen.softwaresolutions.link.fragments.RegistrationCallbacks
import com.welsafen.softwaresolutions.link.managers.BleScanSource
import com.welsafen.softwaresolutions.link.managers.ProductImageManager
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager
import com.welsafen.softwaresolutions.link.managers.ProductRepository
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.ProductRegistration
import java.sql.SQLException
import kotlinx.coroutines.flow.MutableStateFlow
import schedulers.SchedulerProvider

class ProductViewModel(
    val scanManager: BleScanSource,
    val qrCodeRepository: q2_2,
    val productRepo: ProductRepository,
    val imageService: ProductImageManager,
    val registrationRepo: ProductRegistrationManager,
) : ViewModel() {
    var product: Product? = null
    var connectedTool: ConnectedToolModel? = null
    var scanFragment: RegistrationCallbacks? = null
    var label: String? = null
    var mode = 0
    var productCode: String? = null
    var satelliteAppName: String? = null
    var callback: DelegatingCallback? = null
    var thumbnailObserver: ViewModelObserver? = null
    var toolsObserver: ViewModelObserver? = null
    var scanObserver: ScanObserver? = null

    val connectedToolsFlow = MutableStateFlow<List<BLETool>>(emptyList())


    @Throws(SQLException::class)
    fun countActiveRegistrations(productId: Int): Long {
        return registrationRepo.dataAccess.database.getDao(
            ProductRegistration::class.java
        )
            .queryBuilder()
            .where()
            .eq("productId", productId)
            .and()
            .eq("isactive", true)
            .countOf()
    }

    /**
     * When the lookup throws, the error is only logged and product keeps its previous value.
     * Returns true when a product is present and either has no local thumbnail or still has its
     * white background.
     */
    fun loadProduct(productId: Int): Boolean {
        try {
            product = productRepo.findProductByServerId(productId)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return product != null && (product!!.thumbnailLocalUrl == null || !product!!.isWhiteBackgroundRemoved)
    }

    /**
     * Whether the tool of this product's active registration is connected over Bluetooth now. No
     * registration, no registered tool or a database error count as not connected.
     */
    fun isCurrentToolConnected(productId: Int): Boolean {
        return try {
            val tool = registrationRepo.dataAccess.findActiveRegistrationByProductId(productId)?.registeredBLETool
            // A missing registration, a missing tool or a null MAC address all give false without
            // querying the scan manager.
            tool?.macAddress != null && scanManager.isConnected(tool.macAddress)
        } catch (e: SQLException) {
            e.printStackTrace()
            false
        }
    }

    fun loadThumbnail(productId: String) {
        // Starts a download only when no thumbnail observer exists or the previous one has been
        // disposed, so repeated calls while a load is running are ignored.
        if (thumbnailObserver == null || (thumbnailObserver?.isDisposed ?: false)) {
            thumbnailObserver = ViewModelObserver(this, 0)
            imageService.loadProductImage(product!!.thumbnailUrl, productId)
                .subscribeOn(SchedulerProvider.mainThread())
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(ResetStateRunnable(this, 0))
                .subscribe(thumbnailObserver!!)
        }
    }

}
