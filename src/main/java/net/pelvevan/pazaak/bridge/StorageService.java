/*
 * Loads stored values by file name, saves one, and checks keys.
 */
package net.pelvevan.pazaak.bridge;

public interface StorageService {
    String[] loadValues(String fileName);
    void saveValue(String userDeck, String  deckDefinition);

    boolean hasValue(String key);
}
