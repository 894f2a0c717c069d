// Stand-in for the ads consent SDK's com.google.ads.consent.ConsentStatus enum. That SDK is not
// served here, so this plain enum gives ConsentStatusSwitchMap the three constants it reads.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
