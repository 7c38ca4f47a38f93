/*
 * A surface view that owns a RenderThread and holds the settings that thread reads: the stream,
 * the overlay style and position, the view size, the display mode and two flags. The flags are
 * volatile because the UI thread writes them and the renderer reads them. setSource starts
 * rendering. The surface callbacks set surfaceReady and pass on the size. surfaceDestroyed stops
 * the renderer and waits for it.
 */
package kr.co.zenvatia.media;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private RenderThread renderer;
	
	MjpegStream source = null;
	Paint overlayPaint;
	int overlayTextColor;
	int overlayBackgroundColor;
	int overlayPosition;
	int viewWidth;
	int viewHeight;
	int displayMode;
	boolean overlayVisible = false;
	volatile boolean running = false;
	volatile boolean surfaceReady = false;
	
	public VideoSurfaceView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		SurfaceHolder holder = getHolder();
		
		holder.addCallback(this);
		renderer = new RenderThread(this, holder, context);
		setFocusable(true);
		
		overlayPaint = new Paint();
		overlayPaint.setTextAlign(Paint.Align.LEFT);
		overlayPaint.setTextSize(12);
		overlayPaint.setTypeface(Typeface.DEFAULT);
		overlayTextColor = Color.WHITE;
		overlayBackgroundColor = Color.BLACK;
		// bottom right
		overlayPosition = 6;
		// centred, unscaled
		displayMode = 1;
		
		// Before layout these are usually 0; the real size arrives through surfaceChanged.
		viewWidth = getWidth();
		viewHeight = getHeight();
	}
	
	public void startRendering() {
		// A running thread picks up a new source by itself; a finished one cannot be started again,
		// so a new thread takes its place.
		if (source != null && !renderer.isAlive()) {
			if (renderer.getState() == Thread.State.TERMINATED) {
				renderer = new RenderThread(this, getHolder(), getContext());
			}
			running = true;
			renderer.start();
		}
	}
	
	public void setOverlayVisible(boolean overlayVisible) {
		this.overlayVisible = overlayVisible;
	}
	
	/**
	 * Blocks until the render loop ends, retrying the join after an interrupt. The loop checks
	 * running only at the top of each pass, so a slow frame read delays the return.
	 */
	public void stopRendering() {
		boolean retry = true;
		running = false;
		
		while (retry) {
			try {
				renderer.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}
	
	public void setDisplayMode(int mode) {
		displayMode = mode;
	}
	
	public void setOverlayBackgroundColor(int color) {
		overlayBackgroundColor = color;
	}

	public void setOverlayPaint(Paint overlayPaint) {
		this.overlayPaint = overlayPaint;
	}
	
	public void setOverlayPosition(int position) {
		this.overlayPosition = position;
	}
	
	public void setOverlayTextColor(int color) {
		this.overlayTextColor = color;
	}
	
	/**
	 * A null source starts nothing.
	 */
	public void setSource(MjpegStream source) {
		this.source = source;
		startRendering();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		renderer.setSurfaceSize(width, height);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// surfaceReady is cleared before the join so the loop stops drawing to a surface that is
		// going away.
		surfaceReady = false;
		stopRendering();
	}
}
