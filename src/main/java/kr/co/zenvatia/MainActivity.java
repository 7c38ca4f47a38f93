/*
 * Runs the main screen of a multi-camera viewer. It builds the popups and dialogs, loads the saved
 * camera list and connects cameras into the nine static channel slots in a layout of 1, 4 or 9
 * cells. It also routes presses to recording, speaker, microphone, snapshot and pan/tilt control.
 * The slots, the current camera index, the split count and the group page are shared through
 * `channels` and `AppState`, and most actions index `channels` with the current camera. `onCreate`
 * runs `initApp` and then `startServer` before wiring the views, and `onResume` calls `reloadView`
 * to connect. `onPause` and `onStop` drop every channel, and `onDestroy` saves the layout and
 * releases the view, the recorder and the alarm checker.
 */
package kr.co.zenvatia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import com.google.android.gcm.GCMRegistrar;

import kr.co.zenvatia.camera.NetVueCamera;
import kr.co.zenvatia.http.AlarmFileChecker;
import kr.co.zenvatia.http.AudioRecorder;
import kr.co.zenvatia.http.CameraInfoTask;
import kr.co.zenvatia.http.CameraRotationTask;
import kr.co.zenvatia.http.VideoRecorder;
import kr.co.zenvatia.media.AudioPlayer;
import kr.co.zenvatia.media.AdpcmState;
import kr.co.zenvatia.model.CameraGroup;
import kr.co.zenvatia.model.CameraInfo;
import kr.co.zenvatia.ui.NumberSpinner;
import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;
import kr.co.zenvatia.util.FileSaver;
import kr.co.zenvatia.view.listview.CameraListPopupAdapter;
import kr.co.zenvatia.view.listview.CameraListPopupItem;
import kr.co.zenvatia.view.listview.MainMenuPopupAdapter;
import kr.co.zenvatia.view.listview.MainMenuPopupItem;
import kr.co.zenvatia.view.surfaceview.MyImageView;

public class MainActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	ProgressDialog progressDialog;
	CameraListPopupAdapter cameraListAdapter;
	MainMenuPopupAdapter mainMenuAdapter;
	private PopupWindow brightnessPopup;
	private PopupWindow cameraListPopup;
	PopupWindow mainMenuPopup;
	private View cameraListPopupView;
	private View mainMenuPopupView;
	private View brightnessPopupView;
	private ListView cameraListView;
	private ListView mainMenuListView;
	private Configuration currentConfig;
	/**
	 * Static player for camera sound. A new one is made each time the speaker toggle turns on, and
	 * it is closed when the toggle turns off.
	 */
	private static AudioPlayer audioSink = null;
	/**
	 * Microphone sender thread. A new one is created and started when the mic toggle turns on, and
	 * `stopRecording` is called on it when the toggle turns off.
	 */
	private AudioRecorder micThread;
	
	/**
	 * The `micOn`, `speakerOn` and `videoOn` flags are combined by `getActiveFlags`. While any is
	 * set, camera selection and split changes are refused.
	 */
	private boolean micOn = false;
	private boolean speakerOn = false;
	boolean videoOn = false;
	/**
	 * Set on ACTION_DOWN of a direction button and cleared on ACTION_UP. Other classes read it
	 * through `isButtonPressed`.
	 */
	private boolean buttonPressed;
	private boolean unusedFlag = false;
	/**
	 * `showExitDialog` shows the dialog and queues its timeout only while this is false, then sets
	 * it, so repeated calls do not stack timeout messages.
	 */
	boolean exitDialogShown = false;
	/**
	 * True only when `prepareVideoDir` could make the video directory. The video toggle refuses to
	 * record without it, and `onCreate` enables recording on the view only when it is set.
	 */
	private boolean videoDirReady = false;
	MyImageView videoView;
	/**
	 * A fresh control thread is started on every ACTION_DOWN of a valid direction button.
	 */
	private CameraControlThread moveThread;
	private ArrayList cameraItems = new ArrayList();
	private Spanned leftArrowText;
	private Spanned rightArrowText;
	private ToggleButton speakerToggle;
	ToggleButton videoToggle;
	private ToggleButton micToggle;
	private Button splitViewButton;
	private Button snapshotButton;
	private Button upButton;
	private Button downButton;
	private Button leftButton;
	private Button rightButton;
	private Button rotateButton;
	private Button leftUpButton;
	private Button rightUpButton;
	private Button leftDownButton;
	private Button rightDownButton;
	private Button cameraMgmtButton;
	private Button alarmMgmtButton;
	private Button avViewButton;
	private Button configButton;
	private Button brightnessMgmtButton;
	private Button exitButton;
	private Button titleMenuButton;
	/**
	 * Self reference handed to the microphone thread from inside `onClick`.
	 */
	MainActivity activity = this;
	private static AdpcmState stateHolder = new AdpcmState();
	private ArrayList mainMenuItems = new ArrayList();
	/**
	 * Stays null unless `startServer` found no checker running, which `AppState.isInBackground`
	 * tracks.
	 */
	private AlarmFileChecker alarmChecker = null;
	private SeekBar brightnessSeekBar;
	private SeekBar contrastSeekBar;
	AlertDialog exitDialog = null;
	/**
	 * Created in `startServer`. It is null before that, so `showExitDialog` and video recording
	 * depend on `startServer` having run.
	 */
	public Handler handler;
	Vibrator vibrator;
	/**
	 * Nine static channel slots, one per cell of the 9-way split. A slot is used both as a cell
	 * number and, in single view and the toggles, as the current camera index, so the index must
	 * stay in 0 to 8.
	 */
	static NetVueCamera[] channels = new NetVueCamera[9];
	public static Handler uiHandler = new EmptyMessageHandler();
	/**
	 * Recording thread started by the video toggle. `saveConfigAndRelease` stops its processes
	 * when it is still alive.
	 */
	VideoRecorder streamThread = null;
	private BroadcastReceiver receiver = null;
	private WifiStateReceiver connectionListener = null;
	NetworkStateListener statusListener = null;
	/**
	 * Posts status-bar notification id 1. Codes 1 to 3 replace the notification with a different
	 * icon and text, code 4 cancels ids 1 and 0, and any other code does nothing.
	 */
	void showNotification(int statusCode)
	{
		// Icon, Message, Time
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = null;
		switch (statusCode)
		{
		case 1: // Foreground state				
			notification = new Notification(R.drawable.icon_notify_on_1, "NetVue", System.currentTimeMillis());
			// The ongoing flag keeps the notification from being cleared by the user.
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			// Tapping the notification opens this activity again through the pending intent.
			notification.setLatestEventInfo(this, "NetVue", "실행중...", PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0));		
			notificationManager.notify(1, notification);
			break;
		case 2: // Connected
			notification = new Notification(R.drawable.anim_notify_connect, "NetVue", System.currentTimeMillis());
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.setLatestEventInfo(this, "NetVue", "카메라 연결", PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0));
			notificationManager.notify(1, notification);
			break;
		case 3: // Video recording
			notification = new Notification(R.drawable.anim_notify_record, "NetVue", System.currentTimeMillis());
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.setLatestEventInfo(this, "NetVue", "비디오 레코딩 진행중...", PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0));
			notificationManager.notify(1, notification);
			break;
		case 4:
			notificationManager.cancel(1);
			notificationManager.cancel(0);
			break;
		}
	}
	
	/**
	 * Sets a direction button background from a keypad-style code (1 left-up through 9 right-down,
	 * 10 rotate). An img of 1 picks the normal picture and any other value the pressed one;
	 * `onTouch` passes 2 on press and 1 on release. Codes without a case, such as 0 or 5, leave
	 * the background unchanged.
	 */
	private void setDirectionButtonImage(Button btn, int dir, int img)
	{
		switch (dir)
		{
			case 1: // Left-Up
				if (img == 1)
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_leftup_1));
				else
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_leftup_2));
				break;
			case 2: // Up
				if (img == 1)
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_up_1));
				else
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_up_2));
				break;
			case 3: // Right-Up
				if (img == 1)
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_rightup_1));
				else
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_rightup_2));
				break;
			case 4: // Left
				if (img == 1)
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_left_1));
				else
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_left_2));
				break;
			case 6: // Right
				if (img == 1)
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_right_1));
				else
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_right_2));
				break;
			case 7: // Left-Down
				if (img == 1)
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_leftdown_1));
				else
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_leftdown_2));
				break;
			case 8: // Down
				if (img == 1)
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_down_1));
				else
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_down_2));
				break;
			case 9: // Right-Down
				if (img == 1)
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_rightdown_1));
				else
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_rightdown_2));
				break;
			case 10: // Rotate
				if (img == 1)
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_rotate_1));
				else
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_rotate_2));
				break;
		}
	}
	
	/**
	 * Connects one camera into slot `position`. The slot is shut down first so it never holds two
	 * connections, then the slot number is stored on the camera info and the connection runs
	 * asynchronously in `CameraStartTask`. When the network setting blocks use, every channel is
	 * stopped instead, and `checkNetworkAllowed` has already shown its dialog.
	 */
	void connectCamera(CameraInfo camInfo, int position)
	{
		if (!checkNetworkAllowed())
			stopAllChannels();
		else
		{
			stopChannel(position);
			camInfo.setChannel(position);
			new CameraStartTask(this).execute(camInfo);
		}
	}
	
	/**
	 * Rebuilds the main menu list from the label list. The icon is chosen by position 0 to 5, and
	 * because `icon` carries over between iterations, a position past 5 would reuse the previous
	 * icon. Each item's title array holds the same label twice.
	 */
	private void fillMainMenu(MainMenuPopupAdapter adapter, ArrayList arry)
	{
		adapter.clear();
		Resources res = getResources();
		Drawable icon = null;
		
		for (int i = 0; i < arry.size(); i ++)
		{
			String sub = (String) arry.get(i);
			String[] title = {sub, (String) arry.get(i)};
			switch (i)
			{
				case 0: // Camera Management
					icon = res.getDrawable(R.drawable.main_quick_cameramgmt);
					break;
				case 1: // Camera Group Management
					icon = res.getDrawable(R.drawable.main_quick_groupmgmt);
					break;
				case 2: // Alarm Config
					icon = res.getDrawable(R.drawable.main_quick_alarmmgmt);
					break;
				case 3: // View Alarm List
					icon = res.getDrawable(R.drawable.main_quick_alarmview);
					break;
				case 4: // View Media List
					icon = res.getDrawable(R.drawable.main_quick_avview);
					break;
				case 5: // Exit App
					icon = res.getDrawable(R.drawable.main_quick_exit);
					break;
			}
			adapter.add(new MainMenuPopupItem(icon, title));
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds the camera picker list. Each row carries seven columns in a fixed order: id, name,
	 * host, port, user id, password and MAC id, all with the same icon.
	 */
	private void fillCameraList(CameraListPopupAdapter adapter, ArrayList arry)
	{
		adapter.clear();
		Resources res = getResources();
		for (int i = 0; i < arry.size(); i ++)
		{
			String[] title = {((CameraInfo) arry.get(i)).getId(), ((CameraInfo) arry.get(i)).getName(), ((CameraInfo) arry.get(i)).getHost(), ((CameraInfo) arry.get(i)).getPort(), ((CameraInfo) arry.get(i)).getUserId(), ((CameraInfo) arry.get(i)).getPassword(), ((CameraInfo) arry.get(i)).getMacId()}; 
			adapter.addItem(new CameraListPopupItem(res.getDrawable(R.drawable.icon_view_1), title));
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Frees one slot: audio is disabled before shutdown, and the slot is set to null so later null
	 * checks treat it as empty. `channelNum` must be 0 to 8.
	 */
	private void stopChannel(int channelNum)
	{
		if (channels[channelNum] != null)
		{
			channels[channelNum].setAudioEnabled(false);
			channels[channelNum].shutDown();
			channels[channelNum] = null;
		}
	}
	
	/**
	 * Returns the item-list position of the first camera whose name matches exactly, or -1 when
	 * none matches or the list is empty.
	 */
	static int findCameraIndexByName(String name)
	{
		// Checks item-list positions in order and returns the first exact name match.
		int i;
		for (i = 0; i < AppState.getItemList().size(); i ++)
		{
			if (AppState.getItemList().get(i).getName().equals(name))
				return i; // camera position
		}
		return -1;
	}
	
	/**
	 * Creates the main menu, camera list and brightness popups, the idle exit dialog and the
	 * progress dialog once. The show methods only reposition and refill them afterwards. Popup
	 * sizes are given in dp and converted to pixels with the display density.
	 */
	private void initPopups()
	{
		DisplayMetrics dm = getResources().getDisplayMetrics();

		// For example, 250 dp at density 2.0 gives 500 px, and the cast truncates any fraction.
		int menuWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, dm);
		int menuHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, dm);
		
		/***** MAIN QUICK MENU POPUP *****/
		mainMenuPopupView = View.inflate(this, R.layout.mainmenu_popup, null);
		mainMenuAdapter = new MainMenuPopupAdapter(mainMenuPopupView.getContext());
		mainMenuPopup = new PopupWindow(mainMenuPopupView, menuWidth, menuHeight);
		mainMenuListView = (ListView) mainMenuPopupView.findViewById(R.id.listMainMenuPopup);
		mainMenuListView.setAdapter(mainMenuAdapter);
		mainMenuListView.setOnItemClickListener(new MainMenuItemClickListener(this));
		
		// Five labels are added, so `fillMainMenu` only reaches positions 0 to 4.
		mainMenuItems.add("카메라 관리");
		mainMenuItems.add("카메라 그룹 관리");
		mainMenuItems.add("알람 설정");
		mainMenuItems.add("영상/사진 보기");
		mainMenuItems.add("환경 설정");

		/***** CAMERA LIST POPUP *****/
		menuWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, dm);
		menuHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, dm);
		cameraListPopupView = View.inflate(this, R.layout.cameralistselect_popup, null);
		cameraListAdapter = new CameraListPopupAdapter(cameraListPopupView.getContext());
		cameraListPopup = new PopupWindow(cameraListPopupView, menuWidth, menuHeight);
		cameraListView = (ListView) cameraListPopupView.findViewById(R.id.listCameraListPopup);
		cameraListView.setAdapter(cameraListAdapter);
		cameraListView.setOnItemClickListener(new CameraListPopupItemClickListener(this));
		
		// The brightness popup is 300 by 100 dp.
		menuWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, dm);
		menuHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, dm);
		
		/***** BRIGHTNESS CONTROL POPUP *****/
		brightnessPopupView = View.inflate(this, R.layout.brightnesscontrol_popup, null);
		brightnessPopup = new PopupWindow(brightnessPopupView, menuWidth, menuHeight);
		brightnessSeekBar = (SeekBar) brightnessPopupView.findViewById(R.id.seekBrightnessPopupBright);
		brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
		contrastSeekBar = (SeekBar) brightnessPopupView.findViewById(R.id.seekBrightnessPopupContrast);
		contrastSeekBar.setOnSeekBarChangeListener(new ContrastSeekBarListener(this));
		
		/***** EXIT DIALOG *****/
		exitDialog = new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle("종료 확인")
        .setMessage("일정 시간 동안 사용자 입력이 없습니다. 프로그램을 종료 하시겠습니까?")
        .setPositiveButton("확인", new ExitDialogListener(this))
        .setNegativeButton("취소", new MainDialogCancelListener(this))
        .create();
		// Indeterminate and not cancelable, so it stays up until code dismisses it. The field is
		// package-private for use outside this class.
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
	}
	
	/**
	 * Shows the idle exit confirmation once and queues message 104 to `handler` 10000 ms (10 s)
	 * later. It needs `startServer` to have created the handler, and it does nothing when the
	 * dialog was never built.
	 */
	final void showExitDialog()
	{
		if (exitDialog != null)
		{
			if(!exitDialogShown)
			{
				exitDialog.show();
				exitDialogShown = true;
				// message 104: exit dialog wait timeout
				handler.sendMessageDelayed(Message.obtain(handler, 104), 10000);
			}
		}
	}
	
	/**
	 * Opens the camera picker only when no video, speaker or mic work is active. Otherwise it
	 * vibrates for 500 ms and names the active work; for example, flags 5 (1 + 4) list video and
	 * microphone.
	 */
	final void showCameraListPopup()
	{
		final int activeFlags = getActiveFlags();
		if (activeFlags == 0)
		{
			// The list is refilled on every open, so edits to the item list show up without
			// rebuilding the popup.
			fillCameraList(cameraListAdapter, AppState.getItemList());
			cameraListPopup.setFocusable(true);
			cameraListPopup.setOutsideTouchable(true);
			// An empty background is set alongside outside-touchable, which `PopupWindow` uses to
			// dismiss on a touch outside.
			cameraListPopup.setBackgroundDrawable(new BitmapDrawable());
			// An animation style of -1 selects the platform default animation.
			cameraListPopup.setAnimationStyle(-1);
			int location[] = new int[2];
			videoView.getLocationOnScreen(location);
			// Anchors the popup at the top-left corner of the video view on screen.
			cameraListPopup.showAtLocation(videoView, Gravity.NO_GRAVITY, location[0], location[1]);
		}
		else
		{
			String workingItem = "";
			if ((activeFlags & 1) != 0) workingItem += " [비디오] ";
			if ((activeFlags & 2) != 0) workingItem += " [스피커] ";
			if ((activeFlags & 4) != 0) workingItem += " [마이크] ";	
			vibrator.vibrate(500);
			Toast.makeText(this, "현재 " + workingItem + " 작업 중 입니다. 작업 종료 후 카메라 선택 하시기 바랍니다.", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void showMainMenuPopup()
	{
		fillMainMenu(mainMenuAdapter, mainMenuItems);
		mainMenuPopup.setFocusable(true);
		mainMenuPopup.setOutsideTouchable(true);
		mainMenuPopup.setBackgroundDrawable(new BitmapDrawable());
		mainMenuPopup.setAnimationStyle(-1);
		int location[] = new int[2];
		videoView.getLocationOnScreen(location);
		// Places the menu at the video view's right edge: its x is the view's left coordinate plus
		// its width.
		mainMenuPopup.showAtLocation( videoView, Gravity.NO_GRAVITY, location[0] + videoView.getWidth(), location[1]);
	}
	
	/**
	 * Shows the brightness and contrast popup and preloads both seek bars from the current camera.
	 * A null or empty value gives 0, the literal text "null" gives the default (127 for
	 * brightness, 3 for contrast), and anything else is parsed. For example, "" gives 0, "null"
	 * gives 127 and "200" gives 200. The current camera must be a valid item index; `onClick`
	 * checks for -1 before calling.
	 */
	private void showBrightnessPopup()
	{
		brightnessPopup.setFocusable(true);
		brightnessPopup.setBackgroundDrawable(new BitmapDrawable());
		// The listener attached here runs when the popup is dismissed.
		brightnessPopup.setOnDismissListener(new BrightnessContrastUpdateListener(this));
		brightnessPopup.setAnimationStyle(-1);
		brightnessPopup.showAtLocation(videoView, Gravity.CENTER, 0, 100);
		
		CameraInfo tmpInfo = AppState.getItemList().get(AppState.getCurrentCamera());
		if (tmpInfo != null)
		{
			int bright_val = 0;
			if (tmpInfo.getBrightness() != null && tmpInfo.getBrightness().length() > 0)
			{
				if (tmpInfo.getBrightness() != null && !tmpInfo.getBrightness().equals("null"))
					bright_val = Integer.parseInt(tmpInfo.getBrightness());
				else
					bright_val = 0x7f;
			}
			brightnessSeekBar.setProgress(bright_val);
			int contrast_val = 0;
			if (tmpInfo.getContrast() != null && tmpInfo.getContrast().length() > 0)
			{
				if (tmpInfo.getContrast() != null && !tmpInfo.getContrast().equals("null"))
					contrast_val = Integer.parseInt(tmpInfo.getContrast());
				else
					contrast_val = 0x03;
			}
			contrastSeekBar.setProgress(contrast_val);
		}
	}
	
	/**
	 * Startup work in a fixed order. It stores the screen size, tries GCM registration, stores the
	 * vibrator and context, builds the popups, prepares the video directory, loads the camera list
	 * and queues per-camera lookups. It then clears the slots and resets the status notification.
	 * `initPopups` must run before any show method, and `prepareVideoDir` must run before
	 * `onCreate` reads `videoDirReady`.
	 */
	private void initApp()
	{
		setTitle("");
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		AppState.setScreenWidth(display.getWidth());
		AppState.setScreenHeight(display.getHeight());
		try
		{
			// `checkDevice` and `checkManifest` throw when the device or manifest cannot use GCM.
			// The catch only logs, so startup carries on without registration.
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			new GcmRegisterTask(this).execute(this);
		}
		catch (Exception ex)
		{
			android.util.Log.d("MainActivity", "GCM Register error.");
		}
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		AppState.setVibrator(vibrator);
		AppState.setContext(this);
		initPopups();
		prepareVideoDir();
		CameraRegistry.loadCameraList();
		// For every camera, one asynchronous task fetches the MAC id and another fetches the
		// rotation.
		for (int i = 0; i < AppState.getItemList().size(); i  ++)
		{
			new CameraInfoTask().execute(AppState.getItemList().get(i), "MacID");
			new CameraRotationTask().execute(AppState.getItemList().get(i));
		}
		// Resets all nine static slots to empty.
		for (int i = 0; i < 9; i ++)
			channels[i] = null;
		// Code 4 cancels first, then code 1 posts the foreground notification.
		showNotification(4); // free statusbar
		showNotification(1); // show main activity is foreground
	}
	
	/**
	 * Creates the video folder on external storage. Only when that succeeds, it marks recording as
	 * possible, copies each asset named in `binaryNames` into the app's data folder and runs chmod
	 * 755 (owner rwx, others rx) on the copy. An I/O error on one asset is only printed, and the
	 * loop moves on to the next.
	 */
	private void prepareVideoDir()
	{
		int i;
		String chmodPath = "/system/bin/chmod";
		String accessOption = "755";
		String dirPath = Environment.getExternalStorageDirectory().getPath() + "/Netvue/Video";
		if (CameraRegistry.makeDirectory(dirPath))
		{
			videoDirReady = true;
			InputStream in = null;
			for (i = 0; i < binaryNames.length; i ++)
			{
				try
				{
					in = getAssets().open(binaryNames[i]);
					FileSaver fs = new FileSaver(in, "/data/data/kr.co.zenvatia" + "/" + binaryNames[i]);
					fs.writeToFile();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
				try
				{
					String cmd[] = {chmodPath, accessOption, "/data/data/kr.co.zenvatia" + "/" + binaryNames[i]};
					Process pChmod = new ProcessBuilder(cmd).start();
					try
					{
						// Blocks until chmod exits, so the file mode is set before the next asset
						// is handled. `destroy` then releases the process.
						pChmod.waitFor();
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					pChmod.destroy();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Teardown used by `onDestroy`. It stops every channel, writes the split count, group page and
	 * network type to CONFIG_INFO, stops the view and drops it, stops a live recording and stops
	 * the alarm checker. It then clears the notifications. After this `videoView` is null, so no
	 * method that touches the view may run.
	 */
	private void saveConfigAndRelease()
	{
		stopAllChannels();
		String sql = "update CONFIG_INFO set " + " SPLIT_COUNT = '" + AppState.getConfigInfo().getSplitCount() + "'," +
				" VIEW_GROUP = '" + AppState.getConfigInfo().getPage() + "'," +
				" NETWORK_USE = '" + AppState.getConfigInfo().getNetworkType() + "'";
		AppState.getDatabaseManager().executeStatement(sql);
		videoView.stop();
		videoView = null;
		if (streamThread != null && streamThread.isAlive())
			streamThread.stopProcesses();
		if (alarmChecker != null)
		{
			alarmChecker.stopChecking();
			// Clearing the background flag lets the next `startServer` start a new checker.
			AppState.setInBackground(false);
		}
		showNotification(4);
	}
	
	/**
	 * Frees all nine slots the same way `stopChannel` frees one.
	 */
	private void stopAllChannels()
	{
		for (int i = 0; i < 9; i ++)
		{
			if (channels[i] != null)
			{
				channels[i].setAudioEnabled(false);
				channels[i].shutDown();
				channels[i] = null;
			}
		}
	}
	
	/**
	 * Maps split counts 1, 4 and 9 to their icons; any other count leaves the icon unchanged.
	 */
	final void updateSplitButtonIcon()
	{
		switch (AppState.getConfigInfo().getSplitCount())
		{
		case 1:
			splitViewButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_splitview_1));
			break;
		case 4:
			splitViewButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_splitview_4));
			break;
		case 9:
			splitViewButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_splitview_9));
			break;
		}
	}
	
	/**
	 * Creates the message handler and publishes it through `AppState`. It starts the alarm file
	 * checker only when `AppState` says none is running, then sets that flag. The checker is a
	 * daemon thread, so it does not keep the process alive on its own.
	 */
	private void startServer()
	{
		handler = new MainActivityHandler(this);
		AppState.setHandler(handler);
		if (!AppState.isInBackground())
		{
			alarmChecker = new AlarmFileChecker(this, handler);
			alarmChecker.setDaemon(true);
			alarmChecker.start();
			AppState.setInBackground(true);
		}
	}
	
	/**
	 * Reconnects the screen from scratch, but only when `AppState` reports a connection. It
	 * reloads the camera and group lists and checks the network rule, then pauses the view, frees
	 * all slots and connects cameras for the current split before resuming. It also leaves the
	 * current camera set, or -1 when there is nothing to show.
	 */
	final void reloadView()
	{
		if (AppState.isConnected())
		{
			CameraRegistry.loadCameraList();
			CameraRegistry.loadGroupList();
			if (!checkNetworkAllowed()) 
			{
				// When the network is refused, it returns here without pausing or resuming the
				// view.
				stopAllChannels();
				return;
			}
			videoView.pause();
			stopAllChannels();
			ArrayList cameras;
			switch (AppState.getConfigInfo().getSplitCount())
			{
			// Nine-way split: camera i of the item list goes to slot i. The first camera's position
			// becomes the current camera, and cell 0 is selected.
			case 9:
				cameras = AppState.getItemList();
				for (int i = 0; i < cameras.size(); i ++)
				{
					CameraInfo tmpInfo = (CameraInfo) cameras.get(i);
					connectCamera(tmpInfo, i);
				}
				if (cameras.size() > 0)
				{
					AppState.setCurrentCamera(0);
					videoView.selectCell(AppState.getConfigInfo().getSplitCount(), 0);
				}
				else
				{
					AppState.setCurrentCamera(-1);
				}
				break;
			// Four-way split: the view group number is 1-based, hence the minus one. For example,
			// view group 2 reads group list entry 1. The group holds indexes into the item list, and
			// the camera at group position i goes to slot i.
			case 4:
				cameras = ((CameraGroup) AppState.getGroupList().get(AppState.getConfigInfo().getPage() - 1)).getCameraIndexes();
				for (int i = 0; i < cameras.size(); i ++)
				{
					CameraInfo tmpInfo = AppState.getItemList().get(((Integer) cameras.get(i)).intValue());
					connectCamera(tmpInfo, i);
				}
				if (cameras.size() > 0)
				{
					// The current camera becomes the item-list index of the first group entry,
					// while the selected cell is 0. For example, group [5, 2] puts camera 5 in
					// slot 0 and camera 2 in slot 1, and sets the current camera to 5.
					AppState.setCurrentCamera(((Integer) cameras.get(0)).intValue());
					videoView.selectCell(AppState.getConfigInfo().getSplitCount(), 0);
				}
				else
				{
					AppState.setCurrentCamera(-1);
				}
				break;
			// Single view: an unset current camera (-1) falls back to the first camera. The
			// current camera is then used both as the item-list index and as the channel slot.
			case 1:
				if (AppState.getItemList().size() > 0)
				{
					if (AppState.getCurrentCamera() == -1 && AppState.getItemList().size() > 0)
						AppState.setCurrentCamera(0);
					Log.d("MainActivity", "Current Camera Index = " + AppState.getCurrentCamera());
					// The current camera must be below the item-list size here.
					CameraInfo tmpInfo = AppState.getItemList().get(AppState.getCurrentCamera());
					connectCamera(tmpInfo, AppState.getCurrentCamera());
				}
				else
				{
					AppState.setCurrentCamera(-1);
				}
				break;
			}
			// Resumes the view that was paused above, once all connections are queued.
			videoView.resume();
		}
	}

	/**
	 * Builds a new view settings dialog on every call. It sets brightness to a range of 0 to 255
	 * and contrast to 0 to 6, fills three fixed choice lists (13 frame rates, 3 resolutions, 3
	 * light modes) and attaches listeners. The save button gets every input control, so it reads
	 * the values when pressed.
	 */
	private void showViewConfigDialog()
	{
		int position;
		// A current camera outside 0 to 8 falls back to the first camera.
		if (AppState.getCurrentCamera() >= 0 && AppState.getCurrentCamera() < 9)
			position = AppState.getCurrentCamera();
		else
			position = 0;
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.viewconfig_dialog);
		dialog.setTitle("화면설정");
		EditText editCameraName = (EditText) dialog.findViewById(R.id.editViewConfigCameraName);
		RadioGroup groupSplit = (RadioGroup) dialog.findViewById(R.id.radioViewConfigSplit);
		RadioGroup groupList = (RadioGroup) dialog.findViewById(R.id.radioViewConfigGroup);
		NumberSpinner spinBrightness = (NumberSpinner) dialog.findViewById(R.id.npickViewConfigBrightness);
		spinBrightness.setMinVal(0);
		spinBrightness.setMaxVal(255);
		NumberSpinner spinContrast = (NumberSpinner) dialog.findViewById(R.id.npickViewConfigContrast);
		spinContrast.setMinVal(0);
		spinContrast.setMaxVal(6);
		Spinner spinFrames = (Spinner) dialog.findViewById(R.id.spinViewConfigFrames);
		ArrayList frameData = new ArrayList();
		frameData.add("Full-Speed");
		frameData.add("20 fps");
		frameData.add("15 fps");
		frameData.add("10 fps");
		frameData.add("5 fps");
		frameData.add("4 fps");
		frameData.add("3 fps");
		frameData.add("2 fps");
		frameData.add("1 fps");
		frameData.add("1 fp / 2s");
		frameData.add("1 fp / 3s");
		frameData.add("1 fp / 4s");
		frameData.add("1 fp / 5s");
		ArrayAdapter frameAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, frameData);
		spinFrames.setPrompt("프레임수 선택");
		spinFrames.setAdapter(frameAdapter);
		spinFrames.setOnItemSelectedListener(new MainFrameSpinnerListener(this));
		
		Spinner spinResolution = (Spinner) dialog.findViewById(R.id.spinViewConfigResolution);
		ArrayList resolutionData = new ArrayList();
		resolutionData.add("160*120");
		resolutionData.add("320*240");
		resolutionData.add("640*480");
		ArrayAdapter resolutionAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, resolutionData);
		spinResolution.setPrompt("해상도 선택");
		spinResolution.setAdapter(resolutionAdapter);
		spinResolution.setOnItemSelectedListener(new MainResolutionSpinnerListener(this));
		
		Spinner spinLightMode = (Spinner) dialog.findViewById(R.id.spinViewConfigMode);
		ArrayList lightModeData = new ArrayList();
		lightModeData.add("50 Hz");
		lightModeData.add("60 Hz");
		lightModeData.add("Outdoor");
		ArrayAdapter lightModeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, lightModeData);
		spinLightMode.setPrompt("모드 선택");
		spinLightMode.setAdapter(lightModeAdapter);
		spinLightMode.setOnItemSelectedListener(new MainLightModeSpinnerListener(this));
		
		Button btnResetSetting = (Button) dialog.findViewById(R.id.btnViewConfigDefault);
		btnResetSetting.setOnClickListener(new MainEmptyClickListener(this));
		Button btnApplySetting = (Button) dialog.findViewById(R.id.btnViewConfigSave);
		btnApplySetting.setOnClickListener(new CameraSettingSaveListener(this, spinFrames,
				spinResolution, spinLightMode, spinBrightness, spinContrast, editCameraName));
		Button btnCancelSetting = (Button) dialog.findViewById(R.id.btnViewConfigCancel);
		btnCancelSetting.setOnClickListener(new ViewConfigApplyListener(this, dialog));
		
		groupSplit.setOnCheckedChangeListener(new ViewSplitCheckedListener(this));
		groupList.setOnCheckedChangeListener(new ViewGroupCheckedListener(this));
		
		// The current split, group, camera name, brightness and contrast are filled in only when the
		// position is 0 to 8.
		if (position >= 0 && position < 9)
		{
			switch (AppState.getConfigInfo().getSplitCount())
			{
			case 1:
				groupSplit.check(R.id.radioViewConfigSplit1);
				break;
			case 4:
				groupSplit.check(R.id.radioViewConfigSplit4);
				break;
			case 9:
				groupSplit.check(R.id.radioViewConfigSplit9);
				break;
			}
			switch (AppState.getConfigInfo().getPage())
			{
			case 1:
				groupList.check(R.id.radioViewConfigGroup1);
				break;
			case 2:
				groupList.check(R.id.radioViewConfigGroup2);
				break;
			case 3:
				groupList.check(R.id.radioViewConfigGroup3);
				break;
			}
			// The position is also used as an item-list index, so the list must hold more than
			// `position` entries.
			CameraInfo selected = AppState.getItemList().get(position);
			editCameraName.setText(selected.getName());
			// Unlike `showBrightnessPopup`, these values are parsed without a null or "null"
			// check, so both must be numeric strings or `parseInt` throws.
			spinBrightness.setValue(Integer.parseInt(selected.getBrightness()));
			spinContrast.setValue(Integer.parseInt(selected.getContrast()));
		}
		dialog.show();
	}
	
	/**
	 * Returns true when the configured network is anything other than "WiFi", or when WiFi is up.
	 * For example, "WiFi" with type 2 returns true, "WiFi" with any other type shows the dialog
	 * and returns false, and any other setting returns true whatever the type.
	 */
	private boolean checkNetworkAllowed()
	{
		// network type 2 means WiFi is available
		if (!AppState.getConfigInfo().getNetworkType().equals("WiFi") ||
				CameraRegistry.getNetworkType() == 2) return true;
		
		new AlertDialog.Builder(this).setTitle("네트워크 상태 확인")
			.setMessage("WiFi가 사용 가능하지 않습니다. WiFi를 사용 가능하도록 설정하거나 \"환경 설정\" 메뉴에서 네트워크 사용을 \"전체 사용\"으로 변경하시기 바랍니다.")
			.setPositiveButton("닫기", new DialogDismissListener(this)).show();
		return false;
	}
	
	// bit 1: video, bit 2: speaker, bit 4: mic
	public int getActiveFlags()
	{
		// For example, video and speaker on gives 1 + 2 = 3, and all three on gives 7.
		int funcFlags = 0;
		if (videoOn)
			funcFlags += 1;
		if (speakerOn)
			funcFlags += 2;
		if (micOn)
			funcFlags += 4;
		return funcFlags;
	}
	
	/**
	 * Sends a camera command on `CameraControlTask`, so it does not block the caller.
	 */
	public void controlCamera(String strCmd)
	{
		Log.d("MainActivity", "controlCamera - " + strCmd);
		// Commands are sent only while the current camera is 0 to 8.
		if (AppState.getCurrentCamera() >= 0 && AppState.getCurrentCamera() < 9)
			new CameraControlTask(this).execute(strCmd);
	}
	
	public boolean isMicOn()
	{
		return micOn;
	}
	
	public boolean isSpeakerOn()
	{
		return speakerOn;
	}
	
	public ArrayList getCameraItems()
	{
		return cameraItems;
	}
	
	public boolean isButtonPressed()
	{
		return buttonPressed;
	}
	
	/**
	 * Left empty so the back key does nothing; leaving the app goes through the exit button or the
	 * dialogs.
	 */
	@Override
	public void onBackPressed()
	{
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v)
	{
		// Every click refreshes the last-input time used for the idle check.
		AppState.setTimestamp(System.currentTimeMillis());
		int buttonId = v.getId();
		
		if (buttonId == R.id.tbtnMainVideo) // Video Transferring
		{
			// Each check below can only uncheck the toggle, and with no camera it ends here.
			// Whatever state survives them decides whether recording starts or a running one stops.
			if (!AppState.isConnected()) videoToggle.setChecked(false);
			if (!videoDirReady)
			{
				Toast.makeText(this, "동영상 녹화를 할 수 없습니다.", Toast.LENGTH_SHORT).show();
				videoToggle.setChecked(false);
			}
			if (AppState.getCurrentCamera() == -1)
			{
				Toast.makeText(this, "카메라를 먼저 선택 하시기 바랍니다.", Toast.LENGTH_SHORT).show();
				videoToggle.setChecked(false);
				return;
			}
			if (AppState.getItemList().get(AppState.getCurrentCamera()) == null) videoToggle.setChecked(false);
			// The slot is indexed by the current camera, so recording needs a live channel in the
			// slot with that number.
			if (channels[AppState.getCurrentCamera()] == null) videoToggle.setChecked(false);
			if (videoToggle.isChecked())
			{
				// Recording starts at once only on WiFi (type 2). On other networks a warning
				// dialog is shown, and its listeners decide what happens next, while `videoOn`
				// stays false.
				if (CameraRegistry.getNetworkType() == 2)
				{
					videoOn = true;
					// The camera is sent "1 fps" while recording and "10 fps" when recording
					// stops.
					channels[AppState.getCurrentCamera()].sendCommand("1 fps");
					// The recorder gets the current camera's info and the message handler.
					streamThread = new VideoRecorder(AppState.getItemList().get(AppState.getCurrentCamera()), handler);
					streamThread.setDaemon(true);
					streamThread.start();
					showNotification(3);
				}
				else
				{			
					new AlertDialog.Builder(this).setTitle("네트워크 상태 확인")
						.setMessage("현재 WiFi 연결이 되지 않은 상태 입니다. 동영상 저장은 네트워크 데이터 사용이 많이 발생 합니다. 3G(또는 LTE) 데이터 사용 시 주의 하셔야 합니다.\n." +
								"계속 진행 하시겠습니까?")
						.setPositiveButton("확인", new NetworkWarningOkListener(this))
						.setNegativeButton("취소", new NetworkWarningCancelListener(this)).show();
				}
			}
			else if (videoOn)
			{
				videoOn = false;
				channels[AppState.getCurrentCamera()].sendCommand("10 fps");
				if (streamThread != null)
				{
					streamThread.stopRecordProcess();
					showNotification(1);
				}
			}
			return;
		}
		
		if (buttonId == R.id.tbtnMainSpeaker)
		{
			CameraRegistry.vibrate(100);
			// A failed check only unchecks the toggle, and the `speakerOn` branch below then stops
			// sound that was already running.
			if (!AppState.isConnected()) speakerToggle.setChecked(false);
			if (AppState.getCurrentCamera() == -1)
			{
				Toast.makeText(this, "카메라를 먼저 선택 하시기 바랍니다.", Toast.LENGTH_SHORT).show();
				speakerToggle.setChecked(false);
				return;
			}
			if (channels[AppState.getCurrentCamera()] == null) speakerToggle.setChecked(false);
			// Speaker and microphone exclude each other: the speaker cannot turn on while the mic
			// toggle is checked, and the mic cannot turn on while the speaker toggle is checked.
			if (micToggle.isChecked()) speakerToggle.setChecked(false);
			if (speakerToggle.isChecked())
			{
				speakerOn = true;
				// A new player is initialised and registered as the channel callback before the
				// audio stream starts.
				audioSink = new AudioPlayer();
				audioSink.init();
				channels[AppState.getCurrentCamera()].setCallback(audioSink);
				channels[AppState.getCurrentCamera()].startAudio();
			}
			else if (speakerOn)
			{
				speakerOn = false;
				channels[AppState.getCurrentCamera()].stopAudio();
				audioSink.close();
			}
			return;
		}
		
		if (buttonId == R.id.tbtnMainMic)
		{
			CameraRegistry.vibrate(100);
			if (!AppState.isConnected()) micToggle.setChecked(false);
			if (AppState.getCurrentCamera() == -1)
			{
				Toast.makeText(this, "카메라를 먼저 선택 하시기 바랍니다.", Toast.LENGTH_SHORT).show();
				micToggle.setChecked(false);
				return;
			}
			if (channels[AppState.getCurrentCamera()] == null) micToggle.setChecked(false);
			if (speakerToggle.isChecked()) micToggle.setChecked(false);
			
			if (micToggle.isChecked())
			{
				micOn = true;
				// Media is started on the channel before the sender thread is given it.
				channels[AppState.getCurrentCamera()].startMedia();
				micThread = new AudioRecorder(activity, channels[AppState.getCurrentCamera()]);
				micThread.setDaemon(true);
				micThread.start();
			}
			else if (micOn)
			{
				micOn = false;
				micThread.stopRecording();
				// Turning the mic off stops the sender thread first, then disconnects the channel.
				channels[AppState.getCurrentCamera()].disconnect();
			}
			return;
		}
		
		// Cycles the split count 1 to 4 to 9 and back to 1, and refuses while any work is active.
		// Only SPLIT_COUNT is written to the database, and then the screen is rebuilt with cell 0
		// selected.
		if (buttonId == R.id.btnMainSplitView)
		{
			
			String workingItem = "";
			int activeFlags = getActiveFlags();
			if (activeFlags != 0)
			{
				if ((activeFlags & 1) != 0) workingItem += " [비디오] ";
				if ((activeFlags & 2) != 0) workingItem += " [스피커] ";
				if ((activeFlags & 4) != 0) workingItem += " [마이크] ";
				vibrator.vibrate(500);
				Toast.makeText(this, "현재 " + workingItem + " 작업 중 입니다. 작업 종료 후 화면 변경 선택 하시기 바랍니다.", Toast.LENGTH_SHORT).show();
				return;
			}
			switch(AppState.getConfigInfo().getSplitCount())
			{
			case 1:
				AppState.getConfigInfo().setSplitCount(4);
				break;
			case 4:
				AppState.getConfigInfo().setSplitCount(9);
				break;
			case 9:
				AppState.getConfigInfo().setSplitCount(1);
				break;
			}
			updateSplitButtonIcon();
			String sql = "update CONFIG_INFO set " + " SPLIT_COUNT = '" + AppState.getConfigInfo().getSplitCount() + "'";
			AppState.getDatabaseManager().executeStatement(sql);
			reloadView();
			videoView.selectCell(AppState.getConfigInfo().getSplitCount(), 0);
			
			return;
		}
		
		if (buttonId == R.id.btnMainSnapshot) // Snapshot
		{
			CameraRegistry.vibrate(100);
			if (AppState.getCurrentCamera() == -1)
			{
				Toast.makeText(this, "카메라를 먼저 선택 하시기 바랍니다.", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only sets a flag on the view; the saving itself happens in the view class.
			videoView.setSnapshotSave(true);
			return;
		}
		
		if (buttonId == R.id.btnMainViewConfig) // ViewConfig
		{
			this.showViewConfigDialog();
			return;
		}

		if (buttonId == R.id.btnMainCameraMgmt) // Manage Camera
		{
			Intent mngIntent = new Intent(this, CameraListActivity.class);
			startActivity(mngIntent);
			return;
		}

		if (buttonId == R.id.btnMainAVView) // View Media
		{
			Intent mngIntent = new Intent(this, AVListActivity.class);
			startActivity(mngIntent);
			return;
		}

		if (buttonId == R.id.btnMainBrightnessUp) // Brightness up does nothing on click
		{
			
			return;
		}

		if (buttonId == R.id.btnMainBrightmgmt) // Brightness
		{
			// Does nothing when `AppState` reports no connection.
			if (AppState.isConnected())
			{
				if (AppState.getCurrentCamera() == -1)
				{
					Toast.makeText(this, "카메라를 먼저 선택 하시기 바랍니다.", Toast.LENGTH_SHORT).show();
					videoToggle.setChecked(false);
					return;
				}
				showBrightnessPopup();
			}
			return;
		}

		if (buttonId == R.id.btnMainConfig) // Config
		{
			Intent mngIntent = new Intent(this, ConfigActivity.class);
			startActivity(mngIntent);
			return;
		}

		if (buttonId == R.id.btnMainAlarmMgmt)
		{
			Intent mngIntent = new Intent(this, AlarmMgmtActivity.class);
			startActivity(mngIntent);
			return;
		}

		if (buttonId == R.id.btnMainTitleMenu)
		{
			CameraRegistry.vibrate(100);
			showMainMenuPopup();
			return;
		}

		if (buttonId == R.id.btnMainExit)
		{
			// The positive button ends the app through its listener, and the negative button just
			// closes the dialog.
			new AlertDialog.Builder(this)
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .setTitle("종료 확인")
	        .setMessage("프로그램을 종료 하시겠습니까?")
	        .setPositiveButton("확인", new ExitAppListener(this))
	        .setNegativeButton("취소", null)
	        .show();
			return;		
		}
		
	}
	
	/**
	 * Shows a toast for the new orientation, then passes the change to the base class.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			Toast.makeText(this, "가로 모드로 변경되었습니다.", Toast.LENGTH_SHORT).show();
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			Toast.makeText(this, "세로 모드로 변경되었습니다.", Toast.LENGTH_SHORT).show();
		}
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The custom title feature has to be requested before `setContentView`. If any of the
		// three window calls throws, the default title layout stays.
		super.onCreate(savedInstanceState);
		try
		{
			// Decoration design layout before main screen layout	
			getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.main_activity);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.main_title);		
		}
		catch (Exception ex)
		{
			// Let default design layout
		}
		// `initApp` sets `videoDirReady`, which is read a few lines below, and `startServer`
		// creates the handler that later actions need.
		initApp();
		startServer();
		currentConfig = getResources().getConfiguration(); // Get current configuration
		
		videoView = (MyImageView) findViewById(R.id.myImageView);
		videoView.setMainInstance(this);
		if (videoDirReady) videoView.enableRecording();
		
		videoToggle = (ToggleButton) findViewById(R.id.tbtnMainVideo);
		videoToggle.setOnClickListener(this);
		speakerToggle = (ToggleButton) findViewById(R.id.tbtnMainSpeaker);
		speakerToggle.setOnClickListener(this);
		micToggle = (ToggleButton) findViewById(R.id.tbtnMainMic);
		micToggle.setOnClickListener(this);
		
		splitViewButton = (Button) findViewById(R.id.btnMainSplitView);
		splitViewButton.setOnClickListener(this);
		snapshotButton = (Button) findViewById(R.id.btnMainSnapshot);
		snapshotButton.setOnClickListener(this);
		
		leftArrowText = Html.fromHtml("&raquo;");
		rightArrowText = Html.fromHtml("&laquo;");
		
		// Direction buttons get both listeners, but `onTouch` returns true for every event, which
		// consumes the touch, so their click handling does not run.
		upButton =(Button) findViewById(R.id.btnMainUp);
		upButton.setOnClickListener(this);
		upButton.setOnTouchListener(this);
		
		downButton = (Button) findViewById(R.id.btnMainDown);
		downButton.setOnClickListener(this);
		downButton.setOnTouchListener(this);
		
		leftButton = (Button) findViewById(R.id.btnMainLeft);
		leftButton.setOnClickListener(this);
		leftButton.setOnTouchListener(this);
		rightButton = (Button) findViewById(R.id.btnMainRight);
		rightButton.setOnClickListener(this);
		rightButton.setOnTouchListener(this);
		
		leftUpButton = (Button) findViewById(R.id.btnMainLeftUp);
		leftUpButton.setOnClickListener(this);
		leftUpButton.setOnTouchListener(this);
		leftDownButton = (Button) findViewById(R.id.btnMainLeftDown);
		leftDownButton.setOnClickListener(this);
		leftDownButton.setOnTouchListener(this);
		rightUpButton =(Button) findViewById(R.id.btnMainRightUp);
		rightUpButton.setOnClickListener(this);
		rightUpButton.setOnTouchListener(this);
		rightDownButton = (Button) findViewById(R.id.btnMainRightDown);
		rightDownButton.setOnClickListener(this);
		rightDownButton.setOnTouchListener(this);
		
		rotateButton = (Button) findViewById(R.id.btnMainRotate);
		rotateButton.setOnClickListener(this);
		rotateButton.setOnTouchListener(this);
		
		cameraMgmtButton = (Button) findViewById(R.id.btnMainCameraMgmt);
		cameraMgmtButton.setOnClickListener(this);
		alarmMgmtButton = (Button) findViewById(R.id.btnMainAlarmMgmt);
		alarmMgmtButton.setOnClickListener(this);
		avViewButton = (Button) findViewById(R.id.btnMainAVView);
		avViewButton.setOnClickListener(this);
		
		configButton = (Button) findViewById(R.id.btnMainConfig);
		configButton.setOnClickListener(this);
		brightnessMgmtButton = (Button) findViewById(R.id.btnMainBrightmgmt);
		brightnessMgmtButton.setOnClickListener(this);
		findViewById(R.id.btnMainViewConfig).setOnClickListener(this);
		exitButton = (Button) findViewById(R.id.btnMainExit);
		exitButton.setOnClickListener(this);
		titleMenuButton = (Button) findViewById(R.id.btnMainTitleMenu);
		titleMenuButton.setOnClickListener(this);
		AppState.incrementCounter();
		// Same mapping as `updateSplitButtonIcon`: split counts 1, 4 and 9 pick their icons, and
		// any other count keeps the layout's default.
		switch (AppState.getConfigInfo().getSplitCount())
		{
		case 1:
			splitViewButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_splitview_1));
			break;
		case 4:
			splitViewButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_splitview_4));
			break;
		case 9:
			splitViewButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_splitview_9));
			break;
		}
		// Publishes this activity through `AppState`; `onResume` does the same again.
		AppState.setActivity(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returns true without adding items, so the options menu has no entries.
		return true;
	}
	
	@Override
	protected void onDestroy()
	{
		// Saves and releases before the base `onDestroy`, then unregisters GCM's receiver.
		saveConfigAndRelease();
		super.onDestroy();
		GCMRegistrar.onDestroy(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Counts option menu use as user input for the idle check.
		AppState.setTimestamp(System.currentTimeMillis());
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause()
	{
		// All connections are dropped on pause; `onResume` reconnects them through `reloadView`.
		stopAllChannels();
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		// Counts returning to the screen as user activity, makes it the shown screen again for the
		// idle check, then reconnects.
		AppState.setTimestamp(System.currentTimeMillis());
		AppState.setActivity(this);
		reloadView();
		super.onResume();
	}
	
	@Override
	protected void onStop()
	{
		// Stops the channels again when the screen is no longer visible.
		stopAllChannels();
		super.onStop();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent e)
	{
		// Maps the touched button to a keypad code and a command string. ACTION_DOWN on a valid
		// button shows the pressed image, sets `buttonPressed` and starts a new daemon
		// `CameraControlThread` with the command, and ACTION_UP clears the flag and restores the
		// image. Other actions only refresh the timestamp. Rotate stays invalid, so touching it
		// does nothing. BrightnessUp is valid but keeps code 0, so its image never changes.
		AppState.setTimestamp(System.currentTimeMillis());
		// direction codes follow the numeric keypad layout
		int command = 0;
		boolean valid = false;
		String commandString = null;
		int buttonId = v.getId();
		if (buttonId == R.id.btnMainUp)
		{
			valid = true;
			commandString = "Up";
			command = 2;
		}
		else if (buttonId == R.id.btnMainDown)
		{
			valid = true;
			command = 8;
			commandString = "Down";
		}
		else if (buttonId == R.id.btnMainLeft)
		{
			valid = true;
			command = 4;
			commandString = "Left";
		}
		else if (buttonId == R.id.btnMainRight)
		{
			valid = true;
			command = 6;
			commandString = "Right";
		}
		else if (buttonId == R.id.btnMainLeftUp)
		{
			valid = true;
			commandString = "LeftUp";
			command = 1;
		}
		else if (buttonId == R.id.btnMainLeftDown)
		{
			valid = true;
			command = 7;
			commandString = "LeftDown";
		}
		else if (buttonId == R.id.btnMainRightUp)
		{
			valid = true;
			command = 3;
			commandString = "RightUp";
		}
		else if (buttonId == R.id.btnMainRightDown)
		{
			valid = true;
			command = 9;
			commandString = "RightDown";
		}
		else if (buttonId == R.id.btnMainRotate)
		{
			
		}
		else if (buttonId == R.id.btnMainBrightnessUp)
		{
			valid = true;
			commandString = "BrightnessUp";
		}
		if (e.getAction() == MotionEvent.ACTION_DOWN && valid)
		{
			android.util.Log.d("MainActivity", "Button Action Down");
			buttonPressed = true;
			setDirectionButtonImage((Button) v, command, 2);
			moveThread = new CameraControlThread(this, commandString);
			moveThread.setDaemon(true);
			moveThread.start();
			CameraRegistry.vibrate(100);
		}
		if (e.getAction() == MotionEvent.ACTION_UP && valid)
		{
			android.util.Log.d("MainActivity", "Button Action Up");
			buttonPressed = false;
			setDirectionButtonImage((Button) v, command, 1);
		}
		android.util.Log.d("MainActivity", "Return True");
		
		// Returning true consumes every touch, which also keeps the click listener from firing for
		// these buttons.
		return true;
	}
	
	/**
	 * Asset names that `prepareVideoDir` copies into the app data folder and marks executable.
	 */
	private String[] binaryNames = {"ffmpeg"};
}
