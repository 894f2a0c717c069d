/*
 * Tracks which internet-capable networks can actually reach the internet, so hasNetworks can
 * answer whether any verified connection exists. A callback registered at construction reacts to
 * networks appearing and disappearing. A new network is probed on an IO coroutine through its own
 * socket factory and is added on the main thread only if it passed and still exists. Lost networks
 * are removed straight away.
 */
package net.pelvevan.pazaak

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections
import java.util.HashSet

class WorkingInternetConChecker(context: Context) {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Synchronized because onLost writes from the callback thread while additions happen on Main.
     */
    private val networks: MutableSet<Network> = Collections.synchronizedSet(HashSet())

    private var networkCallback: ConnectivityManager.NetworkCallback

    init {
        networkCallback = createNetworkCallback()
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(), networkCallback
        )
    }

    private fun createNetworkCallback() = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            Log.d(ManagerTag.getManagerTag(), "onAvailable: $network")
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            // This is null when the network has already vanished, and == true treats that null as
            // false.
            val hasNetwork = networkCapabilities
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            Log.d(ManagerTag.getManagerTag(), "onAvailable: $network, $hasNetwork")
            if (hasNetwork == true) {
                // Only count the network once a connection through it actually works
                CoroutineScope(Dispatchers.IO).launch {
                    val socketFactory = network.socketFactory
                    if (InternetCheck.check(socketFactory)) {
                        // The check runs on IO, and the set is changed on Main, where a network
                        // lost meanwhile is left out.
                        withContext(Dispatchers.Main) {
                            // Non-null capabilities mean the network still exists after the probe;
                            // for example, a network lost during a slow check gives null here and
                            // is skipped.
                            if (connectivityManager.getNetworkCapabilities(network) != null) {
                                Log.d(ManagerTag.getManagerTag(), "onAvailable: adding network. $network")
                                networks.add(network)
                            }
                        }
                    }
                }
            }
        }

        override fun onLost(network: Network) {
            Log.d(ManagerTag.getManagerTag(), "onLost: $network")
            // Removing a network that was never added, such as one that failed the probe, leaves
            // the set unchanged.
            networks.remove(network)
        }
    }

    fun hasNetworks(): Boolean {
        return networks.size > 0
    }
}
