/*
 * Lists the avi recordings of one camera, named by the "CameraName" extra, from Netvue/Video on
 * external storage. Every onResume refreshes the camera list and rescans that folder into the
 * adapter. The options menu checks or unchecks all rows. Deleting removes the checked files, then
 * finishes and relaunches this screen for the same camera.
 */
package kr.co.zenvatia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;
import kr.co.zenvatia.view.listview.VideoListViewAdapter;
import kr.co.zenvatia.view.listview.VideoListViewItem;

/**
 * 선택한 카메라로 녹화된 avi 동영상 목록 표시를 위한 화면창
 * */
public class VideoListActivity extends Activity {

	/**
	 * Built in onCreate and filled in onResume.
	 */
	VideoListViewAdapter adapter = null;
	/**
	 * Taken from the intent in onCreate. It drives the file filter and is passed on when the
	 * screen restarts after a delete.
	 */
	private String cameraName;
	ListView listView;
	
	
	/**
	 * Row text 0 holds the full path that loadVideos stored, and that file is what gets deleted.
	 * The new instance rescans the folder, so deleted files disappear from the list.
	 */
	final void deleteCheckedVideos( VideoListViewAdapter adapter ) {
		VideoListViewItem item = null;
		
		for ( int i = 0; i < adapter.getCount(); i++ ) {
			item = ( VideoListViewItem ) adapter.getItem( i );
			if ( item.isChecked() ) {
				new File( item.getText( 0 ) ).delete();
			}
		}
		finish();
		
		Intent intent = new Intent( this, VideoListActivity.class );
		intent.putExtra( "CameraName", cameraName );		
		startActivity( intent );		
	}
	

	private void loadVideos( VideoListViewAdapter adapter, ArrayList itemList ) {
		// Clearing comes first, so if the folder is missing the list is left empty.
		adapter.clearItems();
		
		Resources resources = this.getResources();
		
		// mobile file path
		File folder = new File( Environment.getExternalStorageDirectory() + "/Netvue/Video" );
		// A missing or unreadable folder yields null, and the method returns with no rows.
		File[] files = folder.listFiles();
		if ( files != null ) {
			// Sorting by path puts <camera>_<date>_<time> names into time order.
			Arrays.sort( files );
		}
		else {
			return;
		}
		
		String fileName = null;
		String extension = null;
		// Only names ending in avi and starting with cameraName and "_" are listed, so "Cam1" does
		// not match "Cam10_...".
		for ( File file : files ) {
			// only video file
			fileName = file.getName();
			// The extension is everything after the last dot, as in "Cam1_a.avi" to "avi". With no
			// dot the index is 0 and the whole name is used. The match is case-sensitive.
			extension = fileName.substring( fileName.lastIndexOf( "." ) + 1, fileName.length() );
			if ( !extension.equals( "avi" ) ) {
				continue;
			}
			else {
				// filter by given camera name: files are named <camera>_<date>_<time>
				if ( !fileName.startsWith( cameraName + "_" ) ) {
					continue;
				}
			}
			String[] param = { file.getPath(), fileName };
			// The first entry in param is the path used for deleting. The second is the name shown
			// in the row.
			adapter.addItem( new VideoListViewItem( resources.getDrawable( R.drawable.camera2 ), param ) );			
		}
		adapter.notifyDataSetChanged();
	}


	/**
	 * Sets every row's check and then notifies the list once.
	 */
	private void selectAll( VideoListViewAdapter adapter ) {
		VideoListViewItem item = null;
		for ( int i = 0; i < adapter.getCount(); i++ ) {
			item = ( VideoListViewItem ) adapter.getItem( i );
			item.setChecked( true );
		}
		adapter.notifyDataSetChanged();
	}

	
	/**
	 * Clears every row's check and then notifies the list once.
	 */
	private void deselectAll( VideoListViewAdapter adapter ) {
		VideoListViewItem item = null;
		for ( int i = 0; i < adapter.getCount(); i++ ) {
			item = ( VideoListViewItem ) adapter.getItem( i );
			item.setChecked( false );
		}
		adapter.notifyDataSetChanged();
	}

	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {

		super.onCreate( savedInstanceState );
		
		Intent intent = getIntent();
		// Read before the window layout is set up. It does not change after that.
		this.cameraName = intent.getStringExtra( "CameraName" );
		
		// custom title bar
		requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );
		
		// contents
		setContentView( R.layout.videolist_activity );
		
		// custom title bar
		getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.videolist_title );	
		
		listView = ( ListView ) findViewById( R.id.listVideoList );
		
		// get button id and set button id-listener
		Button btn = ( Button ) findViewById( R.id.btnVideoListTitleDel );
		btn.setOnClickListener( new VideoListDeleteClickListener( this ) );
		btn = ( Button ) findViewById( R.id.btnVideoListTitleCancel );
		btn.setOnClickListener( new VideoListCloseClickListener( this ) );
		
		adapter = new VideoListViewAdapter( this );
		
		listView.setAdapter( adapter );
		// VideoListItemClickListener receives this activity to handle row taps.
		listView.setOnItemClickListener( new VideoListItemClickListener( this ) );

		AppState.setActivity( this );		
		
	}
	

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate( R.menu.list_menu, menu );
		// Returning true shows the list menu.
		return true;
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
        int id = item.getItemId();
        if ( id == R.id.menuListSelectAll ) {
        	selectAll( adapter );
        }
        else if ( id == R.id.menuListDeselectAll ) {
        	deselectAll( adapter );
        }
        // After the menu action is handled here, the item is still passed to the base
        // implementation.
        return super.onOptionsItemSelected( item );
	}
	

	@Override
	protected void onResume() {
		// The cameras are reloaded before the rescan, so returning from another screen shows the
		// current files.
		CameraRegistry.loadCameraList();
		loadVideos( adapter, AppState.getItemList() );
        super.onResume();        
	}

	
}
