/*
 * Turns Wi-Fi broadcasts into integer codes for a NetworkStateListener. Changes to the Wi-Fi
 * adapter's state give codes 0 to 4, and changes to the connection state give codes 5 to 10. Other
 * actions report nothing.
 */
package kr.co.zenvatia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;

public class WifiStateReceiver extends BroadcastReceiver {
    private NetworkStateListener stateListener;
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, every broadcast is ignored.
        if (this.stateListener != null) {
            String action = intent.getAction();
            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // The state is read from WifiManager when the broadcast is handled, not from the
                // intent extras. The codes use this receiver's own numbering, not the framework
                // constants: WIFI_STATE_DISABLED, whose framework value is 1, is reported as 0.
                switch (wifiManager.getWifiState()) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        // WIFI 차단 상태
                        stateListener.onStateChanged(0);
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        // WIFI 차단 중
                        stateListener.onStateChanged(1);
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        // WIFI 모듈 사용 가능 상태
                        stateListener.onStateChanged(2);
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        // WIFI 모듈 켜는 중
                        stateListener.onStateChanged(3);
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        // WIFI 상태 판단 불가
                        stateListener.onStateChanged(4);
                        break;
                    // Any other state value reports nothing.
                    default:
                        break;
                }
            } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                // The connection state is read from ConnectivityManager for TYPE_WIFI, not from
                // the NetworkInfo carried in the intent.
                NetworkInfo netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // A null or unavailable Wi-Fi NetworkInfo reports nothing, so no disconnect code
                // is sent in that case.
                if (netInfo != null && netInfo.isAvailable()) {
                    // Each NetworkInfo.State maps to one code, from 5 for CONNECTED to 10 for
                    // UNKNOWN.
                    if (netInfo.getState() == State.CONNECTED) {
                        // WIFI 연결됨
                        stateListener.onStateChanged(5);
                    } else if (netInfo.getState() == State.CONNECTING) {
                        // WIFI 연결중
                        stateListener.onStateChanged(6);
                    } else if (netInfo.getState() == State.DISCONNECTED) {
                        // WIFI 연결 끊김
                        stateListener.onStateChanged(7);
                    } else if (netInfo.getState() == State.DISCONNECTING) {
                        // WIFI 연결 끊는 중
                        stateListener.onStateChanged(8);
                    } else if (netInfo.getState() == State.SUSPENDED) {
                        // WIFI 상태 정지
                        stateListener.onStateChanged(9);
                    } else if (netInfo.getState() == State.UNKNOWN) {
                        // WIFI 상태 불명
                        stateListener.onStateChanged(10);
                    }
                }
            }
        }
    }
}
