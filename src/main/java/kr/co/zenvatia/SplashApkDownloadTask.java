/*
 * Downloads a file on a background thread for the splash screen. Dialog 0 is shown before the
 * start, and the URL is streamed to folder/name while percent progress goes to the activity's
 * progress dialog. At the end the dialog is dismissed and handler message 3 follows success, or 9
 * follows any failure.
 */
package kr.co.zenvatia;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class SplashApkDownloadTask extends AsyncTask {

    final SplashActivity activity;

    SplashApkDownloadTask(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * objects holds the URL, the target folder and the file name, in that order.
     */
    protected String downloadFile(String[] objects) {
        try {
            int count;

            String url = objects[0];
            String filePath = objects[1];
            String fileName = objects[2];
            filePath = filePath + "/" + fileName;
            File folder = new File(objects[1]);
            // A folder that neither exists nor can be made gives "Error" before any network
            // access.
            if (folder.exists() || folder.mkdirs()) {
                URL theUrl = new URL(url);
                URLConnection conn = theUrl.openConnection();
                conn.connect();
                // getContentLength is -1 when the server sends no length, and then no progress is
                // published.
                int lenghtOfFile = conn.getContentLength();

                // The data is read from a second stream that the URL opens itself, not from conn.
                InputStream input = new BufferedInputStream(theUrl.openStream(), 8192);
                OutputStream output = new FileOutputStream(filePath);

                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (lenghtOfFile > 0) {
                        // The percentage is computed in long before the cast, so 512000 of 1024000
                        // bytes gives 50.
                        this.publishProgress(new String[] { "" + (int) (total * 100 / lenghtOfFile) });
                    }
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } else {
                return "Error";
            }
        } catch (Exception e) {
            // Every exception, whether from a bad URL or a failed read or write, ends as "Error".
            Log.e("Error: ", e.getMessage());
            return "Error";
        }

        return "OK";
    }

    /**
     * Called from onPostExecute, so it runs on the UI thread and can dismiss the dialog.
     */
    protected void handleResult(String result) {
        activity.dismissDialog(0);

        // 3: launch the installer, 9: go to the main screen
        if (result.equals("OK")) {
            activity.handler.sendMessage(Message.obtain(activity.handler, 3));
        } else {
            activity.handler.sendMessage(Message.obtain(activity.handler, 9));
        }
    }

    /**
     * progress[0] is the percentage string that downloadFile publishes.
     */
    protected void updateProgress(String[] progress) {
        activity.progressDialog.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The cast only succeeds when execute was given a String array as its argument.
        return downloadFile((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((String) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showDialog(0);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((String[]) values);
    }
}
