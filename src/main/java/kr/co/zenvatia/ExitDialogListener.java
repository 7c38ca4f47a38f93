/*
 * Dialog button handler that dismisses the dialog and then finishes MainActivity, so confirming
 * closes the main screen.
 */
package kr.co.zenvatia;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitDialogListener(MainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
