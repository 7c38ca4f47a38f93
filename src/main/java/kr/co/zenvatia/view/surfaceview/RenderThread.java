package kr.co.zenvatia.view.surfaceview;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

@SuppressLint("WrongCall")
public class RenderThread extends Thread {
	/** 동작 중인지 아닌지의 상태 변수 **/
	boolean running;
	/** 일시중지 상태 값 **/
	private volatile boolean paused;
	/** 렌더링 대상 SurfaceHolder **/
	private SurfaceHolder holder;
	/** 렌더링 대상 SurfaceView **/
	final CameraSurfaceView surfaceView;
	
	/**
	 * Constructor
	 * @param surfaceView
	 * @param holder
	 */
	public RenderThread(CameraSurfaceView surfaceView, SurfaceHolder holder) {
		this.surfaceView = surfaceView;
        this.holder = holder;
        running = false;
        paused = false;
	}

	/**
	 * 해당 스레드 수행에 대한 상태값을 설정한다.
	 */
	public void setRunning(boolean status) {
        // The interrupt cuts short the one second pause sleep. The loop then sees running as false
        // and exits.
        this.running = status;
        if(!running) this.interrupt();
    }
	
	/**
	 * 해당 스레드의 일시 정지 상태를 설정한다.
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	
	/**
	 * 일시 정지 상태가 아니면 Surface에 그리고, 일시 정지 상태이면 1초씩 대기한다.
	 */
	@SuppressLint("WrongCall")
	@Override
    public void run() {
        while (running && !this.isInterrupted()) {
        	while(!running) {
        		return;
        	}
    		// While paused the thread draws nothing. It checks again about once a second.
    		if(paused) {
	        	Thread.yield();
    			try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
    			continue;
    		}
    		// lockCanvas can return null when the surface is not ready; nothing is drawn then. The
    		// canvas is posted only if one was obtained, and it is posted even if onDraw throws.
    		Canvas canvas = null;
    	    try {
				canvas = holder.lockCanvas(null);
				if (canvas == null) {
					continue;
				}
				synchronized (holder) {
					surfaceView.onDraw(canvas);
	
					/** 뷰 갱신 요청 **/
					surfaceView.postInvalidate();
				}
			} finally {
				if(canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
        }
    }
}
