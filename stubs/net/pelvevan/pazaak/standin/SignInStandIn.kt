// Stand-in for the sign-in service behind MatchmakingService, which cannot be had here: accounts
// are files in a folder that every instance of the program on this machine reads.
package net.pelvevan.pazaak.standin

import net.pelvevan.pazaak.bridge.ErrorCallback
import net.pelvevan.pazaak.bridge.MatchmakingService
import java.io.File
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.UUID

/**
 * Keeps each account as a file named by the URL-encoded email, holding a random UUID line and then
 * the password's SHA-256 hex; logIn and createAccount set the current email and id, and disconnect
 * clears them.
 */
class SignInStandIn(folder: File) : MatchmakingService {
    private val accounts = File(folder, "accounts")
    private var email: String? = null
    private var userId: String? = null

    private fun accountFile(email: String) = File(accounts, URLEncoder.encode(email, "UTF-8"))

    private fun hash(password: String) =
        MessageDigest.getInstance("SHA-256").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }

    override fun isConnected() = email != null

    /** Logs in. */
    override fun logIn(email: String, password: String, onSuccess: Runnable, onFailure: ErrorCallback) {
        val file = accountFile(email)
        val lines = if (file.isFile) file.readLines() else emptyList()
        if (lines.size < 2 || lines[1] != hash(password)) {
            onFailure.onFailure("The email address or the password is wrong.")
            return
        }
        this.email = email
        userId = lines[0]
        onSuccess.run()
    }

    /** Sends a password reset email. */
    override fun sendPasswordReset(email: String, onSent: Runnable, onFailure: ErrorCallback) {
        if (!accountFile(email).isFile) {
            onFailure.onFailure("There is no account with this email address.")
            return
        }
        onSent.run()
    }

    override fun getUserId() = userId

    override fun getEmail() = email

    /** Creates an account and logs in to it. */
    override fun createAccount(email: String, password: String, onCreated: Runnable, onFailure: ErrorCallback) {
        val file = accountFile(email)
        if (file.exists()) {
            onFailure.onFailure("The email address is already in use by another account.")
            return
        }
        accounts.mkdirs()
        val id = UUID.randomUUID().toString()
        file.writeText(id + "\n" + hash(password))
        this.email = email
        userId = id
        onCreated.run()
    }

    override fun disconnect() {
        email = null
        userId = null
    }
}
