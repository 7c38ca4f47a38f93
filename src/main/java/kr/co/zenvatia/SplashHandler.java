/*
 * Drives the splash screen on the main thread from integer message codes: 9 enters the main
 * screen, 1 shows the upgrade popup, 0 closes the app, 2 downloads the new APK and 3 launches its
 * installer. Case 3 rebuilds the APK path from the same folder and file name that case 2 passes to
 * the downloader, so the two must change together.
 */
package kr.co.zenvatia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;

import kr.co.zenvatia.util.LoadingDialog;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) { super(); this.activity = activity; }

    @Override
    @SuppressLint("NewApi")
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 9:
                // go to the main screen
                LoadingDialog.showDialog(this.activity);
                // The session is set up before MainActivity starts, and the splash activity then
                // finishes so that Back does not return to it.
                activity.initSession();
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;

            case 1:
                // upgrade available
                activity.showUpgradePopup();
                break;

            case 0:
                // close the app
                activity.finish();
                break;

            case 2:
                // download the new apk
                SplashApkDownloadTask downloader = new SplashApkDownloadTask(this.activity);
                // The three parameters are the download URL, the target folder under external
                // storage and the file name.
                String[] param = new String[3];
                param[0] = "http://www.update-server.example:8080/AppWeb/App.apk";
                param[1] = Environment.getExternalStorageDirectory().getPath() + "/Netvue";
                param[2] = "NetVue.apk";
                downloader.execute(param);
                break;

            case 3:
                // launch the installer for the downloaded apk
                LoadingDialog.showDialog(activity);
                String apkFilePath = Environment.getExternalStorageDirectory().getPath()
                                                    + "/Netvue/"
                                                    + "NetVue.apk";
                // ACTION_VIEW with the APK MIME type hands the file to the system package
                // installer.
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
                this.activity.startActivity(installIntent);
                // The loading dialog is dismissed as soon as the intent is sent, before the splash
                // activity finishes.
                LoadingDialog.dismissDialog();
                activity.finish();
                break;

            // Any other code is ignored.
            default: break;
        }
    }
}
