package kr.co.zenvatia.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import kr.co.zenvatia.R;

/**
 * One shared progress dialog that the user cannot cancel. At most one exists at a time.
 */
public class LoadingDialog {

    private static Dialog dialog = null;

    /**
     * Does nothing when no dialog exists. Clearing the field lets the next showDialog build a new
     * one.
     */
    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void showDialog(Context context) {

        // An existing dialog is reused, so a later call with another context shows the dialog
        // built with the first context.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.transDialog);

            ProgressBar b = new ProgressBar(context);
            LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            dialog.addContentView(b, bp);
            dialog.setCancelable(false);
            dialog.setTitle("Test");
        }
        dialog.show();
    }
}
