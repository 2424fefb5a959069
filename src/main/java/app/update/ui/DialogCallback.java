/*
 * Receives which button of a two-button dialog was pressed, after the dialog is dismissed.
 */
package app.update.ui;

public interface DialogCallback{
    void onPositive();
    void onNegative();
}
