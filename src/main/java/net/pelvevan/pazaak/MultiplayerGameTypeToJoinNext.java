package net.pelvevan.pazaak;

import g.b0.d.k;
import net.pelvevan.pazaak.multiplayer.MultiplayerGameType;

/**
 * Only mpGameType takes part in equals, hashCode and toString.
 */
public final class MultiplayerGameTypeToJoinNext {
    private MultiplayerGameType mpGameType;

    public MultiplayerGameTypeToJoinNext(MultiplayerGameType mpGameType) {
        k.f(mpGameType, "mpGameType");
        this.mpGameType = mpGameType;
    }

    public final MultiplayerGameType getMpGameType() {
        return this.mpGameType;
    }

    /**
     * The field is mutable, so changing it on an instance held in a hash-based collection changes
     * its hash.
     */
    public final void setMpGameType(MultiplayerGameType mpGameType) {
        k.f(mpGameType, "<set-?>");
        this.mpGameType = mpGameType;
    }

    public boolean equals(Object obj) {
        return this == obj || ((obj instanceof MultiplayerGameTypeToJoinNext) && k.a((Object) this.mpGameType, (Object) ((MultiplayerGameTypeToJoinNext) obj).mpGameType));
    }

    public int hashCode() {
        MultiplayerGameType gameType = this.mpGameType;
        // Returns 0 for a null game type, otherwise that type's own hash.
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
