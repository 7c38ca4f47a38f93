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
    private ArrayList alarmImages = null;
    private Handler handler = null;
    private boolean running;

    public AlarmFileChecker( MainActivity act, Handler handler ) {
    	activity = act;
    	this.handler = handler;
    }

    private ArrayList getAlarmFiles(CameraInfo pt) {
		HttpEntity httpEntity = null;
		HttpResponse httpResponse = null;
		int contentLength = 0;

    	// DefaultHttpClient객체 생성    	
    	HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 60 * 1000);
    	HttpConnectionParams.setSoTimeout(httpParameters, 0);
    	
    	HttpClient httpClient = new DefaultHttpClient(httpParameters);
	
    	if (pt == null) {
    		return null;
    	}
    	
    	if (pt.getMacId() == null) {
    		return null;
    	}

		String fromDate = pt.getAlarmInfo().getLastDownloadDate();
		String fromTime = pt.getAlarmInfo().getLastDownloadTime();

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
		SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss", Locale.KOREA);
		Date date = new Date();
		String nowDate = dateFormat.format(date);
		timeFormat.format(date);

		if ( !nowDate.equals(fromDate) ) {
			fromDate = nowDate;
			fromTime = "000000";
		}
		
		String remoteUrl = "http://www.camera-service.example:8080/CameraWeb/GetAlarmImageList.jsp?macID=" + pt.getMacId() + 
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

    	if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
    		try {
    			httpEntity = httpResponse.getEntity();
		    	InputStream inputStream = httpEntity.getContent();
	            contentLength = (int) httpEntity.getContentLength();

				BufferedReader reader = new BufferedReader(new InputStreamReader(
						inputStream, "UTF-8"));

				StringBuffer content = new StringBuffer();
				String line = null;
				String alarmFileName = null;
				ArrayList alarmFiles = new ArrayList();

				while ((line = reader.readLine()) != null) {
					if (line.contains("jpg")) {
						alarmFileName = line;
						alarmFiles.add(alarmFileName);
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

    private int alarmCount;
    
    public void stopChecking() {
    	running = false;
    	this.interrupt();
    }
    
    @Override
    public void run () {
    	Log.d("NetVue-Thread", "ThreadAlarmFileCheck - run - start");
    	
    	CameraInfo pt;
    	
    	running = true;
    	
    	while( running && !isInterrupted() ){
    		
    		// 패키지 확인에 실패하면 중지
    		if ( !CameraRegistry.isPackageActive( AppState.getContext(), "kr.co.zenvatia" ) ) {
    			stopChecking();
    			break;
    		}    		
        	
        	// Alarm 체크 부분
        	for (int i = 0; i < AppState.getItemList().size(); i++) {
   			        			
        		pt = (CameraInfo) AppState.getItemList().get(i);
        		if ( pt != null ) {
        			
        			if ( pt.getMacId() == null ) {
        				continue;
        			}
                
                	if ( pt.getAlarmInfo().getMotionArmed().equals("0") &&
        						pt.getAlarmInfo().getSoundArmed().equals("0") &&
        						pt.getAlarmInfo().getSensorArmed().equals("0") ) {
        			} else {        				
                		alarmImages = getAlarmFiles(pt);
        			
        				if (alarmImages == null) {
        					continue;
        				}
        			 
        				// 한 번에 최대 21개까지만 다운로드
        				alarmCount = 0;
        				for (int j = 0; j < alarmImages.size(); j++) {
        					if (alarmCount++ > 20) {
        						break;         		
        					}         		

        					AlarmFileDownloader downloader = new AlarmFileDownloader();
        					downloader.execute(pt.getMacId(), Environment.getExternalStorageDirectory().getPath() + "/Netvue", (String)alarmImages.get(j)); 
                		}
        			}
        		}
        	}
        	
        	try {
				Thread.sleep(10000L);
			} catch (InterruptedException e) {
				break;
			}

        	if ( AppState.getActivity().getLocalClassName().equals("MainActivity") &&
        			  ((System.currentTimeMillis()) > ( (AppState.getTimestamp()) + ((AppState.getConfigInfo().getLifeTime()) * 60L * 1000L)  ))) 
        	{
        		handler.sendMessage(Message.obtain(handler, 103));
        	}
    	}
    	
    	Log.d("NetVue-Thread", "ThreadAlarmFileCheck - run - end");
    }
}
