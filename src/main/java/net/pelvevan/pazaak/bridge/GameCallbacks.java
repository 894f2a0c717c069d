package net.pelvevan.pazaak.bridge;

import com.badlogic.gdx.graphics.Color;
import net.pelvevan.pazaak.assets.SoundEffect;

/**
 * Game event hooks. Booleans name the acting side (isPlayer2, isHostPlayer, isHost). onSurrender
 * takes a boxed Boolean, which may be null.
 */
public interface GameCallbacks {
    void onGameStart();
    void onTurnChanged(boolean isPlayer2);
    void onCardPlayed(int cardIndex, boolean isPlayer2);
    void onRoundFinished(boolean player1Busted, String player1Status, boolean player2Busted);
    void onGameOver();


    void playSound(SoundEffect incrementTurn);

    void onRematch();

    void onCardSelected(String key, Color cardTypes, String string);

    void onCancel();

    void onReady(boolean isHostPlayer);

    void onOpponentCardPlayed(String key, String value, Color cardTypes);

    void onSurrender(Boolean player);

    void onOpponentReady(boolean isHost);

    void onPause(boolean isHostPlayer);
}
