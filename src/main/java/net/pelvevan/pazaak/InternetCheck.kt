package net.pelvevan.pazaak

import java.net.InetSocketAddress
import javax.net.SocketFactory

/**
 * Tells whether a connection made through the given factory works: it opens a socket to the host
 * and port that the setting pazaak.internetCheck gives as "host:port" (no setting: no connection).
 */
object InternetCheck {
    const val ADDRESS_SETTING = "pazaak.internetCheck"
    private const val TIMEOUT_MS = 1500

    @JvmStatic
    fun check(socketFactory: SocketFactory): Boolean {
        val address = System.getProperty(ADDRESS_SETTING) ?: return false
        val host = address.substringBeforeLast(':')
        val port = address.substringAfterLast(':').toIntOrNull() ?: return false
        return try {
            socketFactory.createSocket().use { it.connect(InetSocketAddress(host, port), TIMEOUT_MS) }
            true
        } catch (e: Exception) {
            false
        }
    }
}
