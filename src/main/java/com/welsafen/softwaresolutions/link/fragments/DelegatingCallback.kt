/*
 * Routes many callback interfaces through one object: the int kind picks the branch, and target is
 * cast to whatever type that branch needs. apply serves Rx pipelines in several ways. Kind 25
 * collects BLE chunks into a Packet and parses its header. Kind 28 turns scanned devices into
 * tools and reports sightings through the shared ToolSightingCache map. The default branch keeps
 * the tools that match a registered tool. test filters connection events by status code and UUID,
 * onComplete feeds a Task result into an emitter, and menu clicks go to the fragment held as
 * target.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_
import com.welsafen.softwaresolutions.link.activities.SelectRegisteredBLEPressToolActivity_
import com.welsafen.softwaresolutions.link.dao.protocol.habemus.NG2016Commands
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler as AnalyticsEventCategory
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager
import com.welsafen.softwaresolutions.link.managers.HttpResult as ConnectionEvent
import com.welsafen.softwaresolutions.link.managers.BleDescriptorWriteRequest as DeviceCommandSender
import com.welsafen.softwaresolutions.link.managers.CharacteristicWrite as DeviceConnector
import com.welsafen.softwaresolutions.link.managers.DescriptorWrite as DeviceDataReader
import com.welsafen.softwaresolutions.link.managers.ProductRepository
import com.welsafen.softwaresolutions.link.managers.AccountManager as RemoteAccountManager
import com.welsafen.softwaresolutions.link.managers.ExecuteCommandOperation as ResponseHandler
import com.welsafen.softwaresolutions.link.managers.ResultHolder
import com.welsafen.softwaresolutions.link.model.BLEDevice
import com.welsafen.softwaresolutions.link.model.BLETool
import com.welsafen.softwaresolutions.link.model.BLEToolParameter
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool
import com.welsafen.softwaresolutions.link.utils.ToolSightingCache
import app.emoji.KindedFactory as AnalyticsEventLabel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import app.binary.Packet
import session.SessionStore
import tools.BLEToolResolver
import tracking.ToolSighting
import converters.Converters as TriggerLogParser
import pressdata.TriggerLogRecord
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.sql.SQLException

/**
 * The caller must pair kind with a target of the type the invoked method casts to for that kind.
 * Any mismatch throws ClassCastException at the first cast.
 */
class DelegatingCallback(@JvmField val target: Any, private val kind: Int) :
        ActivityResultCallback<ActivityResult>, Toolbar.OnMenuItemClickListener, OnCompleteListener<String>,
        Predicate<Any>, Function<Any, Any>, Consumer<Any> {

    /** Kind 4: the QR code screen's product image load ended: its wait dialog closes and the registration follows. */
    fun dismissProgress() {
        onLoadingFinished()
    }

    /**
     * Only a RESULT_OK return refreshes the VideosFragment target. Cancelled or other results are
     * ignored.
     */
    override fun onActivityResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            (target as VideosFragment).refresh()
        }
    }

    override fun accept(subscription: Any) {
        (target as BLEToolParameter).name
    }

    override fun apply(o: Any): Any {
        // The result type depends on the branch: a tool, a ResultHolder, a one-item Observable,
        // the same Packet, the account request's result, or a tool list.
        return when (kind) {
            22 -> target as BLETool
            23 -> {
                val registrationData = o as Packet
                (target as ResponseHandler).bluetoothCommand
                // Kind 23 wraps the incoming Packet in a new ResultHolder so it leaves the
                // pipeline as that holder.
                val result = ResultHolder()
                result.result = registrationData
                result
            }
            24 -> {
                val registrationData = o as TriggerLogRecord
                // Kind 24 parses the record's raw bytes against the registered press tool held as
                // target. It keeps the record's position index and returns a single-item
                // Observable of the parsed result.
                val pt = TriggerLogParser.triggerLogFromBytes(registrationData.data, target as RegisteredBLEPressTool)
                pt.positionIndexOnPressTool = registrationData.positionIndex
                Observable.just(pt)
            }
            25 -> {
                val bytes = o as ByteArray
                val buffer = target as Packet
                // The first chunk is wrapped without copying. sequence holds the total number of
                // bytes collected so far.
                if (buffer.payload == null) {
                    buffer.payload = ByteBuffer.wrap(bytes)
                    buffer.sequence = bytes.size
                } else {
                    // Need to append buffer
                    buffer.payload = ByteBuffer.allocate(buffer.sequence + bytes.size).put(buffer.payload!!.array()).put(bytes)
                    // For example, 10 held bytes plus an 8-byte chunk allocate 18 bytes and bring
                    // sequence to 18. Later reads use array(), so the position left by put does
                    // not matter.
                    buffer.sequence += bytes.size
                }
                if (buffer.payload != null) {
                    // Once 9 bytes exist, format can be read before the full header arrives. For
                    // example, chunks of 6 and 5 bytes (11 total) set format but not yet command
                    // or length.
                    if (buffer.payload!!.array().size >= 9 && !buffer.complete) {
                        val buff = ByteBuffer.wrap(buffer.payload!!.array())
                        buff.order(ByteOrder.LITTLE_ENDIAN)
                        val id = ByteArray(9)
                        buff.get(id, 0, 9)
                        buffer.format = String(id, StandardCharsets.US_ASCII)
                    }
                    // Header is 13 bytes: 9-byte ASCII id, 1 command byte, 2-byte little-endian
                    // body size, 1 skipped byte. It is parsed once. complete stops later
                    // chunks re-reading it.
                    if (buffer.payload!!.array().size >= 13 && !buffer.complete) {
                        //Receive header...
                        buffer.complete = true
                        // A fresh wrapper starts at offset 0, so the id is read again from the
                        // start before the command byte at offset 9.
                        val buff = ByteBuffer.wrap(buffer.payload!!.array())
                        buff.order(ByteOrder.LITTLE_ENDIAN)
                        val id = ByteArray(9)
                        buff.get(id, 0, 9)
                        buffer.format = String(id, StandardCharsets.US_ASCII)
                        // get() returns a signed byte, so values 128 to 255 become negative here
                        // and fall to null below.
                        val cmd = buff.get().toInt()
                        // Codes 5, 7 to 11 and 13 to 15, like any unlisted value, leave command
                        // null.
                        buffer.command = when (cmd) {
                            0 -> NG2016Commands.IPressData
                            1 -> NG2016Commands.ProjectData
                            2 -> NG2016Commands.CounterData
                            3 -> NG2016Commands.Statetable
                            4 -> NG2016Commands.HistoryData
                            6 -> NG2016Commands.RTC
                            12 -> NG2016Commands.HABEMUS_TEST
                            // All five codes 16 to 20 map to the same command.
                            16, 17, 18, 19, 20 -> NG2016Commands.GetUserProfile
                            else -> null
                        }
                        // Read as an unsigned 16-bit value.
                        buffer.length = buff.short.toInt() and 0xFFFF
                        // skip the last header byte
                        buff.get()
                    }
                }
                // Every call returns the same Packet instance. complete only marks the parsed
                // header and says nothing about whether length body bytes have arrived.
                buffer
            }
            27 -> {
                val holder = target as androidx.compose.ui.text.input.x_2
                // The account id and token are read from SessionStore at call time. The value
                // returned is whatever requestAccount returns.
                val c = SessionStore.accountId
                val a = SessionStore.authToken
                (holder.g as RemoteAccountManager).requestAccount(c, a)
            }
            28 -> {
                val holder = target as androidx.appcompat.widget.l4_2
                val devices = o as List<BLEDevice>
                // Locking the incoming list serializes this walk with any other code that
                // synchronizes on the same list.
                synchronized(devices) {
                    val tools = ArrayList<BLETool>()
                    val iterator = devices.iterator()
                    while (iterator.hasNext()) {
                        // holder.g and holder.o are loaded lazily inside the loop. An empty device
                        // list loads neither and returns an empty list.
                        if (holder.g == null) {
                            holder.g = (holder.f as ToolAssetManager).getAllModels()
                        }
                        if (holder.o == null) {
                            // If getAllProducts throws SQLException, holder.o stays null.
                            // resolveTool then gets null, and the load is tried again for the next
                            // device.
                            try {
                                holder.o = (holder.q as ProductRepository).getAllProducts()
                            } catch (e: SQLException) {
                                e.printStackTrace()
                            }
                        }
                        val tool = BLEToolResolver.resolveTool(iterator.next(), holder.g as List<ConnectedToolModel>,
                                holder.e as ToolboxApplication, holder.o as ArrayList<Product>?,
                                holder.f as ToolAssetManager)
                        // Devices that resolveTool cannot match give null, add nothing to the
                        // result and record no sighting.
                        if (tool != null) {
                            tools.add(tool)
                            val serialNumber = tool.serialNumber
                            val modelId = tool.toolModelId.toString()
                            val now = System.currentTimeMillis()
                            val sighting = ToolSighting()
                            sighting.serialNumber = serialNumber
                            sighting.lastSeen = now
                            // The cache key joins the model id and serial as text. For example,
                            // model 7 with serial "A12" gives "7A12".
                            val key = modelId + serialNumber
                            // On first sight, the product is looked up through the tool's model,
                            // the sighting is passed to holder.b and stored, and continue skips
                            // the staleness check.
                            if ((ToolSightingCache.getSightings() as HashMap<String, ToolSighting>)[key] == null) {
                                var product: Product? = null
                                for (model in holder.g as List<ConnectedToolModel>) {
                                    // Only the first model with a matching id is used. The loop
                                    // breaks even if getProduct throws, and product stays null if
                                    // no model matches.
                                    if (tool.toolModelId != model.id) {
                                        continue
                                    }
                                    try {
                                        product = (holder.q as ProductRepository).getProduct(model.productId)
                                    } catch (e: SQLException) {
                                        e.printStackTrace()
                                    }
                                    break
                                }
                                sighting.product = product
                                holder.b(sighting)
                                (ToolSightingCache.getSightings() as HashMap<String, ToolSighting>)[key] = sighting
                                continue
                            }
                            // report the tool again once it was last seen more than three hours ago
                            if ((ToolSightingCache.getSightings() as HashMap<String, ToolSighting>)[key]!!.lastSeen
                                    < System.currentTimeMillis() - 10800000L) {
                                val cached = (ToolSightingCache.getSightings() as HashMap<String, ToolSighting>)[key]!!
                                // lastSeen is renewed and the entry re-reported only when it is
                                // stale. Sightings inside the window change nothing, and the new
                                // sighting object built above goes unused.
                                cached.lastSeen = System.currentTimeMillis()
                                holder.b(cached)
                            }
                        }
                    }
                    // The result holds every resolved tool, whether or not it was reported this
                    // time.
                    tools
                }
            }
            else -> {
                // The default branch keeps the tools that match the registered tool held as
                // target.
                val tools = ArrayList<BLETool>()
                for (tool in o as List<BLETool>) {
                    val serialNumber = tool.serialNumber
                    val registered = target as RegisteredBLETool
                    val hasSerials = serialNumber != null && registered.serialNumber != null
                    // && binds tighter than ||, so a MAC match alone is enough. Otherwise both
                    // serials must be non-null, equal ignoring case, and the model ids must match.
                    // For example, serials "ab1" and "AB1" with the same model id match even when
                    // the MACs differ.
                    if (tool.macAddress != null && tool.macAddress == registered.macAddress || hasSerials
                            && tool.serialNumber.equals(registered.serialNumber, true)
                            && tool.toolModelId == registered.connectedToolModel.id) {
                        tools.add(tool)
                        tool.serialNumber
                    }
                }
                tools
            }
        }
    }

    /**
     * The dialog is dismissed only if it is showing. A null session failure lets the flow proceed,
     * and any failure clears isProceeding instead.
     */
    fun onLoadingFinished() {
        val fragment = target as QrCodeLoadingDialogFragment
        if (fragment.primaryWaitDialog.isShowing) {
            fragment.primaryWaitDialog.dismiss()
        }
        if (fragment.sessionState().failure == null) {
            fragment.proceed()
        } else {
            fragment.isProceeding = false
        }
    }

    /**
     * A successful non-null token is emitted with onNext. A null result or a failed task both
     * signal onError with a bare Exception, which drops the task's own exception. The emitter is
     * never completed here.
     */
    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            val token = task.result
            if (token != null) {
                (target as ObservableEmitter<String>).onNext(token)
            } else {
                (target as ObservableEmitter<String>).onError(Exception())
            }
        } else {
            (target as ObservableEmitter<String>).onError(Exception())
        }
    }

    /**
     * Kinds 3 and 14 return false even after handling close, so the click is reported as not
     * consumed.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            3 -> {
                val fragment = target as ProductSearchFragment
                if (item.itemId == R.id.action_close) {
                    fragment.backPressListener?.performAction()
                }
                return false
            }
            14 -> {
                val fragment = target as BrowseToolbarFragment
                if (item.itemId == R.id.action_close) {
                    fragment.closeCallback?.performAction()
                }
                return false
            }
        }
        // Every kind other than 3 and 14 expects a ToolboxFragment target.
        val toolbox = target as ToolboxFragment
        when (item.itemId) {
            R.id.action_add -> {
                // The click is logged to analytics before the selection screen opens with request
                // code 482. The result comes back to the fragment's onActivityResult under that
                // code.
                toolbox.analyticsTracker.trackEvent(
                        AnalyticsEventCategory(AnalyticsCategoryType.PRODUCT_REGISTRATION, "Register Product", 14),
                        AnalyticsEventLabel("My Tools", 0, null, "Add-Click"),
                        androidx.appcompat.widget.q2_2(null, null, null, null, 16), true)
                val intentToolSelection = Intent(toolbox.activity, SelectRegisteredBLEPressToolActivity_::class.java)
                toolbox.startActivityForResult(intentToolSelection, 482)
                return true
            }
            R.id.action_notifications -> {
                // The pager, the tab bar and the stored currentTab are all set to index 4 so they
                // stay in step. With no delegate nothing happens, but the click still counts as
                // consumed.
                val listener = toolbox.delegate
                if (listener != null) {
                    val activity: MainTabsActivity = listener.d as MainTabsActivity_
                    activity.viewPager.setCurrentItem(4)
                    activity.selectTab(4)
                    activity.currentTab = 4
                }
                return true
            }
        }
        // Unknown items return false so other handlers can take them.
        return false
    }

    /**
     * Matching UUIDs are compared ignoring case. Kinds 19 and 20 look for status 3, and every
     * other kind looks for status 2.
     */
    override fun test(connectionEventInt: Any): Boolean {
        val connectionEvent = connectionEventInt as ConnectionEvent
        when (kind) {
            // A descriptor write's answer names the characteristic whose descriptor it wrote: the request holds it
            // under serviceUuid (DescriptorWriter; its characteristicUuid is the descriptor's own UUID).
            19 -> return connectionEvent.statusCode == 3
                    && connectionEvent.message.equals((target as DeviceCommandSender).serviceUuid, true)
            20 -> return connectionEvent.statusCode == 3
                    && connectionEvent.message.equals((target as DeviceDataReader).characteristicUuid, true)
        }
        // Every kind other than 19 and 20 casts target to the connector and matches status 2
        // against its characteristicUuid.
        return connectionEvent.statusCode == 2
                && connectionEvent.message.equals((target as DeviceConnector).characteristicUuid, true)
    }

}
