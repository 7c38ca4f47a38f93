/*
 * Asks an HTTP server for the newest version string, choosing one of two pages by the device's SDK
 * level. The reply is read line by line and the line after "version:" is taken; if the request
 * fails, the status is not OK or the marker never appears, the field keeps its earlier value,
 * which is "999" on a new object.
 */
package kr.co.zenvatia.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionChecker {

    String latestVersion = "999";

    public String fetchLatestVersion() {

        try {

            int ver = Build.VERSION.SDK_INT;
            int idx;

            // Devices below API 14 get page 8 and the rest page 14; for example, API 10 requests
            // the SDK_8 page.
            if (ver < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                idx = 8;
            } else {
                idx = 14;
            }

            String location = "http://www.update-server.example:8080/VersionWeb/VersionCheck_SDK_" + idx + ".jsp";
            URL url = new URL(location);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            if (conn != null) {
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    // the line following "version:" holds the version
                    for (Boolean markerSeen = false; ; ) {
                        String line = reader.readLine();
                        if (markerSeen) {
                            latestVersion = line;
                            break;
                        }

                        if ("version:".equals(line)) {
                            markerSeen = true;
                        }
                        if (line != null) {
                            continue;
                        } else {
                            break;
                        }
                    }

                    reader.close();
                }

                conn.disconnect();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return latestVersion;
    }
}
