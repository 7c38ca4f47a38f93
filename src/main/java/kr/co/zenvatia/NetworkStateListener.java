package kr.co.zenvatia;

public interface NetworkStateListener {
/*NetworkStateListener.java*/
    public void onStateChanged(int stateCode);
}
