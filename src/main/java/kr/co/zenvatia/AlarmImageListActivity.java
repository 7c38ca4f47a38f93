/*
 * Lists saved alarm images for the camera named by the "CameraName" intent extra and lets the user
 * delete selected ones. onResume reloads the camera registry and calls loadImages, which gives
 * each matching file a row holding its full path and a shortened name. The options menu checks or
 * unchecks every row, and deleteChecked removes the checked files and then restarts this activity
 * with the same camera name so the directory is read again.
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

import kr.co.zenvatia.model.CameraInfo;
import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;
import kr.co.zenvatia.view.listview.AlarmImageListViewAdapter;
import kr.co.zenvatia.view.listview.AlarmImageListViewItem;

public class AlarmImageListActivity extends Activity
{
	AlarmImageListViewAdapter adapter = null;
	ListView listView;
	private String cameraName;
	
	/**
	 * Deletes the file at text 0 of each checked row, with the result of delete not checked, then
	 * finishes and starts a fresh copy of this activity whose onResume rebuilds the list.
	 */
	final void deleteChecked(AlarmImageListViewAdapter adapter)
	{
		for(int i=0; i<adapter.getCount(); i++)
		{
			AlarmImageListViewItem item = (AlarmImageListViewItem) adapter.getItem(i);

			if(item.isChecked())
			{
				new File(item.getText(0)).delete();
			}
		}
		finish();
		Intent intent = new Intent(AlarmImageListActivity.this, AlarmImageListActivity.class);
        intent.putExtra("CameraName", cameraName);
        startActivity(intent);
	}
	
	/**
	 * Lists the .jpg files in Netvue on external storage whose names contain the camera's MAC
	 * id. It stops with the adapter cleared if the camera, its MAC id or the directory is missing.
	 */
	private void loadImages(AlarmImageListViewAdapter adapter, ArrayList itemList)
	{
		adapter.clearItems();
		Resources res = getResources();

		// The lookup uses the camera name taken from the intent extra.
		CameraInfo cam = CameraRegistry.findCamera(cameraName);
		if(cam == null) return;
		if(cam.getMacId() == null) return;
			
		File dir = new File(Environment.getExternalStorageDirectory() + "/Netvue");
		
		File[] files = dir.listFiles();
		if(files == null) return;
		// File.compareTo orders by pathname, so the rows follow the file names in lexical order.
		Arrays.sort(files);
		
		for(File file : files)
		{
			String fname = file.getName();
			// With no dot, lastIndexOf gives -1 and substring(0) returns the whole name, so a file
			// named exactly "jpg" passes the test below; the comparison is case-sensitive, so
			// ".JPG" is skipped.
			int extpos = fname.lastIndexOf(".");
			String ext = fname.substring(extpos +1, fname.length());
			
			if(ext.equals("jpg"))
			{
				if(fname.contains(cam.getMacId()))
				{
					// The display text is the file name minus its first 12 characters, so a
					// 20-character name shows its last 8.
					adapter.addItem(new AlarmImageListViewItem(res.getDrawable(R.drawable.main_quick_alarmmgmt), 
														new String[] { file.getPath(), fname.substring(12) }));
				}
			}
		}
	     
	     adapter.notifyDataSetChanged();
	}
	
	/**
	 * Marks every row checked and redraws, so a following deleteChecked removes every listed file.
	 */
	private void selectAll(AlarmImageListViewAdapter adapter)
	{
	     for(int i=0; i<adapter.getCount(); i++)
	     {
	    	AlarmImageListViewItem item = (AlarmImageListViewItem) adapter.getItem(i);
	    	
	    	item.setChecked(true);
	     }
	     
	     adapter.notifyDataSetChanged();
	}
	
	private void deselectAll(AlarmImageListViewAdapter adapter)
	{
	     for(int i=0; i<adapter.getCount(); i++)
	     {
	    	AlarmImageListViewItem item = (AlarmImageListViewItem) adapter.getItem(i);
	    	
	    	item.setChecked(false);
	     }
	     
	     adapter.notifyDataSetChanged();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        Intent i = getIntent();
        cameraName = i.getStringExtra("CameraName");
        
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.alarm_imagelist_activity);       
        getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.alarm_imagelist_title );

        listView = (ListView)findViewById(R.id.listAlarmImageList);
        
        // title
        
        Button btnTitleDelete = (Button)findViewById(R.id.btnAlarmImageListTitleDel);
        btnTitleDelete.setOnClickListener(new AlarmImageListDeleteClickListener(this));
        
        Button btnTitleCancel = (Button)findViewById(R.id.btnAlarmImageListTitleCancel);
        btnTitleCancel.setOnClickListener(new AlarmImageListCloseClickListener(this));
        
    	adapter = new AlarmImageListViewAdapter(this);
    	
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(new AlarmImageListItemClickListener(this));
    	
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
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.list_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    // The two select entries are handled here, but every item is still passed on to super and
	    // its result returned.
	    switch (item.getItemId())
	    {
	    case R.id.menuListSelectAll:
	    	selectAll(adapter);
	        break;
	    case R.id.menuListDeselectAll:
	    	deselectAll(adapter);
	        break;
	    }

   		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume()
	{
		// Reload first so the MAC id used for filtering is current.
		CameraRegistry.loadCameraList();
		loadImages(adapter, AppState.getItemList());
		super.onResume();
	}
}
