/*
 * Fetches a camera's /get_camera_params.cgi page and takes the flip value from its var flip line.
 * The value is stored both on the CameraInfo passed in and in the ROTATION column of CAMERA_INFO.
 * doInBackground does the request and the database write on the worker thread. onPostExecute then
 * copies the value onto whichever camera the registry currently holds under the same name. A null
 * result, from an empty host or a failed request, skips that copy.
 */
package kr.co.zenvatia.http;

import android.os.AsyncTask;

import java.io.BufferedReader;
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
import kr.co.zenvatia.model.AlarmSettings;
import kr.co.zenvatia.model.CameraInfo;

public class CameraRotationTask extends AsyncTask {

	/**
	 * Set from the execute argument and read again in onPostExecute, linking the background half
	 * of the task to the UI-thread half.
	 */
	CameraInfo camera;
	
	private static String sqlString(Object value){
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	
	/**
	 * Sets the camera's flip from the second piece of the var flip line split on = or ;, so var
	 * flip=3; gives 3, and returns 1. Returns 0 when indexOf reports -1.
	 */
	private int parseFlip(ArrayList lines, CameraInfo camera){
		int res = 0;
		int pos = 0;
		
		pos = CameraRegistry.indexOf(lines, "var flip");
		
		if(pos != -1){
			String[] token = null;
			
			token = ((String)lines.get(pos)).split("=|;");
			
			if(token != null){
				camera.setFlip(token[1]);
				res = 1;
			}
		}
		
		return res;
	}
	
	@Override
	protected Object doInBackground(Object... arg0) {
		// Argument 0 is the CameraInfo to query.
		camera = (CameraInfo)arg0[0];
		AlarmSettings alarmSettings = camera.getAlarmInfo();
		
		HttpRequestBase httpRequestBase = null;                          
		BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
        // A socket timeout of 0 disables the read timeout, so the request waits until the camera
        // answers or the connection drops.
        HttpConnectionParams.setSoTimeout(httpParams, 0);
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        
        if(camera == null){
        	return null;
        }
        
        // http 요청어 URL을 작성한다.
    	String url = null;
    	String ip = null;
    	String cgi = "/get_camera_params.cgi";
    	
    	if(camera.isDirectAddress()){
    		ip = camera.getHost();
    	}else{
    		if(camera.getDomain().equals("\uc9c1\uc811\uc785\ub825")){
    			ip = camera.getHost();
    		}else{
    			ip = camera.getHost()+"."+camera.getDomain();
    		}
    	}
    	
    	// An empty host ends the task with null before any request is made.
    	if(ip.length()<1){
    		return null;
    	}
    	
    	if(camera.getPort().length() > 0){
    		ip = ip+":"+camera.getPort();
    	}
    	
    	url = "http://"+ip+cgi+"?user="+CameraRegistry.urlEncode(camera.getUserId())+"&pwd="+CameraRegistry.urlEncode(camera.getPassword());
    	
    	httpRequestBase = new HttpGet(url);
    	
    	// response를 받기위한 변수
    	HttpResponse response = null;
    	try{
	    	response = httpClient.execute(httpRequestBase);
	    	
	    	if(response == null){
	    		return null;
	    	}
    	}catch(ClientProtocolException e){
    		e.printStackTrace();
    		return null;
    	}catch(IOException e){
    		e.printStackTrace();
    		return null;
    	}
    	
    	// response가 있다면 State Line의 Status 코드가 200인지 확인한다.
    	if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
    		
    		// Response로 부터 입력 스트림을 만든다.
    		try{
	    		HttpEntity responseEntity = response.getEntity();
	    		 
	    		InputStream contentStream = responseEntity.getContent();
				
					// 응답 본문을 줄 단위로 읽어 배열에 저장한다.
					BufferedReader br = new BufferedReader(new InputStreamReader(contentStream, "euc-kr"));
					ArrayList lineArray = new ArrayList();
					String str = null;
					
					while(true){
						if((str = br.readLine())==null) break;
						
						lineArray.add(str);
					}
					contentStream.close();
					
					// 카메라의 화면 방향 값을 변수에 저장하고 데이터베이스에 저장한다.
					if(parseFlip(lineArray, camera) > 0){
						String query = "update CAMERA_INFO set "+" ROTATION = "+sqlString(camera.getFlipMode())+" where CAMERA_NAME = "+sqlString(camera.getName());
						AppState.getDatabaseManager().executeStatement(query);
					}
    		}catch(IOException e){
    			e.printStackTrace();
    			
    		}
    	}else{
    		try{
    			response.getEntity().getContent().close();
    		}catch(IllegalStateException e){
    			e.printStackTrace();
    		}catch(IOException e){
    			
    			e.printStackTrace();
    		}
    	}
		// Returned for any HTTP reply; onPostExecute treats a non-null result as the signal to
		// copy the flip value.
		return camera;
	}
	
	@Override
	protected void onPostExecute(Object result){
		// 그 사이 목록을 다시 읽었을 수 있으므로 같은 이름의 현재 카메라에 화면 방향 값을 넘긴다.
		CameraInfo current = result == null ? null : CameraRegistry.findCamera(camera.getName());
		if(current != null){
			current.setFlip(camera.getFlipMode());
		}
	}
}
