/*
 * Wraps one mutable MatchType so it can be passed around and changed in place; the constructor and
 * setter both reject null through Kotlin's Intrinsics checks, which throw before the field is
 * written.
 */
package net.pelvevan.pazaak;

import kotlin.jvm.internal.Intrinsics;
import net.pelvevan.pazaak.model.MatchType;

public final class MultiplayerGameTypeToJoinNext {
    private MatchType mpGameType;

    public MultiplayerGameTypeToJoinNext(MatchType mpGameType) {
        Intrinsics.checkNotNullParameter(mpGameType, "mpGameType");
        this.mpGameType = mpGameType;
    }

    public final MatchType getMpGameType() {
        return this.mpGameType;
    }

    public final void setMpGameType(MatchType mpGameType) {
        Intrinsics.checkNotNullParameter(mpGameType, "<set-?>");
        this.mpGameType = mpGameType;
    }

    public boolean equals(Object obj) {
        // Equal when both hold equal MatchType values; hashCode below delegates to the same value,
        // so equal holders hash alike.
        return this == obj || ((obj instanceof MultiplayerGameTypeToJoinNext) && Intrinsics.areEqual(this.mpGameType, ((MultiplayerGameTypeToJoinNext) obj).mpGameType));
    }

    public int hashCode() {
        MatchType gameType = this.mpGameType;
        if (gameType != null) {
            return gameType.hashCode();
        }
        return 0;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("MultiplayerGameTypeToJoinNext(mpGameType=");
        sb.append(this.mpGameType);
        sb.append(")");
        return sb.toString();
    }
}
