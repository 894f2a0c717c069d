/*
 * Holds, as its single constant, the text file name used for the side deck saved on the device.
 */
package net.pelvevan.pazaak.screen;

public enum SaveFile {
    InternalStorageFileName("DeviceSavedSideDeck.txt");

    SaveFile(String fileName) {
        this.fileName = fileName;
    }

    private final String fileName;

    public final String getFileName() {
        return fileName;
    }
}
