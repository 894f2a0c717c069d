/*
 * Wraps one mutable, non-null game document id string; the constructor and setter reject null
 * before storing it.
 */
package net.pelvevan.pazaak;

import kotlin.jvm.internal.Intrinsics;

public final class PrivateGameDocIdStrHolder {
    private String gameDocId;

    public PrivateGameDocIdStrHolder(String gameDocId) {
        Intrinsics.checkNotNullParameter(gameDocId, "gameDocId");
        this.gameDocId = gameDocId;
    }

    public final String getGameDocId() {
        return this.gameDocId;
    }

    public final void setGameDocId(String gameDocId) {
        Intrinsics.checkNotNullParameter(gameDocId, "<set-?>");
        this.gameDocId = gameDocId;
    }

    public boolean equals(Object obj) {
        // Compares ids by string content, not identity, so two holders built from equal strings
        // are equal.
        return this == obj || ((obj instanceof PrivateGameDocIdStrHolder) && Intrinsics.areEqual(this.gameDocId, ((PrivateGameDocIdStrHolder) obj).gameDocId));
    }

    public int hashCode() {
        String docId = this.gameDocId;
        if (docId != null) {
            // Uses the String hash, keeping hashCode consistent with the content-based equals
            // above.
            return docId.hashCode();
        }
        return 0;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("PrivateGameDocIdStrHolder(gameDocId=");
        sb.append(this.gameDocId);
        sb.append(")");
        return sb.toString();
    }
}
