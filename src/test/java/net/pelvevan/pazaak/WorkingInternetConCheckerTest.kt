/*
 * Runs WorkingInternetConChecker under Robolectric with a shadow ConnectivityManager, where
 * makeAvailable() registers a network with the internet capability. The checker must count a
 * network only once a connection to the address in InternetCheck.ADDRESS_SETTING succeeds. A
 * listening loopback server stands for a passing check, a closed port for a failing one.
 */
package net.pelvevan.pazaak

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class WorkingInternetConCheckerTest {
    private val connectivityManager =
        RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @After
    fun clearSetting() {
        System.clearProperty(InternetCheck.ADDRESS_SETTING)
    }

    private fun makeAvailable(netId: Int): android.net.Network {
        val network = ShadowNetwork.newInstance(netId)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivityManager).setNetworkCapabilities(network, capabilities)
        // Fires every callback registered with the shadow manager, so the checker must already
        // exist when this runs.
        shadowOf(connectivityManager).networkCallbacks.forEach { it.onAvailable(network) }
        return network
    }

    /** Runs the main looper until the checker counts a network, for at most two seconds. */
    private fun awaitNetworks(checker: WorkingInternetConChecker): Boolean {
        val end = System.currentTimeMillis() + 2000
        while (!checker.hasNetworks() && System.currentTimeMillis() < end) {
            // Idling the main looper runs whatever was posted to it before the count is read
            // again.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return checker.hasNetworks()
    }

    @Test
    fun aNetworkCountsOnceItsCheckPassesUntilItIsLost() {
        // A listening socket completes connections without accept(), so the check passes.
        ServerSocket(0).use { server ->
            System.setProperty(InternetCheck.ADDRESS_SETTING, "127.0.0.1:${server.localPort}")
            val checker = WorkingInternetConChecker(RuntimeEnvironment.getApplication())
            assertFalse(checker.hasNetworks())

            val network = makeAvailable(1)
            assertTrue(awaitNetworks(checker))

            // Read straight after onLost, with no looper idling: losing the network must drop the
            // count at once.
            shadowOf(connectivityManager).networkCallbacks.forEach { it.onLost(network) }
            assertFalse(checker.hasNetworks())
        }
    }

    @Test
    fun aNetworkWhoseCheckFailsIsNotCounted() {
        // The port comes from a socket that is closed straight away, so nothing in this test
        // listens there.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty(InternetCheck.ADDRESS_SETTING, "127.0.0.1:$closedPort")
        val checker = WorkingInternetConChecker(RuntimeEnvironment.getApplication())

        makeAvailable(2)
        assertFalse(awaitNetworks(checker))
    }
}
