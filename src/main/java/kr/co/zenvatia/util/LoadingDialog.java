package kr.co.zenvatia.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import kr.co.zenvatia.R;

/**
 * One shared progress dialog that the user cannot cancel. At most one is kept at a time.
 */
public class LoadingDialog {

    private static Dialog dialog = null;
    private static Context dialogContext = null;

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

        // An existing dialog is reused only for the context it was built with; another context,
        // such as a later activity, gets a new one.
        if (dialog == null || dialogContext != context) {
            dialogContext = context;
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
