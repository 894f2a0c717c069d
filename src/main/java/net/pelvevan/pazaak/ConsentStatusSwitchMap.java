/*
 * Builds two identical lookup tables from a ConsentStatus ordinal to a case number, filled once
 * when the class loads; callers index a table with status.ordinal() and branch on the result.
 */
package net.pelvevan.pazaak;

import com.google.ads.consent.ConsentStatus;

public final class ConsentStatusSwitchMap {
    /**
     * Sized from values() so every ordinal is a valid index; a constant not assigned below keeps
     * the default 0.
     */
    public static final int[] $SwitchMap$com$google$ads$consent$ConsentStatus = new int[ConsentStatus.values().length];
    public static final int[] $SwitchMap$com$google$ads$consent$ConsentStatus$;

    static {
        ConsentStatus personalized = ConsentStatus.PERSONALIZED;
        $SwitchMap$com$google$ads$consent$ConsentStatus[personalized.ordinal()] = 1;
        ConsentStatus nonPersonalized = ConsentStatus.NON_PERSONALIZED;
        $SwitchMap$com$google$ads$consent$ConsentStatus[nonPersonalized.ordinal()] = 2;
        ConsentStatus unknown = ConsentStatus.UNKNOWN;
        $SwitchMap$com$google$ads$consent$ConsentStatus[unknown.ordinal()] = 3;
        $SwitchMap$com$google$ads$consent$ConsentStatus$ = new int[ConsentStatus.values().length];
        $SwitchMap$com$google$ads$consent$ConsentStatus$[personalized.ordinal()] = 1;
        $SwitchMap$com$google$ads$consent$ConsentStatus$[nonPersonalized.ordinal()] = 2;
        $SwitchMap$com$google$ads$consent$ConsentStatus$[unknown.ordinal()] = 3;
    }
}
