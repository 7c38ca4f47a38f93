/*
 * Downloads one alarm image over FTP on a background thread and then records its time as the last
 * download for the camera. The parameters are the MAC ID, which is also the remote folder, the
 * local base directory and the file name. The result is the local path or "Error". On the UI
 * thread, onPostExecute writes the file's modification date and time to the database and to the
 * in-memory alarm info of every camera with that MAC ID.
 */
package kr.co.zenvatia.http;

import it.sauronsoftware.ftp4j.FTPClient;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kr.co.zenvatia.model.CameraInfo;
import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;

class AlarmFileDownloader extends AsyncTask<String, String, String> {

	/**
	 * Set in doInBackground and read later on the UI thread by updateAlarmRecords, which uses
	 * remoteFolder as the MAC ID.
	 */
	private String localPath;
	private String baseDir;
	private String remoteFolder;
	private String fileName;
	
    /**                 
     * Downloading file in background thread
     * */
    @Override
    protected String doInBackground(String... params) {
        try {
        	remoteFolder = params[0];
        	baseDir = params[1];
        	fileName = params[2];
        
        	localPath = baseDir + "/" + fileName;        

        	Log.d("DownloadFileFromURL", localPath);
        	File file = new File(localPath);
        	// Rejects file names that resolve outside baseDir, such as one containing "../". An
        	// IOException from the canonical paths is caught below and also gives "Error".
        	if (!isInsideDir(new File(baseDir), file)) {
        		return "Error";
        	}
        	// An existing file is returned without downloading, so its modification time is still
        	// recorded as the last download.
        	if (file.exists()) {
        		return localPath;
        	}
        
        	File dir = new File(baseDir);
        	if ( !dir.exists() ) {
        		if ( !dir.mkdirs() ) {
        			return "Error";
        		}            		
        	}
     
            FTPClient ftpClient = new FTPClient();
            
    		ftpClient.connect("ftp.camera-service.example", Integer.parseInt("21")); // FTP서버 주소와 포트번호
    		ftpClient.login("YOUR_FTP_USER", "YOUR_FTP_PASSWORD"); // ID/PW
    		ftpClient.download("/"+remoteFolder+"/"+fileName, new File(localPath), new AlarmFileDownloadListener(this));
    		ftpClient.disconnect(true);
        } catch (Exception e) {
            Log.e("Error: ", e.getMessage());
            return "Error";
        }

        return localPath;
    }

    private static boolean isInsideDir(File dir, File file) throws java.io.IOException {
        String basePath = dir.getCanonicalPath();
        // The trailing separator stops a sibling such as /sd/Netvue2/x from matching the base
        // /sd/Netvue.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    @Override
    protected void onProgressUpdate(String... values) {
    	reportProgress( values );
    }
    
    protected void reportProgress(String... values) {
        // 진행 상황은 표시하지 않음
   	
    }

	/**
	 * After the download finishes, stores the file time for the matching cameras
	 * **/
	@Override
	protected void onPostExecute(String downloadPath) {
    	updateAlarmRecords(downloadPath);
	}
	
	protected void updateAlarmRecords(String downloadPath) {
		// 다운로드한 파일의 수정 시각을 마지막 다운로드 시각으로 저장해 둠  
		if ( !downloadPath.equals("Error") ) {
	    	File f = new File(downloadPath);

	    	long lastModified = f.lastModified();
	    	Date date = new Date(lastModified);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
			SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss", Locale.KOREA);
	 
			String lastDate = dateFormat.format(date);
			String lastTime = timeFormat.format(date);

			ArrayList<CameraInfo> cameras = CameraRegistry.getCamerasByMacId(remoteFolder);
			
			if ( cameras != null ) {
				String sql;
				
				for ( CameraInfo t : cameras ) {
					// Single quotes in the camera name are doubled, so a'b becomes a''b inside the
					// SQL literal.
					sql = "update CAMERA_ALARM_INFO set " +
							" LAST_DN_FILE_DATE = '" + lastDate + "', " + 
							" LAST_DN_FILE_TIME = '" + lastTime + "'" +
							" where " +
							" CAMERA_NAME = '" + String.valueOf(t.getName()).replace("'", "''") + "'";

					AppState.getDatabaseManager().executeStatement(sql);
					
					// Updating memory as well as the database lets AlarmFileChecker's next query
					// start after this file.
					t.getAlarmInfo().setLastDownloadDate(lastDate);
					t.getAlarmInfo().setLastDownloadTime(lastTime);
				}
			}
		}
		
	}

	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
