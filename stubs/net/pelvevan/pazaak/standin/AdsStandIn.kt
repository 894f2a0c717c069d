// Stand-in for the phone's ads controller (interstitial ads and the ads consent form), which
// cannot be had here: it shows no ad and runs what waits on one at once.
package net.pelvevan.pazaak.standin

import com.badlogic.gdx.Gdx
import net.pelvevan.pazaak.bridge.ConnectionListener

class AdsStandIn : ConnectionListener {
    override fun showConsentForm() = Gdx.app.log("Ads", "Consent form requested")

    override fun showInterstitialAd(afterAd: Runnable) = afterAd.run()
}
