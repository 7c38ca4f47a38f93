/*
 * Lists registered cameras by name and MAC id. onCreate applies the custom title, wires the close
 * button and the list's item-click listener, and records the activity in AppState. Each onResume
 * reloads the camera registry and rebuilds the rows from AppState.getItemList().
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
import kr.co.zenvatia.view.listview.AlarmMgmtViewAdapter;
import kr.co.zenvatia.view.listview.AlarmMgmtViewItem;

public class AlarmMgmtActivity extends Activity
{
	AlarmMgmtViewAdapter adapter = null;
	private ListView listView;
	
	/**
	 * Each row holds the camera icon plus two strings, name at index 0 and MAC id at index 1, the
	 * indexes AlarmConfigActivity reads back; every itemList entry must be a CameraInfo or the
	 * cast fails.
	 */
	private void populateList(AlarmMgmtViewAdapter adapter, ArrayList itemList)
	{
	     adapter.clearItems();
	     Resources res = getResources();
	     for(int i=0; i<itemList.size(); i++)
	        adapter.addItem(new AlarmMgmtViewItem(
	        		res.getDrawable(R.drawable.camera2) ,new String[] {
	        				((CameraInfo)itemList.get(i)).getName(), 
	        				((CameraInfo)itemList.get(i)).getMacId()} ) );
     
	     adapter.notifyDataSetChanged();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.alarmmgmt_activity);       
        getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.alarmmgmt_title );

        listView = (ListView)findViewById(R.id.listAlarmMgmt);
        
        // title
        Button btnTitleCancel = (Button)findViewById(R.id.btnAlarmMgmtTitleCancel);
        btnTitleCancel.setOnClickListener(new AlarmMgmtCloseClickListener(this));
        
    	adapter = new AlarmMgmtViewAdapter(this);
    	
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(new AlarmMgmtItemClickListener(this));
    	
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
		// Because this runs in onResume, the rows are rebuilt each time the screen returns to the
		// foreground rather than once.
		CameraRegistry.loadCameraList();
		populateList(adapter, AppState.getItemList());
		super.onResume();
	}
}
