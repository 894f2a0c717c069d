// Stand-in for the invite-link service behind PromptCallbacks and the phone's share sheet, which
// cannot be had here: a link carries the game id, and sharing logs it.
package net.pelvevan.pazaak.standin

import com.badlogic.gdx.Gdx
import net.pelvevan.pazaak.bridge.ConfirmCallbacks
import net.pelvevan.pazaak.bridge.PromptCallbacks

class InviteLinkStandIn : PromptCallbacks {
    /** Makes the link for a game id. */
    override fun createInviteLink(gameDocId: String, onResult: ConfirmCallbacks) = onResult.onLinkCreated(LINK_PREFIX + gameDocId)

    /** Shares a link: logs it, then the share sheet closes. */
    override fun shareInviteLink(link: String, onResult: ConfirmCallbacks) {
        Gdx.app.log("Invite", link)
        onResult.onShareClosed()
    }

    companion object {
        const val LINK_PREFIX = "pazaak://join/"
    }
}
