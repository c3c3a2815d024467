/*
 * Handles a tap on the fast zero button by logging an analytics event for the connected tool's
 * product and then queueing a high-priority BLE write that zeroes the cable distance. The hosting
 * fragment comes from the FragmentMarker5 listener through DelegateHolder. Its view model supplies
 * the tool, the drain cleaner communication manager and the disposables container. Results from
 * the queue are cast and unwrapped through BleResultMapper, then delivered to a
 * ToolStatusObserver2.
 */
package com.welsafen.softwaresolutions.link.composables

import app.emoji.KindedFactory as ScreenEvent
import androidx.appcompat.widget.q2_2
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.fragments.DelegateHolder
import com.welsafen.softwaresolutions.link.fragments.FragmentMarker5
import com.welsafen.softwaresolutions.link.managers.BleResultMapper
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority
import com.welsafen.softwaresolutions.link.model.genericTool.WriteCableDistanceBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.WriteZeroCableDistanceBleOperation
import com.welsafen.softwaresolutions.link.viewmodels.ToolStatusObserver2
import io.reactivex.rxjava3.disposables.a_2
import io.reactivex.rxjava3.schedulers.e_2
import java.sql.SQLException
import schedulers.SchedulerProvider

internal class ZeroCableDistanceClickAction(
    private val onClickListenerInterface: FragmentMarker5
): Function0<Unit>
{
    override operator fun invoke() {
        val fragment = (onClickListenerInterface as DelegateHolder).fragment

        // Log the click for the product of the connected tool
        val registeredTool = fragment.mViewModel.tool
        // Logging is skipped when no tool is registered, or when the product lookup throws
        // SQLException or returns null. The write below runs in every case.
        if (registeredTool != null) {
            val productId = registeredTool.connectedToolModel.productId
            val product: Product? = try {
                fragment.toolSettingsManager.getProduct(productId)
            } catch (e: SQLException) {
                e.printStackTrace()
                null
            }
            if (product != null) {
                fragment.toolRepository.logEvent(
                    DispatchingHandler(AnalyticsCategoryType.TOOL_ACTION, "Zero Cable Distance", 14),
                    ScreenEvent("PDP", 0, product.productColor, "ZeroCable-Click"),
                    q2_2(product.serverId.toString(), product.productName, null, null, 16),
                    true
                )
            }
        }

        // Write a zero cable distance to the tool
        val viewModel = fragment.mViewModel
        val observer = ToolStatusObserver2(viewModel, 1)
        // The container is created on first use. The observer is added to it before subscribing,
        // so the view model holds the observer for the whole write.
        if (viewModel.disposables == null) {
            viewModel.disposables = a_2()
        }
        viewModel.disposables?.add(observer)
        val tool = viewModel.tool
        val manager = viewModel.mBleDrainCleanerToolCommunicationManager
        // The operation carries the current time in milliseconds, its name and HIGH priority for
        // the queue.
        val operation = WriteZeroCableDistanceBleOperation(
            tool,
            System.currentTimeMillis(),
            "WriteZeroCableDistanceBleOperation",
            BleOperationPriority.HIGH
        )
        // executeOperation is asked for a WriteCableDistanceBleOperationResult.
        // writeCableDistanceCast maps each item, and writeCableDistanceValue is applied with
        // concatMap, so its inner sources are handled one after another in order.
        val resultObservable = manager.queueManager
            .executeOperation(operation, WriteCableDistanceBleOperationResult::class)
            .map(BleResultMapper.writeCableDistanceCast)
            .concatMap(BleResultMapper.writeCableDistanceValue as io.reactivex.rxjava3.functions.Function<Any, io.reactivex.rxjava3.core.ObservableSource<Any>>)
        // subscribeOn sets where the subscription to the enqueued operation runs, and results come
        // back on the observe scheduler. retry(1) resubscribes once after an error, then passes it on.
        resultObservable
            .subscribeOn(e_2.b)
            .observeOn(SchedulerProvider.observeScheduler())
            .retry(1)
            .subscribe(observer)
    }
}
