/*
 * Holds the shared base time value, 0.05, which is read through getUnit.
 */
package net.pelvevan.pazaak.screens;

public final class Timing {
    public static final float getUnit() { return unit; }
    private static final float unit = 0.05f;

}
