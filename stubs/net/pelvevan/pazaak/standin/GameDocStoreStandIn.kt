// Stand-in for the online game-document store behind InviteCallbacks, which cannot be had here:
// each game document is a file in a folder that every instance of the program on this machine
// reads, and each listening LobbyCallbacks is told when its document changes, so two instances
// share a game.
package net.pelvevan.pazaak.standin

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Application
import net.pelvevan.pazaak.bridge.InviteCallbacks
import net.pelvevan.pazaak.bridge.LobbyCallbacks
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.RandomAccessFile
import java.io.Serializable
import java.util.UUID

class GameDocStoreStandIn(folder: File) : InviteCallbacks {
    private val games = File(folder, "games")
    /** The document each lobby listens to, and the bytes of it that the lobby last saw. */
    private val listeners = HashMap<LobbyCallbacks, Pair<String, ByteArray?>>()
    /** The program whose lobbies listen: each is told on that program's thread. */
    private var app: Application? = null

    init {
        Thread {
            while (true) {
                Thread.sleep(POLL_MS)
                poll()
            }
        }.apply { isDaemon = true }.start()
    }

    private fun doc(id: String) = File(games, id)

    private fun matchmakingMark(id: String) = File(games, "$id.matchmaking")

    @Suppress("UNCHECKED_CAST")
    private fun read(bytes: ByteArray) =
        ObjectInputStream(bytes.inputStream()).use { it.readObject() as HashMap<String, Serializable?> }

    private fun write(id: String, data: HashMap<String, Serializable>) {
        games.mkdirs()
        val temp = File(games, "$id.tmp")
        ObjectOutputStream(temp.outputStream()).use { it.writeObject(data) }
        temp.renameTo(doc(id))
    }

    /** Runs a change of one document while no other instance changes it. */
    private fun <T> locked(id: String, change: () -> T): T {
        games.mkdirs()
        RandomAccessFile(File(games, "$id.lock"), "rw").use { file ->
            file.channel.lock().use { return change() }
        }
    }

    @Synchronized
    private fun listen(id: String, lobby: LobbyCallbacks) {
        app = Gdx.app
        listeners[lobby] = Pair(id, null)
    }

    /** Tells each lobby of a change to its document, or that the document is gone. */
    @Synchronized
    private fun poll() {
        for ((lobby, seen) in listeners.entries.toList()) {
            val (id, lastBytes) = seen
            val file = doc(id)
            if (!file.isFile) {
                listeners.remove(lobby)
                app?.postRunnable { lobby.onLobbyClosed() }
                continue
            }
            val bytes = try { file.readBytes() } catch (e: Exception) { continue }
            if (lastBytes == null || !bytes.contentEquals(lastBytes)) {
                listeners[lobby] = Pair(id, bytes)
                val data = read(bytes)
                app?.postRunnable { lobby.onMessage(id, data) }
            }
        }
    }

    /** Joins an invite game by its id. */
    override fun onError(errorString: String, onClose: LobbyCallbacks) = listen(errorString, onClose)

    /** Joins a game by its id. */
    override fun onInviteReceived(fromMatchmaking: Boolean, contextPlayerName: String, onReady: LobbyCallbacks) =
        listen(contextPlayerName, onReady)

    /** Writes a game. */
    override fun onStateSync(isHost: Boolean, key: String, o: HashMap<String, Serializable>) = locked(key) { write(key, o) }

    /** Adds a player to a game's participants. */
    @Suppress("UNCHECKED_CAST")
    override fun onInviteRejected(matchMaking: Boolean, invitingPlayerName: String, s: String) = locked(invitingPlayerName) {
        if (doc(invitingPlayerName).isFile) {
            val data = read(doc(invitingPlayerName).readBytes()) as HashMap<String, Serializable>
            val participants = data["participants"] as ArrayList<String>
            if (!participants.contains(s)) {
                participants.add(s)
                write(invitingPlayerName, data)
            }
        }
    }

    /** Lists the open matchmaking games: one player, not finished, and kept alive lately. */
    override fun onModeChanged(ingame: Boolean, onReady: LobbyCallbacks) {
        val open = ArrayList<String>()
        val ids = games.listFiles { f -> f.name.endsWith(".matchmaking") }?.map { it.name.removeSuffix(".matchmaking") }
        for (id in ids.orEmpty().sorted()) {
            val data = try { read(doc(id).readBytes()) } catch (e: Exception) { continue }
            if ((data["participants"] as List<*>).size == 1 && data["gameFinished"] == false &&
                System.currentTimeMillis() - (data["lastMoveDateTime"] as Long) < OPEN_GAME_MS) {
                open.add(id)
            }
        }
        onReady.onPlayersListed(open, false)
    }

    /** Creates a game. */
    override fun onMatchFound(isHost: Boolean, value: HashMap<String, Serializable>, onReady: LobbyCallbacks) {
        val id = UUID.randomUUID().toString()
        locked(id) { write(id, value) }
        if (isHost) {
            matchmakingMark(id).createNewFile()
        }
        listen(id, onReady)
    }

    /** Withdraws a game. */
    @Synchronized
    override fun onInviteAccepted(playerMadeThisInvite: Boolean, invitedPlayerSteamId: String) {
        listeners.entries.removeIf { it.value.first == invitedPlayerSteamId }
        doc(invitedPlayerSteamId).delete()
        matchmakingMark(invitedPlayerSteamId).delete()
        File(games, "$invitedPlayerSteamId.lock").delete()
    }

    companion object {
        const val POLL_MS = 250L
        /** A waiting player keeps its game alive every 30 seconds. */
        const val OPEN_GAME_MS = 90_000L
    }
}
