/*
 * Downloads a file from a URL into a folder on a background thread, showing percent progress in
 * the settings screen's dialog 0 and reporting the outcome to that screen's handler. execute takes
 * three strings in order: URL, target folder and file name. onPreExecute opens the dialog,
 * doInBackground streams the bytes, onProgressUpdate moves the progress bar, and onPostExecute
 * closes the dialog and posts message 3 on success or 9 otherwise.
 */
package kr.co.zenvatia;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

// 업데이트 확인 - 최신 앱 버전 다운로드
class ApkDownloadTask extends AsyncTask<String, String, Object>
{	
	final ConfigActivity activity;
	ApkDownloadTask(ConfigActivity activity) { this.activity = activity; }
	
	protected void onPreExecute() { super.onPreExecute(); activity.showDialog(0);  }
	protected void onProgressUpdate(String... progress) { updateProgress(progress); }
	protected void onPostExecute(Object result) { handleResult((String)result); }
	protected Object doInBackground(String... params) { return downloadFile(params); }	
	
	/**
	 * Returns "OK" once every byte is written, or "Error" if the folder cannot be created or any
	 * exception is thrown; the exception's message is only logged.
	 */
	protected String downloadFile(String... params)
	{
		int count;
		
		try 
		{
			String url = params[0];
			String savePath = params[1];
			String newFileName = params[2];

			String saveFile = savePath + "/" + newFileName;
			
			File path = new File(savePath);

		    // An existing folder is reused; a missing one is created together with any missing
		    // parents.
		    if (!path.exists()) 
		    {
		    	if (!path.mkdirs())
		    	{
		    		return "Error";
		    	}
		    }
		    
		    URL theUrl = new URL(url);
			URLConnection conn = theUrl.openConnection();
			
			conn.connect();
			
			// A server that sends no length gives -1 here, and then no progress is published,
			// though the download still runs.
			int lenghtOfFile = conn.getContentLength();

			InputStream sinput = new BufferedInputStream(theUrl.openStream(), 8192);
			OutputStream output = new FileOutputStream(saveFile);

			byte data[] = new byte[1024];

			long total = 0;
		
			while ((count = sinput.read(data)) != -1) 
			{
				total += count;
				if (lenghtOfFile > 0)
				{
					// The percentage is computed in long before the cast: 512000 of 1024000 bytes
					// gives 51200000 / 1024000 = 50.
					publishProgress(""+(int)((total*100)/lenghtOfFile));
				}
				output.write(data, 0, count);
			}
			
			output.flush();
			output.close();
			sinput.close();			
			return "OK";
		} 
		catch (Exception e) 
		{
			Log.e("Error: ", e.getMessage());
		}
		
		return "Error";
	}
	
	protected void updateProgress(String... progress)
	{
		activity.progressDialog.setProgress(Integer.parseInt(progress[0]));
	}
	
	protected void handleResult(String result)
	{
		activity.dismissDialog(0);
		
		if (result.equals("OK"))
		{
			activity.handler.sendMessage(Message.obtain(activity.handler, 3));
		}
		else
		{
			activity.handler.sendMessage(Message.obtain(activity.handler, 9));
		}
	}
}
