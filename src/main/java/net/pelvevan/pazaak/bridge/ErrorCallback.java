/*
 * Reports a failed operation by passing its error message text.
 */
package net.pelvevan.pazaak.bridge;

public interface ErrorCallback {

    void onFailure(String errorMsg);
}
