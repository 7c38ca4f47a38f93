/*
 * Repeats a camera command while a button is held: run calls MainActivity.controlCamera with the
 * stored command and then sleeps 700 ms, until isButtonPressed() returns false.
 */
package kr.co.zenvatia;

import android.util.Log;

public class CameraControlThread extends Thread {
    private MainActivity activity;
    private String command;

    public CameraControlThread(MainActivity activity, String command){
        this.activity = activity;
        this.command = command;
    }

    @Override
    public void run(){
        while(activity.isButtonPressed()){
            activity.controlCamera(this.command);
            Log.d("MainActivity", "controlCamera - " + this.command);
            try {
                sleep(700);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
