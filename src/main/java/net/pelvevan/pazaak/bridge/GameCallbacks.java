package net.pelvevan.pazaak.bridge;

import com.badlogic.gdx.graphics.Color;
import net.pelvevan.pazaak.assets.SoundEffect;

/**
 * What the game's rules ask of the board. A boolean side is true for the first player. onTurnChanged
 * takes a boxed Boolean, which may be null.
 */
public interface GameCallbacks {
    void resumeMusic();
    void setStandEnabled(boolean enabled);
    void showHandCardPlayed(int handCardIndex, boolean firstPlayer);
    void appendPlayerText(boolean firstPlayer, String text, boolean append);
    void onGameOver();


    void playSound(SoundEffect soundEffect);

    void closeGame();

    void showGameResult(String result, Color resultColour, String explanation);

    void refreshHandCards();

    void setNextRoundEnabled(boolean enabled);

    void showRoundResult(String result, String explanation, Color resultColour);

    void onTurnChanged(Boolean firstPlayersTurn);

    void setEndTurnEnabled(boolean enabled);

    void setRoundResultVisible(boolean visible);
}
