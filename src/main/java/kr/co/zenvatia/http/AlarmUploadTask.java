/*
 * Pushes one camera's alarm notification choices to a remote alarm server, then records the same
 * choices in the local database. doInBackground takes the camera, the mobile id and the motion,
 * sound and sensor flags as positional arguments. It builds the camera's own HTTP address and
 * sends everything as query parameters of a single GET. Only a 200 reply leads to the
 * CAMERA_ALARM_INFO update. Any failure is printed, and the task returns null in every case.
 */
package kr.co.zenvatia.http;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;
import kr.co.zenvatia.model.CameraInfo;

public class AlarmUploadTask extends AsyncTask{

	/**
	 * Filled from the execute arguments and the camera at the start of each run, then read while
	 * building the request and the database update.
	 */
	CameraInfo camera;
	String user;
	String password;
	String macId;
	String mobileId;
	String motion;
	String sound;
	String sensor;
	
	
	/**
	 * Wraps a value as an SQL string literal and doubles embedded single quotes, so O'Neil becomes
	 * 'O''Neil'; a null becomes 'null' through String.valueOf.
	 */
	private static String sqlString(Object value){
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	
	@Override
	protected Object doInBackground(Object... arg0) {
		// Arguments are positional: index 0 is the CameraInfo and 1 to 4 are Strings. A null
		// camera ends the task before the other casts run.
		camera = (CameraInfo)arg0[0];
		
		if(camera == null){
			return null;
		}else{
			mobileId = (String)arg0[1];
			motion = (String)arg0[2];
			sound = (String)arg0[3];
			sensor = (String)arg0[4];
			
			user = camera.getUserId();
			password = camera.getPassword();
			macId = camera.getMacId();
		}
		
		HttpRequestBase httpRequestBase = null;                          
		BasicHttpParams httpParams = new BasicHttpParams();
        // 60-second connect timeout; a socket timeout of 0 lets the read wait with no limit.
        HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
        HttpConnectionParams.setSoTimeout(httpParams, 0);
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        
        String camaddress = null;
        String ip = null;
        // The host is used alone when the camera holds a direct address or its domain equals the
        // fixed marker string. Otherwise the domain is appended, so host cam1 and domain
        // example.net give cam1.example.net.
        if(camera.isDirectAddress()){
    		ip = camera.getHost();
    	}else{
    		if(camera.getDomain().equals("\uc9c1\uc811\uc785\ub825")){
    			ip = camera.getHost();
    		}else{
    			ip = camera.getHost()+"."+camera.getDomain();
    		}
    	}
        
    	// An empty port keeps the default HTTP port; port 8081 turns cam1.example.net into
    	// cam1.example.net:8081.
    	if(camera.getPort().length() > 0){
    		ip = ip+":"+camera.getPort();
    	}
    	
    	camaddress = "http://"+ip;
    	// Only user and password pass through CameraRegistry.urlEncode; the other values and
    	// camUrl go into the query as given.
    	String url = "http://alarm-server.example:8080/AlarmWeb/SetCameraAlarmInfo.jsp?"
    							+"macID="+macId
    							+"&mobileID="+mobileId
    							+"&notifyMotion="+motion
    							+"&notifySound="+sound
    							+"&notifySensor="+sensor
    							+"&camUrl="+camaddress+"&user="+CameraRegistry.urlEncode(user)+"&pwd="+CameraRegistry.urlEncode(password);
    	
    	httpRequestBase = new HttpGet(url);
    	
    	// response를 받기위한 변수
    	HttpResponse response = null;
    	try{
	    	response = httpClient.execute(httpRequestBase);
	    	
	    	// Each early return shuts the connection manager down first, so the client's
	    	// connections are released.
	    	if(response == null){
	    		httpClient.getConnectionManager().shutdown();
	    		return null;
	    	}
    	}catch(ClientProtocolException e){
    		e.printStackTrace();
    		httpClient.getConnectionManager().shutdown();
    		return null;
    	}catch(IOException e){
    		e.printStackTrace();
    		httpClient.getConnectionManager().shutdown();
    		return null;
    	}
    	
    	// response가 있다면 State Line의 Status 코드가 200인지 확인한다.
    	if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
    		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    		
    		// Response로 부터 입력 스트림을 만든다.
    		try{
	    		HttpEntity responseEntity = response.getEntity();
	    		InputStream contentStream = responseEntity.getContent();
				
					// 응답 본문을 줄 단위로 읽어 배열에 저장한다.
					BufferedReader br = new BufferedReader(new InputStreamReader(contentStream, "euc-kr"));
					// The reply lines are collected but not inspected; reaching this point with
					// status 200 is what counts as success.
					ArrayList lineArray = new ArrayList();
					String str = null;
					
					while(true){
						if((str = br.readLine())==null) break;
						
						lineArray.add(str);
					}
					contentStream.close();
					
					// Stores the same three flags that were sent to the server, keyed by camera
					// name.
					String query = "update CAMERA_ALARM_INFO set "+" MOTION_DETECT = "+sqlString(motion)+", AUDIO_DETECT = "+sqlString(sound)+", SENSOR_DETECT = "+sqlString(sensor)+" where CAMERA_NAME = "+sqlString(camera.getName());
					AppState.getDatabaseManager().executeStatement(query);
					
    		}catch(IOException e){
    			e.printStackTrace();
    			
    		}
    		
    		try{
    			byteStream.close();
    		}catch(IOException e){
    			e.printStackTrace();
    		}
    		
    	}else{
    		try{
    			// On a non-200 reply the body is closed unread before the shutdown below.
    			response.getEntity().getContent().close();
    		}catch(IllegalStateException e){
    			e.printStackTrace();
    		}catch(IOException e){
    			
    			e.printStackTrace();
    		}
    	}
    	httpClient.getConnectionManager().shutdown();
		return null;
	}
	
	/**
	 * Nothing runs on the UI thread afterwards, and the task's result is always null.
	 */
	@Override
	protected void onPostExecute(Object result){
	}
}
