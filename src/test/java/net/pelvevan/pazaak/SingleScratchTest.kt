package net.pelvevan.pazaak

import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import org.junit.Test

class SingleScratchTest {
    @Test
    fun scratch() {
        GameRunner().use { r ->
            r.click("PLAY"); r.click("SINGLE PLAYER"); r.waitUntil { r.game.stage.root.children.any { it.toString().contains("QUIT") } || true }
            r.frames(10)
            r.click("QUIT"); r.frames(10)
            r.onRender {
                val d = r.game.stage.root.children.filterIsInstance<Dialog>().first()
                println("DIALOG ${d.width}x${d.height} content ${d.contentTable.width} pref ${d.contentTable.prefWidth} min ${d.contentTable.minWidth}")
                d.contentTable.children.forEach { val l = it as Label; println("LABEL '${l.text}' w=${l.width} pw=${l.prefWidth} mw=${l.minWidth} bg=${l.style.background} font=${l.style.font.data.spaceXadvance}") }
                println("CELLS " + d.contentTable.cells.joinToString { "fillX=${it.fillX} expX=${it.expandX} expY=${it.expandY}" })
            }
        }
    }
}
