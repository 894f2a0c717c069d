// Stand-in for the sign-in service behind MatchmakingService, which cannot be had here: accounts
// are files in a folder that every instance of the program on this machine reads.
package net.pelvevan.pazaak.standin

import net.pelvevan.pazaak.bridge.ErrorCallback
import net.pelvevan.pazaak.bridge.MatchmakingService
import java.io.File
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.UUID

class SignInStandIn(folder: File) : MatchmakingService {
    private val accounts = File(folder, "accounts")
    private var email: String? = null
    private var userId: String? = null

    private fun accountFile(email: String) = File(accounts, URLEncoder.encode(email, "UTF-8"))

    private fun hash(password: String) =
        MessageDigest.getInstance("SHA-256").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }

    override fun isConnected() = email != null

    /** Logs in. */
    override fun hostMatch(roomInviteCode: String, password: String, onStart: Runnable, onFailure: ErrorCallback) {
        val file = accountFile(roomInviteCode)
        val lines = if (file.isFile) file.readLines() else emptyList()
        if (lines.size < 2 || lines[1] != hash(password)) {
            onFailure.onFailure("The email address or the password is wrong.")
            return
        }
        email = roomInviteCode
        userId = lines[0]
        onStart.run()
    }

    /** Sends a password reset email. */
    override fun joinMatch(roomInviteCode: String, onStart: Runnable, onFailure: ErrorCallback) {
        if (!accountFile(roomInviteCode).isFile) {
            onFailure.onFailure("There is no account with this email address.")
            return
        }
        onStart.run()
    }

    override fun getPlayerName() = userId

    override fun getPlayerId() = email

    /** Creates an account and logs in to it. */
    override fun inviteToMatch(invitationListener: String, whichLobby: String, onInviteSent: Runnable, error: ErrorCallback) {
        val file = accountFile(invitationListener)
        if (file.exists()) {
            error.onFailure("The email address is already in use by another account.")
            return
        }
        accounts.mkdirs()
        val id = UUID.randomUUID().toString()
        file.writeText(id + "\n" + hash(whichLobby))
        email = invitationListener
        userId = id
        onInviteSent.run()
    }

    override fun disconnect() {
        email = null
        userId = null
    }
}
