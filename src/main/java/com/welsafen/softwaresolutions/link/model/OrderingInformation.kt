/*
 * Serializable holder of a title and an optional list of ordering end items.
 */
package com.welsafen.softwaresolutions.link.model

import java.io.Serializable

data class OrderingInformation(
    var title : String? = null,
    var orderingInformationEndItemList : List<OrderingInformationEndItem>? = null
) : Serializable
