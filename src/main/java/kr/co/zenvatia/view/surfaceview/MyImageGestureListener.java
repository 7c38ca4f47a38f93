package kr.co.zenvatia.view.surfaceview;

import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import kr.co.zenvatia.util.AppState;

/**
 * Gesture handling for MyImageView. It reads and changes the view mode and page in AppState, then
 * asks view.handler to redraw with message 101.
 */
class MyImageGestureListener extends GestureDetector.SimpleOnGestureListener {
	/** 해당 MyImageView **/
	final MyImageView view;
	
	/**
	 * Constructor
	 * @param view
	 */
	MyImageGestureListener(MyImageView view) {
		this.view = view;
	}
	
	/**
	 * 4분할, 9분할 화면에서 Double Tap된 Camera를 선택하고 1분할 화면으로 전환한다.
	 * @param e
	 * @return super.onDoubleTap(e), 해당 이벤트 부모에 전달
	 */
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		Log.d("MyImageView", "onDoubleTap");
		
		// Only view modes 4 and 9 react to a double tap. A hit index of -1 means the tap missed
		// every cell. The view changes to mode 1 only when selectCell returns true.
		switch(AppState.getConfigInfo().getSplitCount()) {
			case 4: {
				/** Double Tap 발생된 Grid Index 검출 **/
				int hitIndex = view.getHitIndex((int)e.getX(), (int)e.getY());
				if(hitIndex != -1) {
					if(view.selectCell(AppState.getConfigInfo().getSplitCount(), hitIndex)) {
						AppState.getConfigInfo().setSplitCount(1);
						view.handler.sendMessage(Message.obtain(view.handler, 101));
					}
				}
				Log.d("MyImageView", "Current Camera Index = " + AppState.getCurrentCamera());
				break;
			}
			case 9: {
				/** Double Tap 발생된 Grid Index 검출 **/
				int hitIndex = view.getHitIndex((int)e.getX(), (int)e.getY());
				if(hitIndex != -1) {
					if(view.selectCell(AppState.getConfigInfo().getSplitCount(), hitIndex)) {
						AppState.getConfigInfo().setSplitCount(1);
						view.handler.sendMessage(Message.obtain(view.handler, 101));
					}
				}
				Log.d("MyImageView", "Current Camera Index = " + AppState.getCurrentCamera());
				break;
			}
			default: {
				break;
			}
		}
		// The result of super is returned whether or not the mode changed.
		return super.onDoubleTap(e);
	}

	/**
	 * 로그를 남기고 이벤트를 부모에 전달한다.
	 * @param e
	 * @return super.onDoubleTapEvent(e), 해당 이벤트 부모에 전달
	 */
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		Log.d("MyImageView", "onDoubleTapEvent");
		return super.onDoubleTapEvent(e);
	}

	/**
	 * 로그를 남기고 이벤트를 부모에 전달한다.
	 * @param e
	 * @return super.onDown(e), 해당 이벤트 부모에 전달
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		Log.d("MyImageView", "onDown");
		return super.onDown(e);
	}

	/**
	 * 4분할 화면에서 Swipe 방향에 따라 페이지를 변경한다.
	 * 작업 중인 경우 안내 메시지를 표시한다.
	 * @param e1
	 * @param e2
	 * @return super.onFling(e1, e2, velocityX, velocityY), 해당 이벤트 부모에 전달
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
		Log.d("MyImageView", "onFling");
		switch(AppState.getConfigInfo().getSplitCount()) {
			case 4: {
				// In mode 4, pages above 3 are not paged by swipes. All other modes only pass the
				// fling on.
				if(AppState.getConfigInfo().getPage() > 3) {
					return super.onFling(e1, e2, velocityX, velocityY);
				}
				break;
			}
			default: {
				return super.onFling(e1, e2, velocityX, velocityY);
			}
		}
		
		// Task flags are bits: 1 is video, 2 is speaker, 4 is microphone. Any set bit blocks
		// paging and shows a toast naming each running task. For example, 5 names video and
		// microphone.
		int activeFlags = view.mainActivity.getActiveFlags();
		if(activeFlags == 0) {
			/** 현재 진행 중인 작업이 없을 경우 **/
			/** Swipe Event 해당 Position Check **/
			int direction = view.getSwipeDirection((int)e1.getX(), (int)e1.getY(), (int)e2.getX(), (int)e2.getY());
			if(direction != -1) {
				switch(direction) {
					// Direction 3 moves forward only while the page is at most 2, so it stops at
					// 3. Direction 4 moves back only from page 2 or more, so it stops at 1. Other
					// directions do nothing.
					case 3: {
						if(AppState.getConfigInfo().getPage() <= 2) {
							AppState.getConfigInfo().setPage(AppState.getConfigInfo().getPage() + 1);
							view.handler.sendMessage(Message.obtain(view.handler, 101));
						}
						break;
					}
					case 4: {
						if(AppState.getConfigInfo().getPage() >= 2) {
							AppState.getConfigInfo().setPage(AppState.getConfigInfo().getPage() - 1);
							view.handler.sendMessage(Message.obtain(view.handler, 101));
						}
						break;
					}
				}
			}
		} else {
			/** 현재 비디오, 스피커, 마이크 작업 중인 경우 **/
			String taskNames = "";
			if((activeFlags & 1) != 0) taskNames += " [비디오] ";
			if((activeFlags & 2) != 0) taskNames += " [스피커] ";
			if((activeFlags & 4) != 0) taskNames += " [마이크] ";
			Toast.makeText(view.mainActivity, "현재 " + taskNames + " 작업 중 입니다. 작업 종료 후 화면 변경 선택 하시기 바랍니다.", Toast.LENGTH_SHORT).show();
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	/**
	 * 로그를 남기고 이벤트를 부모에 전달한다.
	 * @param e
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		Log.d("MyImageView", "onLongPress");
		super.onLongPress(e);
	}

	/**
	 * 로그를 남기고 이벤트를 부모에 전달한다.
	 * @param e1
	 * @param e2
	 * @param distanceX
	 * @param distanceY
	 * @return super.onScroll(e1, e2, distanceX, distanceY), 해당 이벤트 부모에 전달
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		Log.d("MyImageView", "onScroll");
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	/**
	 * 로그를 남기고 이벤트를 부모에 전달한다.
	 * @param e
	 */
	@Override
	public void onShowPress(MotionEvent e) {
		Log.d("MyImageView", "onShowPress");
		super.onShowPress(e);
	}

	/**
	 * 로그를 남기고 이벤트를 부모에 전달한다.
	 * @param e
	 * @return super.onSingleTapConfirmed(e), 해당 이벤트 부모에 전달
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Log.d("MyImageView", "onSingleTapConfirmed");
		return super.onSingleTapConfirmed(e);
	}

	/**
	 * 1분할 화면에서는 Preview 영역 Tap 시 메시지를 전송하고,
	 * 4분할, 9분할 화면에서는 Tap된 Grid를 선택한다.
	 * @param e
	 * @return super.onSingleTapUp(e), 해당 이벤트 부모에 전달
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.d("MyImageView", "onSingleTapUp");
		
		switch(AppState.getConfigInfo().getSplitCount()) {
			// In mode 1, a tap inside the preview sends message 100. In modes 4 and 9, a tap only
			// selects the cell and keeps the view mode.
			case 1: {
				if(view.isInPreview((int)e.getX(), (int)e.getY())) {
					view.handler.sendMessage(Message.obtain(view.handler, 100));
				}
				break;
			}
			case 4: {
				/** Single Tap Up 발생된 Grid Index 검출 **/
				int hitIndex = view.getHitIndex((int)e.getX(), (int)e.getY());
				if(hitIndex != -1) {
					view.selectCell(4, hitIndex);
				}
				break;
			}
			case 9: {
				/** Single Tap Up 발생된 Grid Index 검출 **/
				int hitIndex = view.getHitIndex((int)e.getX(), (int)e.getY());
				if(hitIndex != -1) {
					view.selectCell(9, hitIndex);
				}
				break;
			}
			default: {
				break;
			}
		}
		return super.onSingleTapUp(e);
	}
}
