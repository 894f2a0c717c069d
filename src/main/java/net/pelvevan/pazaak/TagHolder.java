package net.pelvevan.pazaak;

public final class TagHolder {
    /**
     * One shared instance, created at class initialisation, named after PazaakGame.
     */
    private static final h.g.a tag = new h.g.a(PazaakGame.class.getName(), null, null, null, 14, null);

    public static final h.g.a getTag() {
        return tag;
    }
}
