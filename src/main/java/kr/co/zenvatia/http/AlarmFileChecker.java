/*
 * Runs as a background thread that polls an HTTP service every 10 seconds for new alarm images
 * from each armed camera in AppState's item list, and starts one AlarmFileDownloader per listed
 * image. getAlarmFiles builds each query from the camera's stored last-download date and time,
 * which the downloaders update when a file arrives, so the next poll starts after the newest file.
 * The loop ends when stopChecking clears running and interrupts the thread, when the sleep is
 * interrupted, or when CameraRegistry reports the package inactive. After each pass it may send
 * message 103 to the handler once the configured lifetime has run out.
 */
package kr.co.zenvatia.http;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kr.co.zenvatia.MainActivity;
import kr.co.zenvatia.model.CameraInfo;
import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AlarmFileChecker extends Thread {
    
    private MainActivity activity = null;
    /**
     * Holds the list from the most recent getAlarmFiles call; it is overwritten for each camera in
     * turn.
     */
    private ArrayList alarmImages = null;
    private Handler handler = null;
    /**
     * Set true at the start of run and cleared by stopChecking; the loop tests it before each
     * pass.
     */
    private boolean running;

    public AlarmFileChecker( MainActivity act, Handler handler ) {
    	activity = act;
    	this.handler = handler;
    }

    /**
     * Returns the response lines that contain "jpg", or null for a null camera or MAC ID, a
     * protocol or I/O failure, a non-200 status, or a read error.
     */
    private ArrayList getAlarmFiles(CameraInfo camera) {
		HttpEntity httpEntity = null;
		HttpResponse httpResponse = null;

    	// DefaultHttpClient객체 생성    	
    	HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 60 * 1000);
    	// A socket timeout of 0 means no read timeout, so a stalled response blocks this thread
    	// until the interrupt from stopChecking or the connection closes.
    	HttpConnectionParams.setSoTimeout(httpParameters, 0);
    	
    	HttpClient httpClient = new DefaultHttpClient(httpParameters);
	
    	if (camera == null) {
    		return null;
    	}
    	
    	if (camera.getMacId() == null) {
    		return null;
    	}

		String fromDate = camera.getAlarmInfo().getLastDownloadDate();
		String fromTime = camera.getAlarmInfo().getLastDownloadTime();

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
		Date date = new Date();
		String nowDate = dateFormat.format(date);

		// If the stored date is not today's yyyyMMdd string, or is null, the query restarts from
		// midnight today, so images from earlier days are never requested.
		if ( !nowDate.equals(fromDate) ) {
			fromDate = nowDate;
			fromTime = "000000";
		}
		
		String remoteUrl = "http://www.camera-service.example:8080/CameraWeb/GetAlarmImageList.jsp?macID=" + camera.getMacId() + 
				"&mobileID=" + AppState.getMobileId() + 
				"&fromDate=" + fromDate +
				"&fromTime=" + fromTime;
		
    	HttpGet httpGet = new HttpGet(remoteUrl);
    	
    	try {
			httpResponse = httpClient.execute(httpGet);
			
			if (httpResponse == null) {
				return null;
			}
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
			return null;
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}

    	// On a non-200 status the entity stream is still opened and closed so the connection is
    	// released, and the method falls through to return null.
    	if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
    		try {
    			httpEntity = httpResponse.getEntity();
		    	InputStream inputStream = httpEntity.getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(
						inputStream, "UTF-8"));

				String line = null;
				ArrayList alarmFiles = new ArrayList();

				// Only lines containing "jpg" are kept, so blank lines or status text in the body
				// are dropped.
				while ((line = reader.readLine()) != null) {
					if (line.contains("jpg")) {
						alarmFiles.add(line);
					}						
				}

				inputStream.close();
				
				return alarmFiles;
    		} catch (IOException e) {
				e.printStackTrace();
			}
    	} else {
    		try {
    			httpEntity = httpResponse.getEntity();
    			InputStream inputStream = httpEntity.getContent();
				inputStream.close();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}

    	return null;
    }

    /**
     * Counts the downloads started for the current camera; it is reset for each camera.
     */
    private int alarmCount;
    
    public void stopChecking() {
    	running = false;
    	// The interrupt also wakes the 10-second sleep, whose catch breaks the loop at once.
    	this.interrupt();
    }
    
    @Override
    public void run () {
    	Log.d("NetVue-Thread", "ThreadAlarmFileCheck - run - start");
    	
    	CameraInfo camera;
    	
    	running = true;
    	
    	while( running && !isInterrupted() ){
    		
    		// 패키지 확인에 실패하면 중지
    		if ( !CameraRegistry.isPackageActive( AppState.getContext(), "kr.co.zenvatia" ) ) {
    			// Stops polling if CameraRegistry reports the package inactive.
    			stopChecking();
    			break;
    		}    		
        	
        	// Alarm 체크 부분
        	for (int i = 0; i < AppState.getItemList().size(); i++) {
   			        			
        		// The list size is read again on every iteration, so cameras added or removed
        		// between passes are picked up.
        		camera = AppState.getItemList().get(i);
        		if ( camera != null ) {
        			
        			if ( camera.getMacId() == null ) {
        				continue;
        			}
                
                	// A camera is skipped only when all three armed flags are "0"; any other
                	// value, including one that is armed, triggers a query.
                	if ( camera.getAlarmInfo().getMotionArmed().equals("0") &&
        						camera.getAlarmInfo().getSoundArmed().equals("0") &&
        						camera.getAlarmInfo().getSensorArmed().equals("0") ) {
        			} else {        				
                		alarmImages = getAlarmFiles(camera);
        			
        				if (alarmImages == null) {
        					continue;
        				}
        			 
        				// 한 번에 최대 21개까지만 다운로드
        				alarmCount = 0;
        				for (int j = 0; j < alarmImages.size(); j++) {
        					// Because of the post-increment, j = 0 to 20 pass with alarmCount 0 to
        					// 20, and the 22nd image sees 21 > 20 and breaks.
        					if (alarmCount++ > 20) {
        						break;         		
        					}         		

        					// Each image gets its own task with the MAC ID as the remote folder
        					// and external storage /Netvue as the target.
        					AlarmFileDownloader downloader = new AlarmFileDownloader();
        					downloader.execute(camera.getMacId(), Environment.getExternalStorageDirectory().getPath() + "/Netvue", (String)alarmImages.get(j)); 
                		}
        			}
        		}
        	}
        	
        	try {
				Thread.sleep(10000L);
			} catch (InterruptedException e) {
				break;
			}

        	// The lifetime is in minutes: a lifetime of 30 means 30 × 60 × 1000 = 1,800,000 ms
        	// past the stored timestamp. Until that timestamp changes, the message is sent again
        	// after every 10-second sleep.
        	if ( AppState.getActivity().getLocalClassName().equals("MainActivity") &&
        			  ((System.currentTimeMillis()) > ( (AppState.getTimestamp()) + ((AppState.getConfigInfo().getLifeTime()) * 60L * 1000L)  ))) 
        	{
        		handler.sendMessage(Message.obtain(handler, 103));
        	}
    	}
    	
    	Log.d("NetVue-Thread", "ThreadAlarmFileCheck - run - end");
    }
}
