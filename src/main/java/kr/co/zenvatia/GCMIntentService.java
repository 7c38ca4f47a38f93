package kr.co.zenvatia;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

@SuppressLint("HandlerLeak")
public class GCMIntentService extends GCMBaseIntentService {
	private static String TAG = "GCMIntentService";

	// GCM sender ID
	public static String SENDER_ID = "YOUR_GCM_SENDER_ID";
		
	public static String NOTIFICATION_TITLE = "Push Message";
	
	public static String NOTIFICATION_TICKER = "Push Message Received";

	
	/**
	 * No-argument constructor used when the system creates the service; it hands the fixed
	 * SENDER_ID to the base class.
	 */
	public GCMIntentService() {
		super( SENDER_ID );
		Log.d( TAG, "[GCMIntentService] start" );
	}
	

	public GCMIntentService( String senderId ) {
		super( senderId );
	}
	

	Context context = null;
	@SuppressLint("HandlerLeak")
	Handler handler = new GcmMessageHandler( this );
	

	/**
	 * GCM으로 부터 단말기 고유 ID가 반환되었을 때 수행되는 콜백. 고유의 아이디를 이용해 GCM을 통해 푸쉬 메시지를 구분지을 수 있다.
	 * */
	@Override
	protected void onRegistered( Context context, String registrationId ) {
		Log.v( TAG, "onRegistered-registrationId = " + registrationId );
		( new BackgroundCallTask( this ) ).execute( registrationId );
	}
	

	/**
	 * 단말기 고유 ID에 대한 등록이 해제된 경우 호출되는 콜백 
	 * */
	@Override
	protected void onUnregistered( Context context, String registrationId ) {
		Log.d( TAG, "onUnregistered-registrationId = " );
	}
	

	/**
	 * 서버에서 메시지가 삭제된 경우 호출되는 콜백
	 * */
	@Override
	protected void onDeletedMessages( Context context, int total ) {
		Log.d( TAG, "onDeletedMessages" );
	}
	

	/**
	 * 푸쉬 메시지가 도착했을 때 제목과 메시지를 꺼내 알린다
	 * */
	@Override
	protected void onMessage( Context context, Intent intent ) {
		Log.d( TAG, "GCMReceiver Message" );
		
		// Overwritten on every message, so it always holds the context of the latest one.
		this.context = context;
		
		try {
			// A missing extra gives null, and a null title or message is passed on as it is.
			String title = intent.getStringExtra( "title" );
			String message = intent.getStringExtra( "msg" );
			
			// The notification is raised on a separate thread, so this callback returns without
			// waiting for it.
			notifyMessage( title, message );
			Log.d( TAG, title + ":" + message );
		} catch ( Exception e ) {
			// Errors are only logged; the message is then dropped.
			Log.e( TAG, "[onMessage] Exception : " + e.getMessage() );
		}
		
	}
	

	/**
	 * 개별 스레드를 이용해 푸쉬가 도착한 것을 알린다
	 * */
	public void notifyMessage( String title, String message ) {
		new Thread( new PushMessageRunnable( this, title, message ) ).start();
	}

	
	/**
	 * 복구 가능한 에러가 발생한 경우
	 * */
	@Override
	protected boolean onRecoverableError( Context context, String errorId ) {
		Log.d( TAG, "onRecoverableError: " + errorId );
		// The base class result decides whether registration is retried, so it is passed through
		// unchanged.
		return super.onRecoverableError( context, errorId );
	}

	
	/**
	 * 복구 불능한 에러가 발생한 경우
	 * */
	@Override
	public void onError( Context context, String errorId ) {
		Log.d( TAG, "onError: " + errorId );
	}

	/**
	 * 상태 표시줄에 푸쉬 알림을 표시한다. 알림을 누르면 SplashActivity로 이동한다.
	 * */
	@SuppressWarnings("deprecation")
	void showNotification( Context context, String title, String message ) {
		try {
			String ns = Context.NOTIFICATION_SERVICE;
	 		NotificationManager mNotificationManager = ( NotificationManager ) context.getSystemService( ns );
	 			 		
			CharSequence tickerText = message;
			long when = System.currentTimeMillis();
			Notification notification = new Notification( R.drawable.camera2, tickerText, when );
			
			CharSequence contentTitle = title;
			CharSequence contentText = message;			

			Intent notificationIntent = new Intent( context, SplashActivity.class );
			// Request code 0 and flags 0 make every notification share the same PendingIntent,
			// which always opens SplashActivity.
			PendingIntent contentIntent = PendingIntent.getActivity( context, 0, notificationIntent, 0 );
			// A fixed ID, so each new push replaces the notification already shown instead of
			// adding another.
			final int HELLO_ID = 0;
			notification.setLatestEventInfo( context, contentTitle, contentText, contentIntent );
			
			// send a notification
			mNotificationManager.notify( HELLO_ID, notification );
		} catch ( Exception e ) {
			Log.e( TAG, "[setNotification] Exception : " + e.getMessage() );
		}
		
	}
		
	
}
