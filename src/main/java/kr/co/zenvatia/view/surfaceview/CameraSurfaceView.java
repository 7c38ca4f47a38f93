package kr.co.zenvatia.view.surfaceview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

@SuppressLint("WrongCall")
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	/** 해당 SurfaceView에 적용된 Holder **/
	protected SurfaceHolder holder = getHolder();
	/** 해당 Thread **/
	protected RenderThread renderThread;

	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 */
	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		getHolder().addCallback(this);
		setFocusable(true);
		// The thread is created at once so pause, resume and stop have a target before the surface
		// exists.
		renderThread = new RenderThread(this, getHolder());
	}

	/**
	 * Thread를 일시 정지 상태로 설정한다.
	 */
	public void pause() {
		renderThread.setPaused(true);
	}

	/**
	 * Thread의 일시 정지 상태를 해제한다.
	 */
	public void resume() {
		renderThread.setPaused(false);
	}

	/**
	 * Public so that RenderThread can draw through it; MyImageView overrides it.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Thread 동작을 중지한다.
	 */
	public void stop() {
		renderThread.setRunning(false);
	}
	
	/**
	 * 해당 SurfaceView의 Surface 객체를 반환한다.
	 * @return holder.getSurface()
	 */
	public Surface getSurface() {
		return holder.getSurface();
	}

	/**
	 * Surface 변경 시 별도 처리는 없다.
	 * @param holder
	 * @param format
	 * @param width
	 * @param height
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}
	
	/**
	 * Surface 생성시 SurfaceView를 그리기할 RenderThread 스레드를 생성하고 시작한다.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A Thread can be started only once. A thread that is not alive, whether finished or never
		// started, is replaced by a new one.
		if (!renderThread.isAlive()) {
			renderThread = new RenderThread(this, getHolder());
		}
		// Checking running keeps start() from being called twice on a live thread, which would
		// throw IllegalThreadStateException.
		if (!renderThread.running) {
			renderThread.setRunning(true);
			renderThread.start();
		}
	}

	/**
	 * Surface destroyed 발생시 렌더링 스레드를 정지한다.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// setRunning(false) also interrupts the thread. The join loop ignores interrupts and waits
		// until the thread has ended, so nothing draws on the surface after this returns.
		boolean retry = true;
		renderThread.setRunning(false);
		while (retry) {
			try {
				renderThread.join();
				retry = false;
			} catch (InterruptedException e) {

			}
		}
	}

}
