/*
 * Dialog button that starts the update download: it builds the package URL from the device's API
 * level, picks a folder on external storage and runs ApkDownloadTask with URL, folder and file
 * name in that order.
 */
package kr.co.zenvatia;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;

class ConfigUpdateDownloadListener implements DialogInterface.OnClickListener
{
	final ConfigActivity activity;
	ConfigUpdateDownloadListener(ConfigActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		String address = "http://www.camera-vendor.example:8080/UpdateWeb/apk/";
		
		int sdkVersion = Build.VERSION.SDK_INT;
		// API levels fold into two server folders: below 14 uses sdk_8, and 14 or above uses
		// sdk_14, so a level 10 device fetches from sdk_8 and a level 19 device from sdk_14.
		if (sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			sdkVersion = Build.VERSION_CODES.FROYO;
		}
		else
		{
			sdkVersion = Build.VERSION_CODES.ICE_CREAM_SANDWICH;
		}
		
		String url = address + "sdk_" + sdkVersion + "/" + "NetVue.apk";
		
		String apkname = "NetVue.apk";
		String savePath = Environment.getExternalStorageDirectory().getPath()+"/"+"Netvue";
		
		ApkDownloadTask task = new ApkDownloadTask(activity);
		task.execute(url, savePath, apkname);				
	}	
}
