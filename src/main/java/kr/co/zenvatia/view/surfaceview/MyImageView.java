package kr.co.zenvatia.view.surfaceview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kr.co.zenvatia.MainActivity;
import kr.co.zenvatia.R;
import kr.co.zenvatia.model.CameraInfo;
import kr.co.zenvatia.model.ListHolder;
import kr.co.zenvatia.model.ThumbnailItem;
import kr.co.zenvatia.util.AppState;

public class MyImageView extends CameraSurfaceView {
    MainActivity mainActivity;				// 부모 Activity 클래스
    Handler handler;						// 부모의 Handler

    private String text;            		// 설정된 텍스트
    private ThumbnailItem frames[] = new ThumbnailItem[9];	// 현재 수신된 썸네일의 배열 리스트

    private Drawable moreMenuIcon;			// 더보기 메뉴 아이콘

    private int centerX, centerY;			// 그리기를 하는 view의 중심 값 좌표
    private int thirdWidth, thirdHeight;	// 그리기를 하는 View의 가로, 세로 1/3 사이즈

    private Paint borderPaint;				// 기본 그리기 작업을 할 Paint 클래스
    private Paint selectionPaint;			// 그리드 모드에서 현재 선택된 영상 영역을 그리기 위한 Paint 클래스
    private Paint textPaint;				// Text 를 그리기 위해 사용되는 Paint 클래스
    private Paint dotPaint;					// 페이지 표시 점을 그리기 위해 사용되는 Paint 클래스
    private Paint fillPaint;				// 채우기 작업을 위해 사용되는 Paint 클래스
    private Paint redPaint;					// 빨간색 외곽선을 그리기 위한 Paint 클래스
	
    private Rect quadRects[];				// 분할 모드 4분할의 영상 위치 정보를 저장하는 배열
    private Rect nineRects[];				// 분할 모드 9분할의 영상 위치 정보를 저장하는 배열

    private Rect fullRect;					// 1분할 영상 위치
    private Rect previewRect;				// 1분할 더보기 메뉴 아이콘 위치
    private Rect selectionRect;				// 현재 선택한 분할 화면의 위치 정보 (분할 모드 시만 사용됨)

    private int selectedIndex = -1;			// 현재 선택한 분할 화면의 인덱스(0 부터 시작)
    private int pendingIndex = -1;			// 보류 중인 인덱스

    private boolean paused = false;			// 화면 그리기 Pause 상태
    private boolean snapshotSave = false;	// 스냅샷 저장 상태
    private boolean saveFrames = false;		// 프레임 저장 상태 ( 동영상 녹화 )
    private boolean recordingEnabled = false;	// the video folder exists, so recording is possible
    private FileOutputStream outputStream;	// 이미지를 저장하기 위한 파일 객체
    private File outputFile;				// 파일 저장 객체
    private String frameNumber;				// 저장 할 이미지 파일의 번호
    private int frameCount;					// 저장된 이미지의 갯수
    private NumberFormat frameFormat = new DecimalFormat("00000");	// 저장되는 파일의 포멧
	private GestureDetector gestureDetector = null;	// 제스쳐를 감지하는 클래스

	public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 화면에 그려질 이미지를 미리 초기화 해 놓는다.
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.camera3);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, os);
        byte[] imageBytes = os.toByteArray();

        for (int i=0; i<9; i++) {
            ThumbnailItem f = new ThumbnailItem();
            f.setData(imageBytes);
            f.setLength(imageBytes.length);
            f.setHeight(1);
            frames[i] = f;
            // The selected flag means "new data not yet decoded". drawContent decodes only flagged
            // frames, then clears the flag and caches the drawable. Flagging the placeholders
            // makes the first pass decode them.
            frames[i].setSelected(true);
        }

        // 이미지 초기화
        moreMenuIcon = getResources().getDrawable(R.drawable.main_more_menu_2);
        // Alpha 100 out of 255 keeps the icon faint over the video.
        moreMenuIcon.setAlpha(100);

        initGestureDetector();

        quadRects = new Rect[4];
        nineRects = new Rect[9];
        selectionRect = new Rect(0,0,0,0);
    }

    @Override
    public void onDraw(Canvas canvas) {
		// drawContent also checks for null. This outer check keeps the split-mode lookup from
		// running without a canvas.
		if (canvas != null) {
			drawContent(canvas);
		}
    }

    /**
	 * 부모 액티비티에 접근하기 위해 호출되는 함수
	 * @param mainActivity 현재 실행되고 있는 Main Activity의 인스턴스
	 * @return 없음
	 */
    public void setMainInstance(MainActivity mainActivity){
		// selectCell and saveSnapshot use mainActivity and handler, so this must be called before
		// any touch selection or snapshot.
		this.mainActivity = mainActivity;
		handler = this.mainActivity.handler;
	}

    /**
	 * setText() 화면에 표시할 문자열을 저장한다.
	 * @param msg 화면에 표시할 문자열
	 * @return 없음
	 */
    public void setText(String msg) {
        text = msg;
    }


    /**
	 * Records that recording is possible (the video folder exists); frames are not dumped.
	 */
    public void enableRecording() {
        recordingEnabled = true;
    }

    /**
	 * 화면 그리기 Pause 상태를 설정한다.
	 * @return 없음
	 */
    public void pauseDrawing() {
        paused = true;
    }

    /**
	 * Surface 가 생성되면 Paint 와 영역 정보를 초기화한다.
	 * @param holder surfaceView에 대한 Holder
	 * @return 없음
	 */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Paints and rectangles must exist before any drawContent pass, which dereferences them,
        // so they are set up before the parent handles creation.
        setupPaints(holder);
        super.surfaceCreated(holder);
    }

    /**
	 * 수신된 프레임을 지정한 인덱스에 저장한다.
	 * @param index 프레임을 저장할 인덱스
	 * @param frame 수신된 프레임 정보
	 * @return 없음
	 */
    public void setFrame(int index, ThumbnailItem frame) {
		// The index must be 0 to 8. The new frame replaces the slot and is flagged so the next
		// draw decodes it rather than reusing the cached drawable.
		frames[index] = frame;
        frames[index].setSelected(true);
		frames[index].setTimestamp(System.currentTimeMillis());
    }
	
	/**
	 * 스냅샷을 찍을 때 호출하는 함수
	 * @param save true 일 때 스냅샷을 찍는다.
	 * @return 없음
	 */
    public void setSnapshotSave(boolean save) {
		snapshotSave = save;
	}

	/**
	 * 동영상 녹화를 위해 프레임을 파일로 저장하는 함수
	 * @param b 저장할 프레임의 비트맵
	 * @param path 파일명 앞에 붙는 이름
	 * @return 없음
	 */
    private void saveFrame(Bitmap b, String path) {

        Log.v("MyImageView", "Started Writing Frame");

        try {
            // 저장할 파일의 번호를 만든다.
            frameNumber = frameFormat.format(frameCount);

            // 파일의 경로와 확장자, 파일명을 만든 후 파일 객체를 생성한다.
            outputFile = new File(Environment.getExternalStorageDirectory().getPath()+"/Netvue/Video/"+path+"_frame_" + frameNumber + ".jpg");
            // The counter advances before the file is created, so a failed write still uses up
            // that number.
            frameCount++;

            outputFile.createNewFile();

            outputStream = new FileOutputStream(outputFile);

            // Bitmap 을 파일로 저장한다
            if (!b.compress(Bitmap.CompressFormat.JPEG, 70, outputStream)) {
                Log.e("MyImageView", "Jpeg file write error!!!");
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.v("MyImageView", "Finished Writing Frame");
    }

    /**
	 * 여러 작업을 할 때 필요한 Pen
	 * @param holder 화면 작업을 할 SurfaceHolder
	 * @return 없음
	 */
	private void setupPaints(SurfaceHolder holder) {
        Canvas canvas = null;
        try {
            // The canvas is locked only to read the surface size. All rectangles and centre values
            // derive from the size at creation time.
            canvas = holder.lockCanvas();
            fullRect = new Rect(0,0,canvas.getWidth(), canvas.getHeight());

            // The icon square scales with the canvas height. A height of 700 gives previewRect (6,
            // 6, 102, 106).
            previewRect = new Rect(6,6,canvas.getHeight()/7 + 2, canvas.getHeight()/7 + 6);

            centerX = canvas.getWidth() / 2;
            centerY = canvas.getHeight() / 2;

            thirdWidth = canvas.getWidth() / 3;
            thirdHeight = canvas.getHeight() / 3;

            borderPaint = new Paint();
            textPaint = new Paint();
            selectionPaint = new Paint();
            dotPaint = new Paint();
            fillPaint = new Paint();


            borderPaint.setColor(Color.CYAN);
            borderPaint.setStyle(Paint.Style.STROKE);

            selectionPaint.setColor(Color.YELLOW);
            selectionPaint.setStyle(Paint.Style.STROKE);
            selectionPaint.setStrokeWidth(3);

            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setTextSize(25);
            // A null family name selects the default typeface in bold.
            textPaint.setTypeface(Typeface.create((String) null, Typeface.BOLD));
            textPaint.setAlpha(100);

            dotPaint.setColor(Color.WHITE);
            dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            dotPaint.setAlpha(200);

            // Setting the same layout params asks the view to lay itself out again.
            setLayoutParams(getLayoutParams());
        } finally {
            try {
                holder.unlockCanvasAndPost(canvas);
            } catch (IllegalArgumentException e) {
                Log.d("MyImageView", "IllegalArgumentException in unlockCanvasAndPost(canvas)");
                e.printStackTrace();
            }
        }

        redPaint = new Paint();
        redPaint.setColor(Color.RED);
        redPaint.setStyle(Paint.Style.STROKE);
    }

	/**
	 * OnDraw의 동작을 제어하는 메인 컨트롤 함수
	 * @param canvas 비트맵으로 작업을 해야 할 경우 반드시 필요한 캔버스 객체
	 * @return 없음
	 */
    private void drawContent(Canvas canvas) {

        int splitCount = AppState.getConfigInfo().getSplitCount();

        Bitmap displayedBitmap = null;

        if (canvas != null) {
            // 검은색으로 화면을 채운다
            canvas.drawRGB(0, 0, 0);

            // The frames lock is held for the whole pass, including decoding and any snapshot or
            // frame file writes.
            synchronized (frames) {
                switch (splitCount) {
                    case 1:
                        // 외곽선을 그린다.
                        RectF rect = new RectF();
                        rect.set(0, 0, canvas.getWidth() - 1, canvas.getHeight() - 1);
                        canvas.drawRoundRect(rect, 5, 5, borderPaint);

                        if (AppState.isConnected()) {
                            int displayedIndex = AppState.getCurrentCamera();
                            Drawable frameDrawable = null;

                            // getCurrentCamera() is used directly as a frames index here. A value of
                            // -1 (no selection) or 9 and above draws only the border.
                            if (displayedIndex < frames.length && displayedIndex >= 0 && frames[displayedIndex] != null) {
                                if (frames[displayedIndex].isSelected()) {
                                    try {
                                        displayedBitmap = BitmapFactory.decodeByteArray(
                                                frames[displayedIndex].getData(), 0, frames[displayedIndex].getLength());
                                    } catch (ArrayIndexOutOfBoundsException e) {
                                        // This break leaves the whole switch, not just the try, so
                                        // the more-menu icon is skipped for this pass. Labels and
                                        // saving below still run.
                                        break;
                                    }

                                    if (displayedBitmap != null) {
                                        frameDrawable = new BitmapDrawable(displayedBitmap);
                                        frameDrawable.setBounds(2, 2, canvas.getWidth() - 2, canvas.getHeight() - 2);
                                        frameDrawable.draw(canvas);

                                        // The flag is cleared only after a successful decode. A
                                        // frame that fails to decode stays flagged and is tried
                                        // again on the next pass.
                                        frames[displayedIndex].setSelected(false);
                                        frames[displayedIndex].setDrawable(frameDrawable);
                                    }
                                } else {
                                    frameDrawable = frames[displayedIndex].getDrawable();
                                    if (frameDrawable != null) {
                                        frameDrawable.setBounds(2, 2, canvas.getWidth() - 2, canvas.getHeight() - 2);
                                        frameDrawable.draw(canvas);
                                    }
                                }
                                moreMenuIcon.setBounds(previewRect.left, previewRect.top, previewRect.right, previewRect.bottom);
                                moreMenuIcon.draw(canvas);
                            }
                        }
                        break;

                    case 4:
                        drawGrid(canvas, 4);

                        if (AppState.isConnected() && AppState.getGroupList() != null) {
                            ArrayList<ListHolder> al = AppState.getGroupList();
                            if (al.size() >= AppState.getConfigInfo().getPage()) {
                                Drawable frameDrawable;

                                // 해당 index의 리스트홀더에서 index 를 구한다.
                                ListHolder holder = al.get(AppState.getConfigInfo().getPage() - 1);

                                if (holder != null) {
                                    // Item position i is also the cell position, so quadRects[i]
                                    // requires at most four items per page. Each item is an index
                                    // into the item list, whose entry names the frames slot.
                                    for (int i = 0; i < holder.getItems().size(); i++) {
                                        if (holder.getItems().get(i) != null) {
                                            int appItemIndex = holder.getItems().get(i);
                                            if (AppState.getItemList().size() > appItemIndex && AppState.getItemList().get(appItemIndex) != null) {
                                                int index = AppState.getItemList().get(appItemIndex).getChannel();
                                                if (index < frames.length && frames[index] != null) {
                                                    if (frames[index].isSelected()) {
                                                        Bitmap frameBitmap = BitmapFactory.decodeByteArray(
                                                                frames[index].getData(), 0, frames[index].getLength());

                                                        if (frameBitmap != null) {
                                                            // The 1-pixel inset keeps the image inside the cyan
                                                            // cell border drawn by drawGrid. quadRects was
                                                            // filled by the drawGrid call at the top of this
                                                            // case.
                                                            int l = quadRects[i].left + 1;
                                                            int t = quadRects[i].top + 1;
                                                            int r = quadRects[i].right - 1;
                                                            int b = quadRects[i].bottom - 1;
                                                            frameDrawable = new BitmapDrawable(frameBitmap);
                                                            frameDrawable.setBounds(l, t, r, b);
                                                            frameDrawable.draw(canvas);

                                                            // Only a freshly decoded frame of the selected cell
                                                            // becomes the snapshot source. A cell showing a
                                                            // cached drawable leaves displayedBitmap null, so
                                                            // the snapshot waits for a new frame.
                                                            if (selectedIndex == i) {
                                                                displayedBitmap = frameBitmap;
                                                            }

                                                            frames[index].setSelected(false);
                                                            frames[index].setDrawable(frameDrawable);
                                                        }
                                                    } else {
                                                        // 새 프레임이 없을 때
                                                        // 전 그림을 대신 사용한다.
                                                        int l = quadRects[i].left + 1;
                                                        int t = quadRects[i].top + 1;
                                                        int r = quadRects[i].right - 1;
                                                        int b = quadRects[i].bottom - 1;
                                                        frameDrawable = frames[index].getDrawable();
                                                        if (frameDrawable != null) {
                                                            frameDrawable.setBounds(l, t, r, b);
                                                            frameDrawable.draw(canvas);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // An all-zero selectionRect means no selection, since
                                    // selectCell zeroes it when it clears one. The sum test relies
                                    // on coordinates never being negative.
                                    if (selectionRect.left + selectionRect.right + selectionRect.top + selectionRect.bottom > 0) {
                                        // 선택된 프레임을 그린다.
                                        canvas.drawRect(selectionRect.left, selectionRect.top, selectionRect.right, selectionRect.bottom, selectionPaint);
                                    }
                                    drawIndicators(canvas);
                                }
                            }
                        }
                        break;

                    case 9:
                        drawGrid(canvas, 9);

                        if (AppState.isConnected() && AppState.getItemList() != null) {
                            for (int i = 0; i < AppState.getItemList().size(); ++i) {
                                CameraInfo info = AppState.getItemList().get(i);
                                // In nine-way mode, list position i is the cell position, so
                                // nineRects[i] requires at most nine items. The frames slot comes
                                // from the item's channel.
                                if (info != null && frames[info.getChannel()] != null) {
                                    if (frames[info.getChannel()].isSelected()) {
                                        Bitmap frameBitmap = BitmapFactory.decodeByteArray(
                                                frames[info.getChannel()].getData(), 0, frames[info.getChannel()].getLength());

                                        if (frameBitmap != null) {
                                            int l = nineRects[i].left + 1;
                                            int t = nineRects[i].top + 1;
                                            int r = nineRects[i].right - 1;
                                            int b = nineRects[i].bottom - 1;
                                            Drawable frameDrawable = new BitmapDrawable(frameBitmap);
                                            frameDrawable.setBounds(l, t, r, b);
                                            frameDrawable.draw(canvas);

                                            if (selectedIndex == i) {
                                                displayedBitmap = frameBitmap;
                                            }

                                            frames[info.getChannel()].setSelected(false);
                                            frames[info.getChannel()].setDrawable(frameDrawable);
                                        }
                                    } else {
                                        // 새 프레임이 없을 때
                                        // 전 그림을 대신 사용한다.
                                        int l = nineRects[i].left + 1;
                                        int t = nineRects[i].top + 1;
                                        int r = nineRects[i].right - 1;
                                        int b = nineRects[i]. bottom - 1;
                                        Drawable frameDrawable = frames[info.getChannel()].getDrawable();
                                        if (frameDrawable != null) {
                                            frameDrawable.setBounds(l, t, r, b);
                                            frameDrawable.draw(canvas);
                                        }
                                    }
                                }
                            }

                            if (selectionRect.left + selectionRect.right + selectionRect.top + selectionRect.bottom > 0) {
                                // 선택된 프레임을 그린다.
                                canvas.drawRect(selectionRect.left, selectionRect.top, selectionRect.right, selectionRect.bottom, selectionPaint);
                            }
                        }

                        break;
                }

                drawLabels(canvas);

                // 단일 영상에 대한 스냅 샷 찍기
                if (snapshotSave && displayedBitmap != null) {
                    try {
                        saveSnapshot(displayedBitmap);
                    } catch (Exception e) {
                    }
                }

                // 단일 영상에 대한 프레임 정보 저장 (동영상 만들 때)
                if (saveFrames) {
                    // This decodes the raw data a second time, independent of the drawing above.
                    // So a frame is written on every pass, even when the same frame is redrawn.
                    // The record name comes from the item at the display index.
                    Bitmap b = BitmapFactory.decodeByteArray(frames[AppState.getCurrentCamera()].getData(), 0, frames[AppState.getCurrentCamera()].getLength());
                    if (b != null) {
                        saveFrame(b, AppState.getItemList().get(AppState.getCurrentCamera()).getName());
                    }
                }
            }
        }
    }

	/**
	 * 그리드 작업을 할 때 사용하는 함수 ( 4분할 , 9분할 )
	 * @param mode 그리드 작업을 할 때 필요한 모드 (4, 9)
	 * @return 없음
	 */
    private void drawGrid(Canvas canvas, int mode) {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        if (mode == 4) {
            // Cells 0 to 3 run left to right, then top to bottom. The far edges use width-1 and
            // height-1 so the right and bottom strokes stay on the canvas.
            for (int i = 0; i < 4; ++i) {
                switch (i) {
                    case 0:
                        left = 0;
                        top = 0;
                        right = canvas.getWidth() / 2;
                        bottom = canvas.getHeight() / 2;
                        break;
                    case 1:
                        left = canvas.getWidth() / 2;
                        top = 0;
                        right = canvas.getWidth() - 1;
                        bottom = canvas.getHeight() / 2;
                        break;
                    case 2:
                        left = 0;
                        top = canvas.getHeight() / 2;
                        right = canvas.getWidth() / 2;
                        bottom = canvas.getHeight() - 1;
                        break;
                    case 3:
                        left = canvas.getWidth() / 2;
                        top = canvas.getHeight() / 2;
                        right = canvas.getWidth() - 1;
                        bottom = canvas.getHeight() - 1;
                        break;
                }
                quadRects[i] = new Rect(left, top, right, bottom);
                canvas.drawRect(left, top, right, bottom, borderPaint);
            }
        } else if (mode == 9) {
            // Cells 0 to 8 run row by row. Integer division sets the boundaries: a width of 1000
            // gives columns 0-333, 333-666 and 666-999.
            for (int i = 0; i < 9; ++i) {
                switch (i) {
                    case 0:
                        left = 0;
                        top = 0;
                        right = canvas.getWidth() / 3;
                        bottom = canvas.getHeight() / 3;
                        break;
                    case 1:
                        left = canvas.getWidth() / 3;
                        top = 0;
                        right = canvas.getWidth() / 3 * 2;
                        bottom = canvas.getHeight() / 3;
                        break;
                    case 2:
                        left = canvas.getWidth() / 3 * 2;
                        top = 0;
                        right = canvas.getWidth() - 1;
                        bottom = canvas.getHeight() / 3;
                        break;
                    case 3:
                        left = 0;
                        top = canvas.getHeight() / 3;
                        right = canvas.getWidth() / 3;
                        bottom = canvas.getHeight() / 3 * 2;
                        break;
                    case 4:
                        left = canvas.getWidth() / 3;
                        top = canvas.getHeight() / 3;
                        right = canvas.getWidth() / 3 * 2;
                        bottom = canvas.getHeight() / 3 * 2;
                        break;
                    case 5:
                        left = canvas.getWidth() / 3 * 2;
                        top = canvas.getHeight() / 3;
                        right = canvas.getWidth() - 1;
                        bottom = canvas.getHeight() / 3 * 2;
                        break;
                    case 6:
                        left = 0;
                        top = canvas.getHeight() / 3 * 2;
                        right = canvas.getWidth() / 3;
                        bottom = canvas.getHeight() - 1;
                        break;
                    case 7:
                        left = canvas.getWidth() / 3;
                        top = canvas.getHeight() / 3 * 2;
                        right = canvas.getWidth() / 3 * 2;
                        bottom = canvas.getHeight() - 1;
                        break;
                    case 8:
                        left = canvas.getWidth() / 3 * 2;
                        top = canvas.getHeight() / 3 * 2;
                        right = canvas.getWidth() - 1;
                        bottom = canvas.getHeight() - 1;
                        break;
                }
                nineRects[i] = new Rect(left, top, right, bottom);
                canvas.drawRect(left, top, right, bottom, borderPaint);
            }
        }
    }

	/**
	 * 4분할 모드에서 현재 페이지를 표시하는 점을 그리는 함수
	 * @param canvas 점을 그릴 캔버스
	 * @return 없음
	 */
    private void drawIndicators(Canvas canvas) {
        dotPaint.setColor(Color.YELLOW);
        // This draws three dots, 20 pixels apart, ending 20 pixels from the right edge. For a
        // width of 720 they sit at x = 660, 680 and 700.
        for (int i = 3; i > 0; i--) {
            canvas.drawCircle(canvas.getWidth() - i * 20, canvas.getHeight() - 20, 5, dotPaint);
        }

        // 현재 페이지의 점은 빨간색으로 그린다.
        dotPaint.setColor(Color.RED);
        // Page p is coloured at width - (4 - p) * 20. Page 1 is the leftmost dot and page 3 the
        // rightmost. The mapping matches the dots only for pages 1 to 3.
        canvas.drawCircle(canvas.getWidth() - (3 - AppState.getConfigInfo().getPage() + 1) * 20, canvas.getHeight() - 20, 5, dotPaint);
    }

	/**
	 * x 좌표의 이동 거리로 스와이프 방향을 구하는 함수
	 * @param startX 터치 작업이 시작된 x 좌표
	 * @param startY 터치 작업이 시작된 y 좌표
	 * @param endX 터치 작업이 끝난 x 좌표
	 * @param endY 터치 작업이 끝난 y 좌표
	 */
    final int getSwipeDirection(int startX, int startY, int endX, int endY) {
        // Only horizontal travel counts, and the y values are ignored. Moving more than 100 px
        // right returns 4, more than 100 px left returns 3, and anything else returns -1.
        int dir = -1, MIN_DISTANCE = 100;

        if (startX+MIN_DISTANCE < endX) {
            dir = 4;
        } else if (startX>endX+MIN_DISTANCE) {
            dir = 3;
        }
        return dir;
    }

	/**
	 * 더보기 메뉴의 위치 확인
	 * @param x 확인할 x 좌표
	 * @param y 확인할 y 좌표
	 */
    final boolean isInPreview(int x, int y) {
        return previewRect.contains(x, y);
    }

	/**
	 * 터치된 영역의 인덱스를 반환해주는 함수
	 * @param x 인덱스를 알고싶은 터치 영역의 x 좌표
	 * @param y 인덱스를 알고싶은 터치 영역의 y 좌표
	 * @return 터치된 영역이 (0으로 시작하는 인덱스)어떤 영역에 포함되는 지에 대한 index의 값 (-1은 포함되지 않음) 
	 */
    final int getHitIndex(int x, int y) {
        // The hit test uses the rectangles recorded by the most recent drawGrid for the current
        // split mode. Single mode always returns -1.
        if (AppState.getConfigInfo().getSplitCount() == 4) {
            for (int i = 0; i < 4; ++i) {
                if (quadRects[i].contains(x, y)) {
                    return i;
                }
            }
        }

        if (AppState.getConfigInfo().getSplitCount() == 9) {
            for (int i = 0; i < 9; ++i) {
                if (nineRects[i].contains(x, y)) {
                    return i;
                }
            }
        }

        return -1;
    }

	/**
	 * 텍스트 작업을 실행하기 위해 사용하는 함수
	 * @param canvas 텍스트를 그릴 캔버스
	 */
	private void drawLabels(Canvas canvas) {
        switch (AppState.getConfigInfo().getSplitCount()) {
            case 1:
                if (AppState.getCurrentCamera() < AppState.getItemList().size() && AppState.getCurrentCamera() != -1) {
                    String str = AppState.getItemList().get(AppState.getCurrentCamera()).getName();
                    int length = str.length();

                    // Centring assumes about 25 px per character, matching the text size. A width
                    // of 720 and a 10-character label gives 360 - 5 * 25 = 235. The start never
                    // goes below x = 10.
                    int startPoint = (canvas.getWidth() / 2) - ((length / 2) * 25);
                    startPoint = startPoint < 10 ? 10 : startPoint;

                    canvas.drawText(str, startPoint, 30, textPaint);
                }
                break;

            case 4:
                if (AppState.getGroupList() != null) {
                    ArrayList<ListHolder> al = AppState.getGroupList();
                    if (al.size() >= AppState.getConfigInfo().getPage()) {
                        // 해당 index의 리스트홀더에서 index 를 구한다.
                        ListHolder holder = al.get(AppState.getConfigInfo().getPage() - 1);

                        if (holder != null) {
                            for (int i = 0; i < holder.getItems().size(); i++) {
                                if (holder.getItems().get(i) != null) {
                                    int appItemIndex = holder.getItems().get(i);

                                    if (AppState.getItemList().size() > appItemIndex && AppState.getItemList().get(appItemIndex) != null) {
                                        String label = AppState.getItemList().get(appItemIndex).getName();

                                        int length = label.length();
                                        if (quadRects[i] != null) {
                                            int startPoint = (quadRects[i].right - quadRects[i].left) / 2 + quadRects[i].left
                                                    - (length / 2) * 25;
                                            // The start is clamped to 5 px inside the cell's left
                                            // edge, so long labels do not spill into the cell on
                                            // the left.
                                            startPoint = startPoint < quadRects[i].left + 5 ? quadRects[i].left + 5 : startPoint;

                                            // The top-row cells put text at y = 30. The bottom-row
                                            // cells offset it by the cell top.
                                            canvas.drawText(label, startPoint, (i < 2 ? 30 : quadRects[i].top + 30), textPaint);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

	/**
	 * 보여지는 모드에서 선택을 할 경우 호출되는 함수
	 * selectCell() 선택된 상황을 내부 변수로 저장한다.
	 */
    public boolean selectCell(int mode, int index) {
        boolean result = false;

        // Only a change of cell checks the busy flags. Tapping the already selected cell
        // re-applies the selection below without the check.
        if (selectedIndex != index) { // 이전에 선택되었던 셀이 아닐 경우
            // 여기서 부모 activity 의 플래그를 검색해서 현재 작업 중이면 return;
            int activeFlags = mainActivity.getActiveFlags();

            // Bit 1 is video, bit 2 is speaker and bit 4 is microphone. Any set bit blocks
            // switching cameras.
            if (activeFlags != 0) {
                String videoFlagsText = (activeFlags & 1) != 0 ? "[비디오]" : "";
                String audioFlagsText = (activeFlags & 2) != 0 ? "[스피커]" : "";
                String micFlagsText = (activeFlags & 4) != 0 ? "[마이크]" : "";

                Toast.makeText(mainActivity, "현재 " + videoFlagsText + audioFlagsText + micFlagsText + " 작업 중 입니다. 작업 종료 후 카메라 선택 하시기 바랍니다.", Toast.LENGTH_SHORT).show();
                return result;
            }

            // The index is stored before the mode checks. A cell with no camera still becomes
            // selectedIndex even though the method returns false.
            selectedIndex = index;

            switch (mode) {
                case 4:
                    if (quadRects[index] == null) {
                        return result;
                    }

                    int page = AppState.getConfigInfo().getPage();
                    if (page > AppState.getGroupList().size()) {
                        return result;
                    }

                    ListHolder holder = AppState.getGroupList().get(page - 1);
                    if (holder.getItems().size() > index) {
                        // In quad mode the current camera becomes the item-list index taken from
                        // the page's group list entry, not the cell number.
                        AppState.setCurrentCamera(holder.getItems().get(index));

                        selectionRect.left = quadRects[index].left;
                        selectionRect.top = quadRects[index].top;
                        selectionRect.right = quadRects[index].right;
                        selectionRect.bottom = quadRects[index].bottom;

                        result = true;
                    } else {
                        // -1 marks that no camera is shown. The zeroed rectangle makes drawContent
                        // skip the selection outline.
                        AppState.setCurrentCamera(-1);

                        selectionRect.left = 0;
                        selectionRect.top = 0;
                        selectionRect.right = 0;
                        selectionRect.bottom = 0;
                    }
                    break;
                case 9:
                    if (nineRects[index] == null) {
                        break;
                    }

                    if (AppState.getItemList().size() > index) {
                        // In nine-way mode the cell number and the item-list index coincide.
                        AppState.setCurrentCamera(index);

                        selectionRect.left = nineRects[index].left;
                        selectionRect.top = nineRects[index].top;
                        selectionRect.right = nineRects[index].right;
                        selectionRect.bottom = nineRects[index].bottom;

                        result = true;
                    } else {
                        AppState.setCurrentCamera(-1);

                        selectionRect.left = 0;
                        selectionRect.top = 0;
                        selectionRect.right = 0;
                        selectionRect.bottom = 0;
                    }
            }
        } else {
            switch (mode) {
                case 4:
                    if (quadRects[index] == null) {
                        break;
                    }

                    int page = AppState.getConfigInfo().getPage();
                    if (page > AppState.getGroupList().size()) {
                        break;
                    }

                    ListHolder holder = AppState.getGroupList().get(page - 1);
                    if (holder.getItems().size() > index) {
                        AppState.setCurrentCamera(holder.getItems().get(index));

                        selectionRect.left = quadRects[index].left;
                        selectionRect.top = quadRects[index].top;
                        selectionRect.right = quadRects[index].right;
                        selectionRect.bottom = quadRects[index].bottom;

                        result = true;
                    } else {
                        AppState.setCurrentCamera(-1);

                        selectionRect.left = 0;
                        selectionRect.top = 0;
                        selectionRect.right = 0;
                        selectionRect.bottom = 0;
                    }
                    break;
                case 9:
                    if (nineRects[index] == null) {
                        break;
                    }

                    if (AppState.getItemList().size() > index) {
                        AppState.setCurrentCamera(index);

                        selectionRect.left = nineRects[index].left;
                        selectionRect.top = nineRects[index].top;
                        selectionRect.right = nineRects[index].right;
                        selectionRect.bottom = nineRects[index].bottom;

                        result = true;
                    } else {
                        AppState.setCurrentCamera(-1);

                        selectionRect.left = 0;
                        selectionRect.top = 0;
                        selectionRect.right = 0;
                        selectionRect.bottom = 0;
                    }
            }
        }
        // Returns true only when the chosen cell has a camera bound to it.
        return result;
    }

	/**
	 * 터치하거나 할떄 실행되는 함수들
	 * onTouchEvent() 화면이 터치 되었을 때,
	 * 터치된 시간을 갱신한다.
	 * @param event 터치에 발생한 이벤트
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 터치가 된 시간을 저장한다.
		AppState.setTimestamp(System.currentTimeMillis());

		// When a detector exists, every touch is consumed here and the parent handler is not
		// called. The timestamp above is refreshed on every event either way.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(event);
			return true;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * initGestureDetector() 뷰를 터치 했을 때 이벤트를 전달받을
	 * 			MyImageGestureListener 객체로 제스쳐 감지 클래스를 만든다.
	 */
	private void initGestureDetector() {
		gestureDetector = new GestureDetector(new MyImageGestureListener(this));
	}
	/**
	 * 스냅샷을 저장할 때 사용하는 함수
	 * @param bitmap 스냅샷을 찍어야 할 비트맵 이미지의 정보
	 * @return 없음
	 */
    public void saveSnapshot(Bitmap bitmap) {
		// The flag is cleared first, so a failed save is not retried on later draw passes.
		snapshotSave = false;

		try {
			String savePath = Environment.getExternalStorageDirectory().getPath() + "/Netvue";

            // 저장 경로의 dir 객체를 생성한다.
            File dir = new File(savePath);

            // 해당 경로에 파일 저장이 가능한지 확인 후 없으면 새 디렉토리를 만든다.
            if (dir.exists() || dir.mkdirs()){
                // 현재 시간을 이용하여 파일명을 만든다.
                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREA);
                Date curDate = new Date();
                String fnstring = dateFormatter.format(curDate);

                // 파일의 경로와 확장자, 파일명을 만든 후 파일 객체를 생성한다.
                outputFile = new File(savePath + "/" +
                        AppState.getItemList().get(AppState.getCurrentCamera()).getName()
                        + "_" + fnstring + ".jpg");
                outputFile.createNewFile();

                outputStream = new FileOutputStream(outputFile);

                // Bitmap 을 파일로 저장한다.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream)) {
                    // Message 102 goes to the parent activity's handler only after the JPEG has
                    // been written successfully.
                    handler.sendMessage(Message.obtain(handler, 102));

                    // 파일의 목록에 새로운 파일이 생성되었음을 알려준다.
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputFile)));

                } else {
                    Log.e("MyImageView", "Jpeg file write error!!!");
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
