package net.pelvevan.pazaak.bridge;

/**
 * Both dialogs report their outcome through the given ConfirmCallbacks.
 */
public interface PromptCallbacks {
    void showPrompt(String s, ConfirmCallbacks onResult);
    void showChoice(String s, ConfirmCallbacks onResult);
}
