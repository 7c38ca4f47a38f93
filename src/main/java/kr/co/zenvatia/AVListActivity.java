/*
 * Shows the registered cameras and their video settings in a list. onCreate applies a custom title
 * bar, wires the cancel button and the list's item-click listener, and records the activity in
 * AppState. Each onResume reloads the camera registry and then rebuilds every row from
 * AppState.getItemList(), so the list is refreshed whenever the screen returns to the foreground.
 */
package kr.co.zenvatia;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import kr.co.zenvatia.model.CameraInfo;
import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;
import kr.co.zenvatia.view.listview.AVListViewAdapter;
import kr.co.zenvatia.view.listview.AVListViewItem;

public class AVListActivity extends Activity
{
	AVListViewAdapter adapter = null;
	private ListView listView;
	
	/**
	 * Clears and refills the adapter with one row per itemList entry, each of which must be a
	 * CameraInfo or the cast fails; every row carries the camera icon and seven strings in the
	 * order name, MAC id, frames, resolution, mode, brightness, contrast.
	 */
	private void populateList(AVListViewAdapter adapter, ArrayList itemList)
	{
	     adapter.clearItems();
	     Resources res = getResources();
	     for(int i=0; i<itemList.size(); i++)
	        adapter.addItem(new AVListViewItem(
	        		res.getDrawable(R.drawable.camera2) ,new String[] {
	        				((CameraInfo)itemList.get(i)).getName(), 
	        				((CameraInfo)itemList.get(i)).getMacId(), 
	        				((CameraInfo)itemList.get(i)).getFrames(), 
	        				((CameraInfo)itemList.get(i)).getResolution(), 
	        				((CameraInfo)itemList.get(i)).getMode(), 
	        				((CameraInfo)itemList.get(i)).getBrightness(),
	        				((CameraInfo)itemList.get(i)).getContrast()} ) );
     
	     adapter.notifyDataSetChanged();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature has to run before setContentView, and setFeatureInt after it, or
        // the custom title layout is not applied.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.avlist_activity);       
        getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.avlist_title );

        listView = (ListView)findViewById(R.id.listAVList);
        
        // title
        Button btnTitleCancel = (Button)findViewById(R.id.btnAVListTitleCancel);
        btnTitleCancel.setOnClickListener(new AVListCancelClickListener(this));
        
    	adapter = new AVListViewAdapter(this);
    	
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(new AvListItemClickListener(this));
    	
    	AppState.setActivity(this);
    }
    
	@Override
    protected void onDestroy()
    {
    	super.onDestroy();
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume()
	{
		// Running in onResume rather than onCreate means the rows are rebuilt each time the screen
		// reappears, not only once.
		CameraRegistry.loadCameraList();
		populateList(adapter, AppState.getItemList());
		super.onResume();
	}
}
