/*
 * Reports connectivity to the result callback as (connected, type), where type is Wifi, Cellular,
 * or null when disconnected. register uses a default-network callback on Android P and later and a
 * CONNECTIVITY_CHANGE broadcast receiver before that. unregister must undo the same choice, so the
 * two calls have to be paired.
 */
package pridavan.juanpemir.com

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build

import n7.NetworkType

class NetworkMonitorUtil(var context: Context) {
    lateinit var networkCallback: ConnectivityManager.NetworkCallback
    /**
     * Must be assigned before register, because on P and later register may call it straight away.
     */
    lateinit var result: (Boolean, NetworkType?) -> Unit
    val networkChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo != null) {
                // Any active network that is not Wi-Fi, such as Ethernet, is reported as Cellular.
                if (activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    result(true, NetworkType.Wifi)
                } else {
                    result(true, NetworkType.Cellular)
                }
            } else {
                result(false, null)
            }
        }
    }

    fun register() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Only the disconnected case is reported up front; a connected state arrives through
            // onCapabilitiesChanged once the callback is registered.
            if (connectivityManager.activeNetwork == null) {
                result(false, null)
            }
            // Each call builds a new callback and overwrites the field, so unregister removes only
            // the one from the latest register.
            networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities)
                    // As in the receiver, every transport other than Wi-Fi is reported as
                    // Cellular.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        result(true, NetworkType.Wifi)
                    } else {
                        result(true, NetworkType.Cellular)
                    }
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    result(false, null)
                }
            }
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            val filter = IntentFilter()
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            context.registerReceiver(networkChangeReceiver, filter)
        }
    }

    fun unregister() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Throws if register was never called, because networkCallback is lateinit.
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } else {
            context.unregisterReceiver(networkChangeReceiver)
        }
    }
}
