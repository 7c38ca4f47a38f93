/*
 * Plays one recorded file, whose name comes from the "Video File" extra, from Netvue/Video on
 * external storage in a VideoView. Playback starts in onCreate. The options menu pauses and
 * resumes it, and separate listeners handle taps on the video and the close button.
 */
package kr.co.zenvatia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.VideoView;

import kr.co.zenvatia.util.AppState;

/**
 * 녹화된 동영상 파일 재생을 위한 화면창
 * */
public class VideoViewActivity extends Activity {

	private VideoView videoView;
	private String videoFile;
	private boolean playing = false;
	
	private void playVideo() {
		// videoFile must be a bare file name, since it is appended to the Netvue/Video folder
		// path.
		Uri uri = Uri.parse( Environment.getExternalStorageDirectory() + "/Netvue/Video/" + videoFile );
		// VideoView prepares the URI asynchronously. Calling start right away sets playback to
		// begin once it is prepared.
		videoView.setVideoURI( uri );
		videoView.requestFocus();
		videoView.start();
		playing = true;		
	}
	
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		
		super.onCreate( savedInstanceState );
		
		Intent intent = getIntent();
		// The key includes a space and has to match the key the starting screen uses.
		this.videoFile = intent.getStringExtra( "Video File" );
		
		// Requested before setContentView, as custom titles require.
		requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );
		
		// contents
		setContentView( R.layout.videoview_activity );
		
		// custom title bar
		getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.videoview_title );	
		
		videoView = ( VideoView ) findViewById( R.id.videoVideoView );
		// Made clickable so VideoViewClickListener receives taps.
		videoView.setClickable( true );
		videoView.setOnClickListener( new VideoViewClickListener( this ) );
		Button btn = ( Button ) findViewById( R.id.btnVideoViewTitleCancel );
		btn.setOnClickListener( new VideoViewCloseClickListener( this ) );
		
		// Called only after videoView is found and its listeners are set, because playVideo uses
		// the field.
		playVideo();
		
		AppState.setActivity( this );
	}
	

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate( R.menu.play_menu, menu );
		return true;
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
        int id = item.getItemId();
        if ( id == R.id.menuPlayPause ) {
        	// Pause and play act on the same VideoView, so play resumes from the paused position.
        	videoView.pause();
        }
        else if ( id == R.id.menuPlayPlay ) {
        	videoView.start();
        }
        return super.onOptionsItemSelected( item );
	}
	

	@Override
	protected void onResume() {
        super.onResume();        
	}

	
	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		return super.onTouchEvent( event );
	}
	
}
