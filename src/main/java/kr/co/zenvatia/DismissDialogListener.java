/*
 * Dialog button handler that dismisses the dialog whichever button is pressed and does nothing
 * else; it is built by an AppCloseConfirmListener.
 */
package kr.co.zenvatia;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final AppCloseConfirmListener owner;

    DismissDialogListener(AppCloseConfirmListener owner) { this.owner = owner; }

    @Override
    public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
}
