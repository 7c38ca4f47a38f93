/*
 * Callback that receives the integer Wi-Fi state codes reported by WifiStateReceiver.
 */
package kr.co.zenvatia;

public interface NetworkStateListener {
    public void onStateChanged(int stateCode);
}
