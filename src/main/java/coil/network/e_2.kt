package coil.network

import android.net.ConnectivityManager
import android.net.Network
import com.welsafen.softwaresolutions.link.viewmodels.ConnectedToolViewModel

/**
 * The default network's callback; kind picks the owner. Kind 1: the connected tool screen
 * refreshes its internet and tool connection flags whenever a network comes or goes.
 */
class e_2(@JvmField val owner: Any, @JvmField val kind: Int) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        changed()
    }

    override fun onLost(network: Network) {
        changed()
    }

    private fun changed() {
        when (kind) {
            else -> (owner as ConnectedToolViewModel).refreshConnectionState()
        }
    }
}
