/*
 * Creates one shared ktx Logger named after PazaakGame's class and returns that instance from
 * getTag.
 */
package net.pelvevan.pazaak;

public final class TagHolder {
    private static final ktx.log.Logger tag = new ktx.log.Logger(PazaakGame.class.getName(), ktx.log.LogKt.DEBUG, ktx.log.LogKt.INFO, ktx.log.LogKt.ERROR);

    public static final ktx.log.Logger getTag() {
        return tag;
    }
}
