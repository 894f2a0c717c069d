/*
 * Holds one mutable flag for whether the user is in the EEA, with equals, hashCode and toString
 * based only on that flag.
 */
package net.pelvevan.pazaak;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AdsConsent {
    private boolean userInEea;

    public AdsConsent() {
        // Mask 1 marks userInEea as defaulted, so the passed false is replaced by the default,
        // which is also false.
        this(false, 1, null);
    }

    public AdsConsent(boolean userInEea) {
        this.userInEea = userInEea;
    }

    public final boolean getUserInEea() {
        return this.userInEea;
    }

    public final void setUserInEea(boolean userInEea) {
        this.userInEea = userInEea;
    }

    public boolean equals(Object obj) {
        return this == obj || ((obj instanceof AdsConsent) && this.userInEea == ((AdsConsent) obj).userInEea);
    }

    public int hashCode() {
        // Returns 1 for true and 0 for false, so instances that are equal under equals hash alike.
        boolean inEea = this.userInEea;
        if (inEea) {
            return 1;
        }

        return inEea ? 1 : 0;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("AdsConsent(userInEea=");
        sb.append(this.userInEea);
        sb.append(")");
        return sb.toString();
    }

    // Default-argument constructor: bit 1 of defaultsMask selects the default for userInEea.
    public AdsConsent(boolean userInEea, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? false : userInEea);
    }
}
