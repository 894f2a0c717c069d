package net.pelvevan.pazaak.bridge;

/**
 * The ads controller: the ads consent form, and an interstitial ad that runs afterAd once it is
 * done.
 */
public interface ConnectionListener {

    void showConsentForm();
    void showInterstitialAd(Runnable afterAd);
}
