/*
 * Draws frames from the view's stream onto the surface while view.running is set. Each pass locks
 * the canvas and reads one frame under the holder lock. It places the frame by view.displayMode
 * and may add a frames-per-second label in a corner. setSurfaceSize takes the same lock, so the
 * size cannot change mid-frame. An IOException from the stream clears view.running and ends the
 * loop.
 */
package kr.co.zenvatia.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import java.io.IOException;

public class RenderThread extends Thread {
	final VideoSurfaceView view;
	private SurfaceHolder holder;
	private int frameCount = 0;
	private long lastFpsTime;
	private Bitmap fpsBitmap;
	
	public RenderThread(VideoSurfaceView view, SurfaceHolder holder, Context context) {
		super();
		this.view = view;
		this.holder = holder;
	}
	
	/**
	 * The bitmap is the text bounds plus 2 px each way, with the text drawn 1 px in and centred
	 * vertically from ascent and descent. The passed paint is left set to the text colour.
	 */
	private Bitmap renderFpsText(Paint p, String text) {
		Rect rect = new Rect();
		p.getTextBounds(text, 0, text.length(), rect);
		int width = rect.width() + 2;
		int height = rect.height() + 2;
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		p.setColor(view.overlayBackgroundColor);
		c.drawRect(0, 0, width, height, p);
		p.setColor(view.overlayTextColor);
		c.drawText(text, -rect.left + 1, (height / 2) - ((p.ascent() + p.descent()) / 2) + 1, p);
		
		return bmp;
	}
	
	/**
	 * In mode 4, a 640x480 bitmap in an 800x480 view first scales to 800x600. That is too tall, so
	 * it becomes 480 high and 640 wide, at left 80, top 0. Any other mode value returns null.
	 */
	private Rect computeDestRect(int bmpw, int bmph) {
		Rect destRect = null;
		
		// 1: centred unscaled, 4: scaled to fit keeping aspect, 8: fill the view
		if (view.displayMode == 1) {
			int left = (view.viewWidth  / 2) - (bmpw / 2);
			int top  = (view.viewHeight / 2) - (bmph / 2);
			destRect = new Rect(left, top, bmpw + left, bmph + top);
		} else if (view.displayMode == 4) {
			float bmasp = (float) bmpw / (float) bmph;
			bmpw = view.viewWidth;
			bmph = (int) (view.viewWidth / bmasp);
			if (bmph > view.viewHeight) {
				bmph = view.viewHeight;
				bmpw = (int) (view.viewHeight * bmasp);
			}
			int left = (view.viewWidth / 2) - (bmpw / 2);
			int top  = (view.viewHeight / 2) - (bmph / 2);
			destRect = new Rect(left, top, bmpw + left, bmph + top);
		} else if (view.displayMode == 8) {
			destRect = new Rect(0, 0, view.viewWidth, view.viewHeight); 
		}
		
		return destRect;
	}
	
	/**
	 * Writes the view's size under the holder lock, so a frame being drawn never sees half of an
	 * update.
	 */
	public void setSurfaceSize(int width, int height) {
		synchronized(holder) {
			view.viewWidth = width;
			view.viewHeight = height;
		}
	}
	
	@Override
	public void run() {
		Bitmap bitmap = null;
		Canvas c = null;
		Paint p = new Paint();
		String fps = "";
		Rect destRect;
		lastFpsTime = System.currentTimeMillis();
		PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
		
		while (view.running) {
			if (view.surfaceReady) {
				try {
					c = holder.lockCanvas();
					if (c == null) {
						continue;
					}
					
					// A continue inside the try still runs the outer finally, so every canvas that
					// was locked gets posted.
					synchronized (holder) {
						try {
							bitmap = view.source.readFrame();
							// a frame the decoder cannot read is skipped
							if (bitmap == null) {
								continue;
							}
							
							destRect = computeDestRect(bitmap.getWidth(), bitmap.getHeight());
							
							c.drawColor(Color.BLACK);
							c.drawBitmap(bitmap, null, destRect, p);
							
							if (view.overlayVisible) {
								p.setXfermode(mode);
								if (fpsBitmap != null) {
									int dispWidth = fpsBitmap.getWidth();
									int dispHeight = fpsBitmap.getHeight();
									int x = 0;
									int y = 0;
									// bit 1: top, bit 8: left
									if ((view.overlayPosition & 1) == 1) {
										y = destRect.top; 
									} else {
										y = destRect.bottom - dispHeight;
									}
									
									if ((view.overlayPosition & 8) == 8) {
										x = destRect.left;
									} else {
										x = destRect.right - dispWidth;
									}
									c.drawBitmap(fpsBitmap, x, y, null);
								}
								p.setXfermode(null);
								
								// Frames are counted only while the overlay shows. The label
								// bitmap is rebuilt once a second, so nothing is drawn during the
								// first second.
								frameCount++;
								if (System.currentTimeMillis() - lastFpsTime >= 1000) {
									fps = String.valueOf(frameCount) + "fps";
									frameCount = 0;
									lastFpsTime = System.currentTimeMillis();
									fpsBitmap = renderFpsText(view.overlayPaint, fps);
								}
							}
						} catch (IOException e) {
							// the stream has ended or failed: rendering stops
							view.running = false;
						}
					} 
				} finally {
					if (c != null) {
						holder.unlockCanvasAndPost(c);
					}
				}
			}
		}
	}
}
