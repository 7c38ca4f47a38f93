package kr.co.zenvatia;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import kr.co.zenvatia.media.VideoSurfaceView;

/**
 * Builds a VideoSurfaceView, places it in the layout001 container at 450 by 300 pixels with
 * margins, and passes it to a VideoSourceTask. The stream address is kept in the public url field
 * for other classes in the screen. The start and exit buttons get their own listeners, each given
 * this activity.
 */
public class WebViewActivity extends Activity {

	private VideoSurfaceView surfaceView;
	private LinearLayout container;
	/**
	 * Null if the intent carries no "Stream URL" extra.
	 */
	public String url;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_webview );
		// The MJPEG stream address is a setting: the starter gives it as the "Stream URL" extra.
		url = getIntent().getStringExtra( "Stream URL" );
		
		// create the video surface view
		surfaceView = new VideoSurfaceView( this );
		container = ( LinearLayout ) findViewById( R.id.layout001 );
		// Sizes are in pixels, not density-independent units.
		LinearLayout.LayoutParams paramsVideoSurfaceView = new LinearLayout.LayoutParams( 450, 300 );
		surfaceView.setLayoutParams( paramsVideoSurfaceView );

		// Copies the 450 by 300 size from the current params. The margins are left 10, top 23,
		// right 10 and bottom 0. Wrapping the result in LinearLayout params keeps both the size
		// and the margins.
		ViewGroup.MarginLayoutParams marginParamsPreview = new ViewGroup.MarginLayoutParams( surfaceView.getLayoutParams() );
		marginParamsPreview.setMargins( 10, 23, 10, 0 );
		surfaceView.setLayoutParams( new LinearLayout.LayoutParams( marginParamsPreview ) );
		// The view is added to the container before the task receives it.
		container.addView( surfaceView );		
		
		( new VideoSourceTask( this ) ).execute( surfaceView );
		
		Button btn = ( Button ) findViewById( R.id.btnStart );
		btn.setOnClickListener( new WebViewUrlClickListener( this ) );

		btn = ( Button ) findViewById( R.id.btnExit );
		btn.setOnClickListener( new WebViewCloseClickListener( this ) );		
	}
	
}
