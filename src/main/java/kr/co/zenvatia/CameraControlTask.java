/*
 * Runs one camera command off the UI thread as one or more HTTP GET requests to the currently
 * selected camera. doInBackground takes the command name in params[0], plus the value in params[1]
 * for Brightness and Contrast. It swaps direction words according to the camera's flip mode and
 * maps the command to a list of values. It then builds the host from CameraInfo and sends one
 * request per value, with the user id and password URL-encoded in the query. Response bodies are
 * read and discarded, every path returns null, and onPostExecute is empty, so callers get no
 * result back.
 */
package kr.co.zenvatia;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import kr.co.zenvatia.model.CameraInfo;
import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class CameraControlTask extends AsyncTask {
    final MainActivity activity;

    public CameraControlTask(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Object o) { }

    @Override
    protected Object doInBackground(Object[] params) {
        // params[0] must be a String; any other type throws ClassCastException here.
        String command = (String) params[0]; Log.d("MainActivity", "CameraControl - doInBackground - " + command);

        CameraInfo camInfo = null;
        String address = null;
        String[] commandValues = null;

        // Nothing is sent when the current camera index is not below the list size.
        if (AppState.getCurrentCamera() < AppState.getItemList().size()) {
            camInfo = AppState.getItemList().get(AppState.getCurrentCamera());
            if (camInfo == null) return null;

            // 카메라의 반전 모드에 따라 방향 명령을 뒤집는 부분
            if (camInfo.getFlipMode() != null) {
                // Mode 3 swaps both axes, 2 swaps left and right, and 1 swaps up and down. Because
                // contains and replace work on substrings, compound commands are rewritten too:
                // under mode 3, LeftUp becomes LeftDown and then RightDown.
                if (camInfo.getFlipMode().equals("3")) {
                    // 상하 좌우 반전 모드
                    if (command.contains("Up"))
                        command = command.replace("Up", "Down");
                    else if (command.contains("Down"))
                        command = command.replace("Down", "Up");

                    // The vertical and horizontal pairs are separate ifs, so both parts of one
                    // command can be swapped; the else-if inside each pair keeps a just-replaced
                    // word from being swapped back.
                    if (command.contains("Left"))
                        command = command.replace("Left", "Right");
                    else if (command.contains("Right"))
                        command = command.replace("Right", "Left");

                } else if (camInfo.getFlipMode().equals("2")) {
                    // 좌우 반전 모드
                    if (command.contains("Left"))
                        command = command.replace("Left", "Right");
                    else if (command.contains("Right"))
                        command = command.replace("Right", "Left");

                } else if (camInfo.getFlipMode().equals("1")) {
                    // 상하 반전 모드
                    if (command.contains("Up"))
                        command = command.replace("Up", "Down");
                    else if (command.contains("Down"))
                        command = command.replace("Down", "Up");
                }
            }

            // Diagonal moves send two requests, horizontal value first, so RightDown sends 4 then
            // 2. Reset uses one empty placeholder so the loop below runs once. An unmatched
            // command leaves commandValues null, and commandValues.length below then throws
            // NullPointerException.
            if (command.equals("Up")) {                         commandValues = new String[] { "0" };
            } else if (command.equals("Down")) {                commandValues = new String[] { "2" };
            } else if (command.equals("Left")) {                commandValues = new String[] { "6" };
            } else if (command.equals("Right")) {               commandValues = new String[] { "4" };
            } else if (command.equals("LeftUp")) {              commandValues = new String[] { "6", "0" };
            } else if (command.equals("RightUp")) {             commandValues = new String[] { "4", "0" };
            } else if (command.equals("LeftDown")) {            commandValues = new String[] { "6", "2" };
            } else if (command.equals("RightDown")) {           commandValues = new String[] { "4", "2" };
            } else if (command.equals("Reset")) {               commandValues = new String[] { "" };
            } else if (command.equals("Brightness")) {          commandValues = new String[] { (String)params[1] };
            } else if (command.equals("Contrast")) {            commandValues = new String[] { (String)params[1] };
            }

            // The connection and read timeouts are both 60000 ms, and a single client serves every
            // request of this command.
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
            HttpConnectionParams.setSoTimeout(httpParameters, 60000);
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpGet httpGet;
            HttpResponse response = null;

            String hostUrl = null;

            // A direct address is used as it is. Otherwise the host is joined to the domain with a
            // dot, unless the domain equals the fixed marker string checked below. A non-empty
            // port is then appended after a colon, so host cam1, domain example.net and port 8080
            // give cam1.example.net:8080.
            if (camInfo.isDirectAddress()) {
                hostUrl = camInfo.getHost();
            } else {
                if (camInfo.getDomain().equals("직접입력"))
                    hostUrl = camInfo.getHost();
                else
                    hostUrl = camInfo.getHost() + "." + camInfo.getDomain();
            }

            // 포트가 존재하는 경우 URL 뒤에 붙여준다.
            if (camInfo.getPort().length() > 0) hostUrl += (":" + camInfo.getPort());

            if (command.equals("Reset"))            address = "http://" + hostUrl + "/reboot.cgi?user=" + CameraRegistry.urlEncode(camInfo.getUserId()) + "&pwd=" + CameraRegistry.urlEncode(camInfo.getPassword());
            else if (command.equals("Brightness"))  address = "http://" + hostUrl + "/camera_control.cgi?param=1&value=";
            else if (command.equals("Contrast"))    address = "http://" + hostUrl + "/camera_control.cgi?param=2&value=";
            else                                    address = "http://" + hostUrl + "/decoder_control.cgi?command=";

            // Reset reuses the fully built address. Brightness and Contrast append the value and
            // then the credentials. Movement commands also add onestep=1.
            for (int i = 0; i < commandValues.length; i++) {
                String request = "";

                if (command.equals("Reset"))
                    request = address;
                else if (command.equals("Brightness") || command.equals("Contrast"))
                    request = address + commandValues[i] + "&user=" + CameraRegistry.urlEncode(camInfo.getUserId()) + "&pwd=" + CameraRegistry.urlEncode(camInfo.getPassword());
                else
                    request = address + commandValues[i] + "&onestep=1&user=" + CameraRegistry.urlEncode(camInfo.getUserId()) + "&pwd=" + CameraRegistry.urlEncode(camInfo.getPassword());

                httpGet = new HttpGet(request);
                // Cleared on each pass so that a failed execute shows up below as null, instead of
                // the previous value being reused.
                response = null;

                try {
                    response = httpclient.execute(httpGet);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // A failed request ends the task at once, so the second value of a diagonal move
                // is not sent.
                if (response == null) {
                    return null;
                }
                else {
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        // The body of a 200 reply is fully consumed into a memory buffer and
                        // dropped before the client sends the next request.
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        try {
                            response.getEntity().writeTo(out);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            // A non-200 reply has only its content stream closed, and the loop
                            // goes on to the next value.
                            response.getEntity().getContent().close();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
