package androidx.activity

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.welsafen.softwaresolutions.link.activities.ProductRegistrationDetailsActivity
import com.welsafen.softwaresolutions.link.fragments.InitialSyncBaseFragment
import com.welsafen.softwaresolutions.link.fragments.RegistrationSucceededFragment
import com.welsafen.softwaresolutions.link.fragments.SeeScanToolBaseFragment
import com.welsafen.softwaresolutions.link.fragments.ServiceCenterMapFragment
import com.welsafen.softwaresolutions.link.fragments.StateChangeListener
import com.welsafen.softwaresolutions.link.managers.BleConnection
import com.welsafen.softwaresolutions.link.managers.GattConnectionErrorEmitter
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.ProductRegistration
import com.welsafen.softwaresolutions.link.utils.ScheduledWorker
import io.reactivex.rxjava3.core.ObservableEmitter

/**
 * The small jobs that screens post to the UI thread (and one that a worker runs), one kind each.
 * d is the screen or owner, e the value the job needs.
 */
class o_2(@JvmField val d: Any?, @JvmField val e: Any?, @JvmField val c: Int) : Runnable {

    override fun run() {
        when (c) {
            // A too long serial or model number: the cursor goes to the field.
            8, 14 -> (e as EditText).requestFocus()
            // A new registration's (e, the one the screen holds) details opened: the success sheet
            // greets it with its product's name, unless the screen is closing by now.
            9 -> {
                val activity = d as ProductRegistrationDetailsActivity
                if (!activity.isFinishing) {
                    val sheet = RegistrationSucceededFragment()
                    sheet.arguments = Bundle().apply { putString("productName", (e as ProductRegistration?)?.productName) }
                    sheet.show(activity.supportFragmentManager, null)
                }
            }
            // The tool screens show the product's name once it is loaded.
            10, 11, 12, 13 -> {
                val activity = d as ProductRegistrationDetailsActivity
                val product = e as Product?
                activity.titleText?.text = product?.productName ?: ""
                activity.placeholderView?.visibility = if (product == null) View.VISIBLE else View.GONE
            }
            // The sync step under way.
            15 -> (d as InitialSyncBaseFragment).progressStepText?.text = e as String?
            // The address found for the tool's last seen place.
            16 -> (d as StateChangeListener).fragment.statusText?.text = e as String?
            // The status view follows the tool just bound.
            18 -> {
                val fragment = d as SeeScanToolBaseFragment
                fragment.seeScanStatusView?.setSeeScanToolboxItemViewModel(fragment.viewModel.seeScanHandler)
            }
            // The selected service center's marker takes the active icon.
            19 -> {
                val fragment = d as ServiceCenterMapFragment
                val key = (fragment.viewModel.markers as Map<*, *>).entries.firstOrNull { it.value === e }?.key
                if (key != null) {
                    fragment.viewModel.updateMarkerIcons(key as String)
                    fragment.redrawMarkers()
                }
            }
            // Connects to the tool; the GATT callback reports the connection, a failure goes to
            // the emitter through the pending connection.
            20 -> {
                val connection = d as BleConnection
                @Suppress("UNCHECKED_CAST")
                val emitter = e as ObservableEmitter<Any>
                val context = connection.context
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
                ) {
                    emitter.onError(Exception("Bluetooth permission missing"))
                    return
                }
                val device: BluetoothDevice = connection.bluetoothAdapter!!.getRemoteDevice(connection.address)
                connection.pendingConnection = GattConnectionErrorEmitter(connection, emitter)
                connection.gatt = device.connectGatt(context, false, connection.callback, BluetoothDevice.TRANSPORT_LE)
            }
            // A profile row tapped (DispatchingClickListener kind 8): its profile becomes the one selected.
            24 -> (d as adapters.ItemsAdapter).onCheckedChange(e as com.welsafen.softwaresolutions.link.viewmodels.ProfileItem)
            // A task of the worker runs only while the worker is not disposed.
            21 -> {
                if (!(d as ScheduledWorker).disposed.get()) {
                    (e as Runnable).run()
                }
            }
        }
    }
}
