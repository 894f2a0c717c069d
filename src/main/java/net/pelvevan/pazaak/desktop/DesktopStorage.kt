package net.pelvevan.pazaak.desktop

import net.pelvevan.pazaak.bridge.StorageService
import java.io.File

/** Keeps each stored value as a text file in a local folder, as the phone keeps it in internal storage. */
class DesktopStorage(private val folder: File) : StorageService {
    override fun loadValues(fileName: String): Array<String> =
        File(folder, fileName).readText().split("\n").toTypedArray()

    override fun saveValue(userDeck: String, deckDefinition: String) {
        folder.mkdirs()
        File(folder, userDeck).writeText(deckDefinition)
    }

    override fun hasValue(key: String): Boolean = File(folder, key).isFile
}
