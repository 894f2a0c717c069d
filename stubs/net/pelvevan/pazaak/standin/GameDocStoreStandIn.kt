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
                app?.postRunnable { lobby.onGameDeleted() }
                continue
            }
            val bytes = try { file.readBytes() } catch (e: Exception) { continue }
            if (lastBytes == null || !bytes.contentEquals(lastBytes)) {
                listeners[lobby] = Pair(id, bytes)
                val data = read(bytes)
                app?.postRunnable { lobby.onGameChanged(id, data) }
            }
        }
    }

    /** Joins an invite game by its id. */
    override fun joinInviteGame(gameDocId: String, lobby: LobbyCallbacks) = listen(gameDocId, lobby)

    /** Joins a game by its id. */
    override fun joinGame(host: Boolean, gameDocId: String, lobby: LobbyCallbacks) =
        listen(gameDocId, lobby)

    /** Writes a game. */
    override fun saveGame(host: Boolean, gameDocId: String, gameDoc: HashMap<String, Serializable>) = locked(gameDocId) { write(gameDocId, gameDoc) }

    /** Adds a player to a game's participants. */
    @Suppress("UNCHECKED_CAST")
    override fun addParticipant(host: Boolean, gameDocId: String, userId: String) = locked(gameDocId) {
        if (doc(gameDocId).isFile) {
            val data = read(doc(gameDocId).readBytes()) as HashMap<String, Serializable>
            val participants = data["participants"] as ArrayList<String>
            if (!participants.contains(userId)) {
                participants.add(userId)
                write(gameDocId, data)
            }
        }
    }

    /** Lists the open matchmaking games: one player, not finished, and kept alive lately. */
    override fun listOpenGames(host: Boolean, lobby: LobbyCallbacks) {
        val open = ArrayList<String>()
        val ids = games.listFiles { f -> f.name.endsWith(".matchmaking") }?.map { it.name.removeSuffix(".matchmaking") }
        for (id in ids.orEmpty().sorted()) {
            val data = try { read(doc(id).readBytes()) } catch (e: Exception) { continue }
            if ((data["participants"] as List<*>).size == 1 && data["gameFinished"] == false &&
                System.currentTimeMillis() - (data["lastMoveDateTime"] as Long) < OPEN_GAME_MS) {
                open.add(id)
            }
        }
        lobby.onOpenGamesListed(open, false)
    }

    /** Creates a game. */
    override fun createGame(host: Boolean, gameDoc: HashMap<String, Serializable>, lobby: LobbyCallbacks) {
        val id = UUID.randomUUID().toString()
        locked(id) { write(id, gameDoc) }
        if (host) {
            matchmakingMark(id).createNewFile()
        }
        listen(id, lobby)
    }

    /** Withdraws a game. */
    @Synchronized
    override fun withdrawGame(host: Boolean, gameDocId: String) {
        listeners.entries.removeIf { it.value.first == gameDocId }
        doc(gameDocId).delete()
        matchmakingMark(gameDocId).delete()
        File(games, "$gameDocId.lock").delete()
    }

    companion object {
        const val POLL_MS = 250L
        /** A waiting player keeps its game alive every 30 seconds. */
        const val OPEN_GAME_MS = 90_000L
    }
}
