/*
 * Routes one click to one of several actions, chosen by an integer type that is fixed when the
 * listener is built. Each instance stores an owner, which is the fragment, adapter or view whose
 * members the action reads, and a payload, which is the tapped item. onClick casts both to the
 * types that the chosen branch expects. The actions include checking a firmware version, dialing a
 * service center, opening product pages, videos or a thermal image screen, tracking analytics,
 * posting delayed runnables on a RecyclerView and forwarding tool clicks. The fields are
 * read-only, so a listener repeats the same action on every click.
 */
package com.welsafen.softwaresolutions.link.customViews

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.o_2
import androidx.appcompat.widget.q2_2
import androidx.compose.foundation.lazy.layout.q0_2
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import adapters.ItemsAdapter
import adapters.OrderingInformationAdapter
import adapters.RecentItemAdapter
import adapters.SupportDocumentAdapter
import adapters.VideoAdapter
import app.emoji.KindedFactory
import app.toolbox.list.ToolboxItemActionCallback
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.activities.OrderingInformationGroupDetailsActivity
import com.welsafen.softwaresolutions.link.fragments.DelegatingCallback
import com.welsafen.softwaresolutions.link.fragments.ListRefresher
import com.welsafen.softwaresolutions.link.fragments.PressToolDetailFragment
import com.welsafen.softwaresolutions.link.fragments.PressToolStatusFragment
import com.welsafen.softwaresolutions.link.fragments.ProductDetailFragment2
import com.welsafen.softwaresolutions.link.fragments.ServiceCentersWidgetFragment
import com.welsafen.softwaresolutions.link.fragments.ToolDetailsFragment
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.managers.ProductRepository
import com.welsafen.softwaresolutions.link.model.OrderingInformation
import com.welsafen.softwaresolutions.link.model.OrderingInformationEndItem
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.ProductCategory
import com.welsafen.softwaresolutions.link.model.ServiceCenter
import com.welsafen.softwaresolutions.link.model.SupportDocument
import com.welsafen.softwaresolutions.link.model.Video
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.ProfileItem
import com.welsafen.softwaresolutions.link.viewmodels.RecordEntry
import com.welsafen.softwaresolutions.link.viewmodels.ServiceCenterMarker
import com.welsafen.softwaresolutions.link.viewmodels.SortableSupportDocument
import com.welsafen.softwaresolutions.link.viewmodels.ToolHolder
import com.welsafen.softwaresolutions.link.viewmodels.UnitOfMeasureViewModel
import java.sql.SQLException

/**
 * Click listener that runs one of several item actions, selected by [type].
 */
class DispatchingClickListener : View.OnClickListener {
    /**
     * Selects the branch in onClick. Types 0 to 13 each have their own action, while 14, 15 and
     * any other value all forward a tool click.
     */
    val type: Int
    /**
     * The object the chosen branch casts and reads from. Together with payload, it must have the
     * exact type that branch casts to, or the click throws at the cast.
     */
    val owner: Any?
    val payload: Any?

    // The last argument is not used; this listener always opens a support document
    constructor(adapter: SupportDocumentAdapter, document: SortableSupportDocument, ignored: Int) {
        this.type = 11
        this.owner = adapter
        this.payload = document
    }

    /**
     * General constructor. The caller picks the action by type and must pass an owner and payload
     * of the types that branch expects, because nothing is checked until onClick runs.
     */
    constructor(
        owner: Any?,
        payload: Any?,
        type: Int
    ) {
        this.type = type
        this.owner = owner
        this.payload = payload
    }

    /**
     * Each branch casts owner and payload, does its work and returns, so at most one action runs
     * per click. The view argument is used only by type 0.
     */
    override fun onClick(view: View) {
        val it = this.type
        if (it != 0) {
            if (it == 1) {
                val fragment = owner as ToolDetailsFragment
                // Types 1 to 3 run the same check on different fragments. A non-null firmware
                // string whose parsed value is above the parsed "3.1.6" goes to LinkUtils.rateApp.
                // A null string, or any value not above it, including "3.1.6" itself, shows the
                // one-button dialog.
                val firmwareVersion = payload as String?
                if (firmwareVersion != null && LinkUtils.parseVersionNumber("3.1.6") < LinkUtils.parseVersionNumber(firmwareVersion)) {
                    LinkUtils.rateApp(fragment.requireActivity(), null)
                    return
                } else {
                    // The message resource is a format string whose placeholder is filled by the
                    // brand string, and every string is read from the localized resources of the
                    // fragment's context.
                    DialogHelper.createOneButtonDialog(fragment.activity, null, String.format(LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.tools_firmware_version_its_not_currently_supported_in_link_a_new_release_with_support_for_this_tool_will_be_available_soon), LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.brand)), LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.ok), null).show()
                    return
                }
            } else if (it == 2) {
                // Same handling as type 1, with a PressToolDetailFragment as the owner.
                val fragment = owner as PressToolDetailFragment
                val firmwareVersion = payload as String?
                if (firmwareVersion != null && LinkUtils.parseVersionNumber("3.1.6") < LinkUtils.parseVersionNumber(firmwareVersion)) {
                    LinkUtils.rateApp(fragment.requireActivity(), null)
                    return
                } else {
                    DialogHelper.createOneButtonDialog(fragment.activity, null, String.format(LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.tools_firmware_version_its_not_currently_supported_in_link_a_new_release_with_support_for_this_tool_will_be_available_soon), LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.brand)), LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.ok), null).show()
                    return
                }
            } else if (it == 3) {
                // Same handling as type 1, with a PressToolStatusFragment as the owner.
                val fragment = owner as PressToolStatusFragment
                val firmwareVersion = payload as String?
                if (firmwareVersion != null && LinkUtils.parseVersionNumber("3.1.6") < LinkUtils.parseVersionNumber(firmwareVersion)) {
                    LinkUtils.rateApp(fragment.requireActivity(), null)
                    return
                } else {
                    DialogHelper.createOneButtonDialog(fragment.activity, null, String.format(LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.tools_firmware_version_its_not_currently_supported_in_link_a_new_release_with_support_for_this_tool_will_be_available_soon), LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.brand)), LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.ok), null).show()
                    return
                }
            } else if (it == 4) {
                val fragment = owner as ServiceCentersWidgetFragment

                // Analytics properties for the tap. LinkedHashMap keeps insertion order, so the
                // name comes before the referring screen.
                val arrayMap = LinkedHashMap<String, String>()
                val serviceCenter = payload as ServiceCenter
                arrayMap["ServiceCenterName"] = serviceCenter.name
                arrayMap["ReferringScreen"] = "My Tools"

                // Tracking is skipped when the view model has no product, but the dial intent
                // below is still started.
                val product = fragment.viewModel.product as Product?
                if (product != null) {
                    fragment.presenter.track(DispatchingHandler(AnalyticsCategoryType.PRODUCT, "Find Service Center", 14), KindedFactory("PDP", 0, product.productColor, "Telephone-Click"), q2_2(product.serverId.toString(), product.productName, null, arrayMap, 16), true)
                }
                // ACTION_DIAL only opens the dialer with the number filled in. For example, a
                // phone value of 555 gives the URI tel:555.
                fragment.startActivity(Intent("android.intent.action.DIAL", Uri.parse("tel:${serviceCenter.phone}")))
                return
            } else if (it == 5) {
                val adapter = owner as ItemsAdapter
                val endItem = payload as OrderingInformationEndItem
                val catalogNumber = endItem.catalogNumber
                // The adapter's source must be an OrderingInformationGroupDetailsActivity, whose
                // view model supplies both the product id and the repository used to look the
                // product up.
                val activity = adapter.source as OrderingInformationGroupDetailsActivity
                val state: q0_2 = activity.viewModel
                val productId = state.d
                val product = (state.e as ProductRepository).findProductByServerId(productId)
                // A product missing from the repository leaves the URL null, and then nothing is
                // opened.
                var productPageUrl = if (product != null) product.productPageUrl else null
                // The catalog number is appended as a query only when both values exist, so page
                // URL U with catalog number C becomes U?buynow=C. A missing catalog number opens
                // the plain page URL.
                if (productPageUrl != null && catalogNumber != null) {
                    productPageUrl = "$productPageUrl?buynow=$catalogNumber"
                }
                if (productPageUrl != null) {
                    try {
                        // Any exception from parsing the URI or starting the view intent, such as
                        // no app handling it, is printed and swallowed, so the click ends without
                        // feedback.
                        val intent = Intent("android.intent.action.VIEW")
                        intent.setData(Uri.parse(productPageUrl))
                        activity.startActivity(intent)
                        return
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return
                    }
                }
                return
            } else if (it == 6) {
                // Opens the group details screen from the fragment held by the adapter's item
                // click listener. The tapped ordering information and the fragment's product id
                // are passed as extras.
                val adapter = owner as OrderingInformationAdapter
                val orderingInformation = payload as OrderingInformation
                val listener = adapter.itemClickListener

                val fragment = listener.fragment
                val intent2 = Intent(fragment.requireContext(), OrderingInformationGroupDetailsActivity::class.java)
                intent2.putExtra("EXTRA_ORDERING_INFORMATION", orderingInformation)
                intent2.putExtra("EXTRA_PRODUCT_ID", fragment.viewModel.productId)

                fragment.startActivity(intent2)
                return
            } else if (it == 7) {
                val videoAdapter = owner as VideoAdapter
                val property = videoAdapter.fragment

                // With no fragment attached to the adapter, the click does nothing at all: there
                // is no tracking and no video.
                if (property != null) {
                    val fragment = property.fragment
                    val viewModel = fragment.viewModel
                    // The view model's selectedIndex is used as the product server id for the
                    // lookup.
                    val productId = viewModel.selectedIndex

                    // A SQLException from the lookup is printed and treated as no product. That
                    // only skips the analytics, and the video still opens.
                    val product2 = try {
                        viewModel.settingsStore.findProductByServerId(productId)
                    } catch (e2: SQLException) {
                        e2.printStackTrace()
                        null
                    }
                    val video = payload as Video

                    product2?.let { product ->
                        val arrayMap = LinkedHashMap<String, String?>()
                        arrayMap["VideoTitle"] = video.title
                        arrayMap["VideoURL"] = video.url
                        // The screen reported depends on where the videos were opened from.
                        arrayMap["ReferringScreen"] = if (fragment.viewModel.openedFromSupportLibrary) "Support" else "My Tools"
                        fragment.analyticsLogger.track(DispatchingHandler(AnalyticsCategoryType.PRODUCT, "Watch Video", 14), KindedFactory("PDP", 0, product.productColor, "Video-Played"), q2_2(product.serverId.toString(), product.productName, null, arrayMap, 16), true)
                    }

                    try {
                        // The video id is the text after the last slash. A url of a/b/xyz123 gives
                        // xyz123, and a url without any slash gives the whole string, because
                        // lastIndexOf returns -1 and the start becomes 0.
                        val str = video.url.substring(video.url.lastIndexOf("/") + 1, video.url.length)
                        // The vnd.youtube scheme needs an app that handles it. When startActivity
                        // throws, the catch below opens the url in a browser instead.
                        val intent3 = Intent("android.intent.action.VIEW", Uri.parse("vnd.youtube:$str"))
                        intent3.putExtra("VIDEO_ID", str)
                        fragment.startActivity(intent3)
                        return
                    } catch (e22: Exception) {
                        // Fall back to external web browser
                        val intent3 = Intent("android.intent.action.VIEW")
                        intent3.setData(Uri.parse(("https://${video.url}")))
                        fragment.startActivity(intent3)
                    }
                }
                return
            } else if (it == 8) {
                // The adapter's extra must be the RecyclerView. The runnable built from the
                // adapter and the tapped item is posted to run on an animation frame after a 220
                // ms delay.
                val adapter = owner as ItemsAdapter
                val recyclerView = adapter.extra as RecyclerView
                val locationItem = payload as ProfileItem
                val runnable = o_2(adapter, locationItem, 24)
                ViewCompat.postOnAnimationDelayed(recyclerView, runnable, 220L)
                return
            } else if (it == 9) {
                val adapter = owner as RecentItemAdapter
                // The adapter's activity is cast to a nullable DelegatingCallback, and when it is
                // null the click does nothing.
                val callback = adapter.activity as DelegatingCallback?
                if (callback != null) {
                    // The callback's target must be a ProductDetailFragment2. Tracking needs its
                    // current product, but the thermal image activity opens even when that product
                    // is null.
                    val detailFragment = callback.target as ProductDetailFragment2
                    val product3 = detailFragment.viewModel.d as Product?
                    if (product3 != null) {
                        detailFragment.productRepository.track(DispatchingHandler(AnalyticsCategoryType.PRODUCT, "View Related App Media", 14), KindedFactory("PDP", 0, product3.productColor, "RecentThermalImage-Click"), q2_2(product3.serverId.toString(), product3.productName, null, null, 16), true)
                    }
                    val intent4 = Intent()
                    val recordEntry = payload as RecordEntry
                    intent4.putExtra("sketch_id", recordEntry.id)
                    intent4.putExtra("mId", recordEntry.count)
                    // The explicit component names an activity in another package. If no such
                    // activity can be resolved, startActivity throws, and this branch does not
                    // catch it.
                    intent4.setComponent(ComponentName("com.welsafen.softwaresolutions.thermal", "com.welsafen.softwaresolutions.thermal.view.activities.ThermalImageryActivity_"))
                    detailFragment.startActivity(intent4)
                    return
                }
                return
            } else if (it == 10) {
                val adapter = owner as ItemsAdapter
                // The adapter's items must be a ListRefresher or null, and null skips both the
                // tracking and the map update.
                val listRefresher = adapter.items as ListRefresher?
                if (listRefresher != null) {
                    val arrayMap2 = LinkedHashMap<String, String>()
                    val serviceCenter2 = payload as ServiceCenter
                    arrayMap2["ServiceCenterName"] = serviceCenter2.name
                    // The host supplies both the analytics tracker and an optional navigator. With
                    // no navigator, only the tracking runs.
                    val host = listRefresher.host

                    host.preferences.track(DispatchingHandler(AnalyticsCategoryType.SERVICE_CENTER, "Find Service Center", 14), KindedFactory("Service Center Results", 0, null, "ServiceCenter-Click"), q2_2(null, null, null, arrayMap2, 16), true)

                    host.navigator?.let { navigator ->
                        val mapFragment = navigator.fragment
                        // The view model's isLocated flag chooses between the located and
                        // unlocated map before the markers are changed.
                        if (mapFragment.viewModel.isLocated) {
                            mapFragment.showLocatedMap()
                        } else {
                            mapFragment.showUnlocatedMap()
                        }
                        val mapViewModel = mapFragment.viewModel
                        // The tapped center's latitude and longitude become one coordinate key.
                        // That same key first updates the marker icons and then looks up the
                        // marker to select.
                        val coordinateKey = com.welsafen.softwaresolutions.link.viewmodels.ServiceCenterMapViewModel.coordinateKey(serviceCenter2.latitude, serviceCenter2.longitude)
                        mapFragment.viewModel.updateMarkerIcons(coordinateKey)
                        mapFragment.redrawMarkers()
                        // A key with no entry in markers passes null to selectServiceCenter.
                        mapFragment.selectServiceCenter(mapFragment.viewModel.markers[coordinateKey] as ServiceCenterMarker?, false)
                    }
                    return
                }
                return
            } else if (it == 11) {
                val supportDocumentAdapter = owner as SupportDocumentAdapter
                // Without an item listener the click is ignored. Otherwise the wrapped
                // SupportDocument, not the sortable wrapper, goes to the listener's fragment.
                val listener = supportDocumentAdapter.itemListener
                if (listener != null) {
                    val sortable = payload as SortableSupportDocument
                    val document: SupportDocument = sortable.document

                    listener.fragment.openDocument(document)
                }
            } else if (it == 12) {
                // Type 12 returns without doing anything.
                return
            } else if (it == 13) {
                val adapter = owner as ItemsAdapter
                // Unlike type 8, this branch reads the RecyclerView from the adapter's context and
                // skips the click when it is null. The delay is the same 220 ms.
                val recyclerView = adapter.context as RecyclerView?
                if (recyclerView != null) {
                    val unitOfMeasure = payload as UnitOfMeasureViewModel
                    val runnable = o_2(adapter, unitOfMeasure, 25)
                    ViewCompat.postOnAnimationDelayed(recyclerView, runnable, 220L)
                    return
                }
                return
            } else if (it == 14) {
                // Forwards the tapped ToolHolder to the toolbox callback's action handler. A null
                // callback or a null handler leaves the click unhandled.
                val adapter = owner as ItemsAdapter
                val callback = adapter.extra as ToolboxItemActionCallback?
                if (callback != null) {
                    val actionHandler = callback.extra.actionHandler
                    if (actionHandler != null) {
                        val toolHolder = payload as ToolHolder
                        actionHandler.onToolClicked(toolHolder)
                        return
                    }
                    return
                }
                return
            } else if (it != 15) {
                // Reached for every type outside 0 to 15, with the same steps as type 14.
                val adapter = owner as ItemsAdapter
                val callback = adapter.extra as ToolboxItemActionCallback?
                if (callback != null) {
                    val actionHandler = callback.extra.actionHandler
                    if (actionHandler != null) {
                        val toolHolder = payload as ToolHolder
                        actionHandler.onToolClicked(toolHolder)
                        return
                    }
                    return
                }
                return
            } else {
                // Type 15 runs the same steps as type 14.
                val adapter = owner as ItemsAdapter
                val callback = adapter.extra as ToolboxItemActionCallback?
                if (callback != null) {
                    val actionHandler = callback.extra.actionHandler
                    if (actionHandler != null) {
                        val toolHolder = payload as ToolHolder
                        actionHandler.onToolClicked(toolHolder)
                        return
                    }
                    return
                }
                return
            }
        } else {
            // Type 0 hands the click and the tapped view to the category view's sub-category handler.
            val categoryView = owner as ProductCategoryView
            // Both casts happen before the call, so a mismatched owner or payload throws before
            // subCategoryClick runs.
            val category = payload as ProductCategory

            categoryView.subCategoryClick(category, view)
        }
    }
}
