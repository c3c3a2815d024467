package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.managers.ProductRepository
import com.welsafen.softwaresolutions.link.model.OrderingInformation

/**
 * State of the ordering information screen: the product it is for, the ordering information
 * fetched for it, the running fetch and the listener that shows the result.
 */
class OrderingInformationViewModel(
    val application: ToolboxApplication,
    val productRepository: ProductRepository,
    val apiHandler: Any,
) {
    var productId = -1
    val items = ArrayList<OrderingInformation>()
    var subscription: GpsTimeoutObserver? = null
    var orderingInformationListener: Any? = null
}
