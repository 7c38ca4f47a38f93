/*
 * Dialog button handler that dismisses the dialog whichever button is pressed; it keeps a
 * reference to the MainMenuItemClickListener that created it.
 */
package kr.co.zenvatia;

import android.content.DialogInterface;

class DismissAlertListener implements DialogInterface.OnClickListener {
    final MainMenuItemClickListener owner;

    DismissAlertListener(MainMenuItemClickListener owner) { this.owner = owner; }

    @Override
    public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
}
