/*
 * Reads a camera's /get_params.cgi page and, depending on the mode argument, copies either its
 * alarm settings or its id into the CameraInfo and the local database. doInBackground builds the
 * camera URL, fetches the page with credentials in the query, and splits the euc-kr body into
 * lines. Mode "Schedule" passes those lines to parseAlarmSettings and writes the motion and sound
 * flags to CAMERA_ALARM_INFO. Mode "MacID" passes them to parseId and writes MAC_ID to
 * CAMERA_INFO. Both parsers expect lines of the form var name=value; and cut the value out by
 * splitting.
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

public class CameraInfoTask extends AsyncTask {

	/**
	 * Per-run state set from the execute arguments; macId is filled only in MacID mode.
	 */
	CameraInfo camera;
	String mode;
	String macId;
	
	/**
	 * Same SQL literal quoting as the other tasks: each ' becomes '' inside surrounding quotes.
	 */
	private static String sqlString(Object value){
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	
	/**
	 * Takes the line index CameraRegistry.indexOf reports for "var id" and returns the text
	 * between the line's first pair of single quotes. For var id='A1B2C3'; the split on ' yields
	 * [var id=, A1B2C3, ;], so A1B2C3 is returned. An index of -1 gives null.
	 */
	private String parseId(ArrayList lines){
		String res = null;
		int pos = 0;
		
		pos = CameraRegistry.indexOf(lines, "var id");
		if(pos != -1){
			String[] token = null;
			
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				token = ((String)lines.get(pos)).split("'");
				if(token != null){
					res = token[1];
				}
			}
		}
		return res;
	}
	
	/**
	 * Fills the passed AlarmSettings in place and returns that same object, calling one setter per
	 * variable found. A variable missing from the page leaves the earlier value untouched. Each
	 * value is the second piece of a split on = or ;, so var alarm_motion_armed=1; yields [var
	 * alarm_motion_armed, 1] and setMotionArmed receives 1.
	 */
	private AlarmSettings parseAlarmSettings(ArrayList lines, AlarmSettings alarmSettings){
		AlarmSettings res = alarmSettings;
		int pos = 0;
		
		// 카메라가 가지고 있는 알람정보를 불러와서 셋팅해 놓는다.
		String[] token = null;
		
		// 모션 알람의 설정을 알아낸다.
		pos = CameraRegistry.indexOf(lines, "var alarm_motion_armed");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setMotionArmed(token[1]);
			}
		}
		
		// 사운드 알람의 설정을 알아낸다.
		pos = CameraRegistry.indexOf(lines, "var alarm_sounddetect_armed");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setSoundArmed(token[1]);
			}
		}
		
		// The schedule switch follows the same pattern, and its value goes to setScheduleEnabled.
		pos = CameraRegistry.indexOf(lines, "var alarm_schedule_enable");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setScheduleEnabled(token[1]);
			}
		}
		
		// Each weekday has three schedule variables with suffixes _0 to _2, mapped in order onto
		// that day's setters, from Sunday through Saturday.
		pos = CameraRegistry.indexOf(lines, "var alarm_schedule_sun_0");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setSunSchedule0(token[1]);
			}
		}
		
		pos = CameraRegistry.indexOf(lines, "var alarm_schedule_sun_1");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setSunSchedule1(token[1]);
			}
		}
		
		pos = CameraRegistry.indexOf(lines, "var alarm_schedule_sun_2");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setSunSchedule2(token[1]);
			}
		}
		
		pos = CameraRegistry.indexOf(lines, "var alarm_schedule_mon_0");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setMonSchedule0(token[1]);
			}
		}
		
		pos = CameraRegistry.indexOf(lines, "var alarm_schedule_mon_1");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setMonSchedule1(token[1]);
			}
		}
		
		pos = CameraRegistry.indexOf(lines, "var alarm_schedule_mon_2");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setMonSchedule2(token[1]);
				
			}
		}
		
		pos = CameraRegistry.indexOf(lines, "var alarm_schedule_tue_0");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setTueSchedule0(token[1]);
			}
		}
		
		pos = CameraRegistry.indexOf(lines, "var alarm_schedule_tue_1");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setTueSchedule1(token[1]);
			}
		}
		
		pos = CameraRegistry.indexOf(lines, "var alarm_schedule_tue_2");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setTueSchedule2(token[1]);
			}
		}
		
		pos = CameraRegistry.indexOf(lines, "var alarm_schedule_wed_0");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setWedSchedule0(token[1]);
			}
		}
		
		pos = CameraRegistry.indexOf(lines, "var alarm_schedule_wed_1");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setWedSchedule1(token[1]);
			}
		}
		
		pos = CameraRegistry.indexOf(lines, "var alarm_schedule_wed_2");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setWedSchedule2(token[1]);
			}
		}
		
		pos = CameraRegistry.indexOf(lines, "var alarm_schedule_thu_0");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setThuSchedule0(token[1]);
			}
		}
		
		pos = CameraRegistry.indexOf(lines, "var alarm_schedule_thu_1");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setThuSchedule1(token[1]);
			}
		}
		
		pos = CameraRegistry.indexOf(lines, "var alarm_schedule_thu_2");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setThuSchedule2(token[1]);
			}
		}
		
		pos = CameraRegistry.indexOf(lines, "var alarm_schedule_fri_0");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setFriSchedule0(token[1]);
			}
		}
		
		pos = CameraRegistry.indexOf(lines, "var alarm_schedule_fri_1");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setFriSchedule1(token[1]);
			}
		}
		
		pos = CameraRegistry.indexOf(lines, "var alarm_schedule_fri_2");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setFriSchedule2(token[1]);
			}
		}
		
		pos = CameraRegistry.indexOf(lines, "var alarm_schedule_sat_0");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setSatSchedule0(token[1]);
			}
		}
		
		pos = CameraRegistry.indexOf(lines, "var alarm_schedule_sat_1");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setSatSchedule1(token[1]);
			}
		}
		
		pos = CameraRegistry.indexOf(lines, "var alarm_schedule_sat_2");
		if(pos != -1){
			token = ((String)lines.get(pos)).split("=|;");
			if(token != null){
				res.setSatSchedule2(token[1]);
			}
		}
		// Passes back the same instance it was given, so the caller's reference and the result are
		// one object.
		return res;
	}
	
	@Override
	protected Object doInBackground(Object... arg0) {
		// Positional arguments: 0 is the CameraInfo and 1 is the mode string, "Schedule" or
		// "MacID". Any other mode fetches the page but changes nothing.
		camera = (CameraInfo)arg0[0];
		mode = (String)arg0[1];
		AlarmSettings alarmSettings = camera.getAlarmInfo();
		
		HttpRequestBase httpRequestBase = null;                          
		BasicHttpParams httpParams = new BasicHttpParams();
        // Both the connect wait and the read wait are capped at 60 seconds here.
        HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
        HttpConnectionParams.setSoTimeout(httpParams, 60000);
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        
        if(camera == null){
        	return null;
        }
        
        // http 요청어 URL을 작성한다.
    	String url = null;
    	String ip = null;
    	String cgi = "/get_params.cgi";
    	
    	// Same address rule as the other camera tasks: the host alone for a direct address or the
    	// fixed marker domain, otherwise host.domain.
    	if(camera.isDirectAddress()){
    		ip = camera.getHost();
    	}else{
    		if(camera.getDomain().equals("\uc9c1\uc811\uc785\ub825")){
    			ip = camera.getHost();
    		}else{
    			ip = camera.getHost()+"."+camera.getDomain();
    		}
    	}
    	
    	// An empty host means no request is sent, and the task returns null.
    	if(ip.length()<1){
    		return null;
    	}
    	
    	if(camera.getPort().length() > 0){
    		ip = ip+":"+camera.getPort();
    	}
    	
    	// Credentials are URL-encoded through CameraRegistry.urlEncode and sent as the user and
    	// pwd query parameters.
    	url = "http://"+ip+cgi+"?user="+CameraRegistry.urlEncode(camera.getUserId())+"&pwd="+CameraRegistry.urlEncode(camera.getPassword());
    	
    	httpRequestBase = new HttpGet(url);
    	
    	// response를 받기위한 변수
    	HttpResponse response = null;
    	try{
	    	response = httpClient.execute(httpRequestBase);
	    	
	    	// A null response or a protocol or I/O failure ends the task with null, which callers
	    	// can tell apart from the camera returned after any reply.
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
					
					// mode.equals is called on the argument, so the mode must be non-null by this
					// point.
					if(mode.equals("Schedule")){
						alarmSettings = parseAlarmSettings(lineArray, alarmSettings);
						if(alarmSettings != null){
							// The updated settings object is kept on the camera. Only the motion
							// and sound flags are persisted; the schedule values stay in memory.
							camera.setAlarmInfo(alarmSettings);
							
							String query = "update CAMERA_ALARM_INFO set "+" MOTION_DETECT = "+sqlString(alarmSettings.getMotionArmed())+", AUDIO_DETECT = "+sqlString(alarmSettings.getSoundArmed())+" where CAMERA_NAME = "+sqlString(camera.getName());
							AppState.getDatabaseManager().executeStatement(query);
						}
					}else if(mode.equals("MacID")){
						// A page without a var id line leaves both the camera's MAC id and the
						// database as they were.
						macId = parseId(lineArray);
						if(macId != null){
							camera.setMacId(macId);
							
							// This update is keyed by the row id, while the alarm update above is
							// keyed by camera name.
							String query = "update CAMERA_INFO set "+" MAC_ID = "+sqlString(macId)+" where _id = "+camera.getId();
							AppState.getDatabaseManager().executeStatement(query);
						}
					}
    		}catch(IOException e){
    			e.printStackTrace();
    			
    		}
    	}else{
    		try{
    			// A non-200 body is closed unread, and the camera is still returned below.
    			response.getEntity().getContent().close();
    		}catch(IllegalStateException e){
    			e.printStackTrace();
    		}catch(IOException e){
    			
    			e.printStackTrace();
    		}
    	}
		// The camera is returned after any reply, 200 or not, even when nothing was parsed.
		return camera;
	}
	
	/**
	 * onPostExecute does nothing; callers see the results through the CameraInfo object that was
	 * updated in place.
	 */
	@Override
	protected void onPostExecute(Object result){
	}
}
