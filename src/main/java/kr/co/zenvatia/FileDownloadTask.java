/*
 * Downloads a URL into a file on a background thread and reports the outcome to GCMIntentService's
 * handler. downloadFile creates the directory, copies the data in 1024-byte reads and publishes
 * percentages. handleResult then sends what 1 for "OK" or 9 for anything else on the UI thread.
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

class FileDownloadTask extends AsyncTask
{
	final GCMIntentService service;
	
	FileDownloadTask(GCMIntentService service)
	{
		this.service = service;
	}
	
	/**
	 * Params are URL, directory and file name in that order, so directory /sdcard/a with name
	 * b.jpg writes /sdcard/a/b.jpg.
	 */
	protected String downloadFile(String... params)
	{
		try
		{
			String fileUrl = params[0];
			String fileDir = params[1];
			String fileName = params[2];
			String target = fileDir + "/" + fileName;
			File dir = new File(fileDir);
			// An existing directory is reused. If mkdirs fails on a missing one, the method
			// returns "Error" before any network access.
			if((!dir.exists()) && (!dir.mkdirs()))
			{
				return "Error";
			}
			
			URL url = new URL(fileUrl);
			// This connection supplies only the content length. The bytes are read through
			// url.openStream below.
			URLConnection connection = url.openConnection();
			connection.connect();
			
			// getContentLength gives -1 when the server sends no length, which turns off progress
			// reporting.
			int filesize = connection.getContentLength();
			InputStream input = new BufferedInputStream(url.openStream(), 8192);
			OutputStream output = new FileOutputStream(target);
			byte[] buf = new byte[1024];
			
			long total = 0;
			int count = 0;
			while((count = input.read(buf)) != -1)
			{
				total = total + count;
				// The percentage comes from bytes so far over the reported length. For example,
				// 512 of 2048 bytes gives 25. Without a reported length no percentage is sent.
				if(filesize > 0)
				{
					publishProgress(new String[]{"" + (int)(total * 100 / filesize)});
				}
				output.write(buf, 0, count);
			}
			output.flush();
			output.close();
			input.close();
		}
		catch(Exception ex)
		{
			// Any exception from the URL, the connection, the reads or the writes ends the task
			// with "Error".
			Log.e("Error: ", ex.getMessage());
			return "Error";
		}
		return "OK";
	}
	
	protected void reportProgress(String... params)
	{
		
	}
	
	protected void handleResult(String result)
	{
		// Runs on the UI thread via onPostExecute. Only the exact string "OK" counts as success.
		if(result.equals("OK"))
		{
			service.handler.sendMessage(Message.obtain(service.handler, 1));
		}
		else
		{
			service.handler.sendMessage(Message.obtain(service.handler, 9));
		}
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return downloadFile((String[])params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		handleResult((String)result);
	}

	@Override
	protected void onProgressUpdate(Object... values)
	{
		reportProgress((String[])values);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
}
