/*
 * Exposes one fixed tag string to callers through a static getter.
 */
package net.pelvevan.pazaak;

public final class ManagerTag {
    private static final String managerTag = "C-Manager";

    public static final String getManagerTag() {
        return managerTag;
    }
}
