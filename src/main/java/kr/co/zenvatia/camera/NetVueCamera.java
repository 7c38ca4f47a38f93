/*
 * Drives one network camera on its own thread. run() opens a socket, then walks a fixed handshake
 * (status query, login, session request), sets frame rate, brightness and contrast, and starts a
 * keep-alive thread and a stream-receiving thread. Each request is built by a writeX method that
 * fills a little-endian ByteBuffer with the "MO_O" magic, a short command code, a byte, eight
 * reserved bytes, two ints and an optional body. The matching method sends it as a fixed-length
 * Packet, and replies pass through the shared receiveBuffer. shutDown stops the helpers, closes
 * the socket and ends the run loop.
 */
package kr.co.zenvatia.camera;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kr.co.zenvatia.MainActivity;
import kr.co.zenvatia.media.AudioPlayer;
import kr.co.zenvatia.model.CameraInfo;
import kr.co.zenvatia.model.Packet;
import kr.co.zenvatia.model.list.CircularList;
import kr.co.zenvatia.model.list.ListMarker;
import kr.co.zenvatia.socket.SocketClient;
import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;
import kr.co.zenvatia.view.surfaceview.MyImageView;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

// 카메라 주제어 클래스
// 메신저와 유사한 형태,< Mic 사운드 수신, 오디오 음성 송신 > 하는 Thread를 따로 만들어서 여기서 관리
public class NetVueCamera extends Thread {

    /**
     * Set from connect() at the start of run() and cleared by shutDown(); the run loop checks it
     * every 10 ms.
     */
    private boolean running;
    /**
     * Starts true in the constructor; in this class it is only changed by setAudioEnabled and read
     * by isAudioEnabled.
     */
    private boolean audioEnabled;
    /**
     * Overwritten by startAudio and startMedia with the int at offset 2 of their final reply body.
     */
    private int streamId;
    /**
     * Filled by fetchSessionId from offset 2 of the final reply body and read through
     * getSessionId.
     */
    private int sessionId;

    /**
     * Replaced with a new CircularList on each startMedia call.
     */
    private ListMarker audioDecoder;

    private MyImageView imageView;      // 화면 출력용
    private AudioPlayer callback;         // 스피커 출력용
    private Handler uiHandler;          // 해당 데이터를 가진 preview Activity의 Handler
    private MainActivity activity;      // 모니터링 창 자체를 제어하기 위한 변구

    private CameraInfo cameraInfo;      // IP, Name, 수신 Port, User Name, Password 등을 가짐
    /**
     * Null until connect() runs. Every send and receive method here dereferences it, so those
     * methods work only after connect() has created it.
     */
    private SocketClient connection = null;

    // 내부동작 Buffer ­~~~~~~~~
    private ByteBuffer receiveBuffer = ByteBuffer.allocate(4096);
    /**
     * Each request buffer's capacity equals the packet length its writer produces. 23 is the bare
     * header (status, stop audio, disconnect), 49 is login, 24 is the header plus one session
     * byte, and 27 is frame rate. The 4096-byte receiveBuffer above is shared by every reply
     * parser and cleared before each use.
     */
    private ByteBuffer statusBuffer = ByteBuffer.allocate(23);
    private ByteBuffer loginBuffer = ByteBuffer.allocate(49);
    private ByteBuffer requestBuffer = ByteBuffer.allocate(24);
    private ByteBuffer audioStartBuffer = ByteBuffer.allocate(24);
    private ByteBuffer mediaBuffer = ByteBuffer.allocate(24);
    private ByteBuffer commandBuffer = ByteBuffer.allocate(27);
    private ByteBuffer packetBuffer = ByteBuffer.allocate(200);
    // ~~~~~~~~~

    private Packet packetHelper = new Packet();

    /**
     * Package-private so CameraHandler can reach it. connect() creates it only after startStreams
     * succeeds, so it stays null when the handshake fails.
     */
    StreamReceiver streamReceiver = null;
    /**
     * Created and started by startStreams once the session id has been obtained.
     */
    private KeepAliveThread keepAliveThread = null;

    /**
     * Gives CameraHandler its own looper, so microphone messages are handled off the sender's
     * thread.
     */
    private HandlerThread handlerThread;
    private Handler handler;            // 로컬 통신용 Handler

    // 기타 상태정보
    private boolean reconnecting = false;
    private boolean pending = false;
    private boolean stopping = false;

    /**
     * Every buffer is set to little-endian before any writer fills it, so the header shorts and
     * ints go out low byte first. The handler thread is started here, before this thread runs, so
     * getHandler works right after construction.
     */
    public NetVueCamera(Handler h, MainActivity a, CameraInfo ci, MyImageView img) {
        this.audioEnabled = true;

        statusBuffer.order(ByteOrder.LITTLE_ENDIAN);
        loginBuffer.order(ByteOrder.LITTLE_ENDIAN);
        requestBuffer.order(ByteOrder.LITTLE_ENDIAN);
        audioStartBuffer.order(ByteOrder.LITTLE_ENDIAN);
        mediaBuffer.order(ByteOrder.LITTLE_ENDIAN);
        commandBuffer.order(ByteOrder.LITTLE_ENDIAN);
        packetBuffer.order(ByteOrder.LITTLE_ENDIAN);
        receiveBuffer.order(ByteOrder.LITTLE_ENDIAN);

        this.uiHandler = h;
        this.activity = a;
        this.cameraInfo = ci;
        this.imageView = img;

        this.handlerThread = new HandlerThread("Camera HandlerThread");
        this.handlerThread.start();

        // getLooper waits until the started HandlerThread has prepared its looper, so the handler
        // is bound to a running loop.
        handler = new CameraHandler(this, handlerThread.getLooper());
    }

    // 소켓연결 시도
    private boolean connect() {
        String directIp = null;
        String indirectIPEnd = null;

        if (cameraInfo.isDirectAddress()) {
            // UID 사용
            indirectIPEnd = cameraInfo.getHost();
        } else {
            if (cameraInfo.getDomain().equals("직접입력")) {
                // IP가 직접 입력된 경우 (고정 IP)
                directIp = cameraInfo.getHost();
            } else {
                // IP를 자동으로 가져온 경우 (공유기 이용)
                // 192.168.1 . XXX
                directIp = cameraInfo.getHost();
                directIp += (".");
                directIp += cameraInfo.getDomain();
            }
        }

        // parseInt throws NumberFormatException if the stored port is empty or not numeric.
        int port = Integer.parseInt(cameraInfo.getPort());

        this.connection = new SocketClient(directIp, indirectIPEnd, port);

        boolean ret = connection.connect();

        // 연결 후 스트림 초기화 시도
        if (ret) {
            // Streams are set up only after the socket is open, and the receiver thread only after
            // the handshake succeeds. As a daemon, the receiver does not keep the process alive.
            ret = this.startStreams();

            if (ret) {
                // 수신용 Thread 시작
                streamReceiver = new StreamReceiver(this);
                streamReceiver.setDaemon(true);
                streamReceiver.start();
            }
        }

        return ret;
    }

    public Handler getHandler() {
        return this.handler;
    }

    // 카메라의 명령줄에 명령 주입
    public void sendCameraControl(String controlName, String[] commandValues) {
        // 카메라 통신용 Apache Tool
        BasicHttpParams param = new BasicHttpParams();
        // Connect timeout is 60 s; a socket timeout of 0 makes reads wait without limit.
        HttpConnectionParams.setConnectionTimeout(param, 60000);
        HttpConnectionParams.setSoTimeout(param, 0);
        HttpClient client = new DefaultHttpClient(param);

        String directIp = null;

        if (cameraInfo.isDirectAddress()) {
            // UID 사용
            directIp = cameraInfo.getHost();
        } else {
            if (cameraInfo.getDomain().equals("직접입력")) {
                // IP가 직접 입력된 경우
                directIp = cameraInfo.getHost();
            } else {
                // IP를 자동으로 가져온 경우
                // 192.168.1. XXX
                directIp = cameraInfo.getHost();
                directIp += (".");
                directIp += cameraInfo.getDomain();
            }
        }

        String ipAddressStr = directIp;

        if (cameraInfo.getPort().length() > 0) {
            ipAddressStr += ":";
            ipAddressStr += cameraInfo.getPort();
        }

        String serverUrlString = null;

        // 카메라 HTTP Commander의 주소 (광량 제어 시)
        if (controlName.equals("Brightness")) {
            // Brightness maps to param 1 and Contrast to param 2; any other name leaves the base
            // URL null.
            serverUrlString = "http://";
            serverUrlString += ipAddressStr;
            serverUrlString += "/camera_control.cgi?param=1&value=";
        } else if (controlName.equals("Contrast")) {
            serverUrlString = "http://";
            serverUrlString += ipAddressStr;
            serverUrlString += "/camera_control.cgi?param=2&value=";
        }

        String urlString = null;

        HttpGet get = null;
        HttpResponse response = null;

        for (int i = 0; i < commandValues.length; i++) {
            if (controlName.equals("Reset")) {
                urlString = serverUrlString;
            } else if (controlName.equals("Brightness") || controlName.equals("Contrast")) {
                urlString = serverUrlString;
                urlString += commandValues[i];

                // 나머지 인증사항이 추가됨
                urlString += "&user=";
                urlString += CameraRegistry.urlEncode(cameraInfo.getUserId());
                // 나머지 인증사항이 추가됨
                urlString += "&pwd=";
                urlString += CameraRegistry.urlEncode(cameraInfo.getPassword());
            }

            // 해당 명령을 해당 IP에 Injection
            get = new HttpGet(urlString);

            // Exceptions are only logged, not rethrown; a null response ends the loop.
            try {
                response = client.execute(get);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (response == null) {
                break;
            } else {
                // A 200 body is read fully and discarded; other statuses just close the content
                // stream. Consuming or closing the entity frees the connection for the next
                // request on the same client.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try {
                        response.getEntity().writeTo(out);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        response.getEntity().getContent().close();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // 악수요청 패킷 생성, 23Byte 구성
    // Seq.2 Handshaking 하는 부분
    public void writeHandshake(ByteBuffer intoBuffer) {
        // 23 bytes in total: the first four bytes of the magic and 19 zero bytes, which fill
        // statusBuffer exactly.
        byte[] reserved = new byte[19];

        // clear() rewinds to index 0 so each call rewrites the buffer from the start; callers flip
        // it afterwards.
        intoBuffer.clear();

        intoBuffer.put(CameraRegistry.copyOfRange("MO_O".getBytes(), 0, 4));
        intoBuffer.put(reserved);
    }

    // fps 설정 패킷 생성, 27Byte
    public void writeFrameRate(ByteBuffer intoBuffer, String frameRate) {
        intoBuffer.clear();

        // Layout: magic (4), command 7 (2), one zero byte, 8 reserved, data length and offset ints
        // both 0, then the rate int. That is 4+2+1+8+4+4+4 = 27 bytes, matching commandBuffer.
        intoBuffer.put("MO_O".getBytes());

        intoBuffer.putShort((short) 7);

        intoBuffer.put((byte) 0);

        byte[] reserved = new byte[8];
        intoBuffer.put(reserved);

        intoBuffer.putInt(0);
        intoBuffer.putInt(0);

        // Each label maps to a camera value that grows as the frame rate drops; "10 fps" gives 60
        // and "1 fp / 5s" gives 230. An unrecognised label keeps 0, the same value as Full-Speed.
        int frameRateValue = 0;

        if (frameRate.equals("Full-Speed")) {
            frameRateValue = 0;
        } else if (frameRate.equals("20 fps")) {
            frameRateValue = 10;
        } else if (frameRate.equals("15 fps")) {
            frameRateValue = 30;
        } else if (frameRate.equals("10 fps")) {
            frameRateValue = 60;
        } else if (frameRate.equals("5 fps")) {
            frameRateValue = 110;
        } else if (frameRate.equals("4 fps")) {
            frameRateValue = 120;
        } else if (frameRate.equals("3 fps")) {
            frameRateValue = 130;
        } else if (frameRate.equals("2 fps")) {
            frameRateValue = 140;
        } else if (frameRate.equals("1 fps")) {
            frameRateValue = 150;
        } else if (frameRate.equals("1 fp / 2s")) {
            frameRateValue = 170;
        } else if (frameRate.equals("1 fp / 3s")) {
            frameRateValue = 190;
        } else if (frameRate.equals("1 fp / 4s")) {
            frameRateValue = 210;
        } else if (frameRate.equals("1 fp / 5s")) {
            frameRateValue = 230;
        }

        intoBuffer.putInt(frameRateValue);
    }

    public void setCallback(AudioPlayer callback) {
        this.callback = callback;
    }

    public void setAudioEnabled(boolean enabled) {
        this.audioEnabled = enabled;
    }

    // 카메라 Framerate 변경 명령 전달
    public boolean sendCommand(String fps) {
        boolean success = true;
        Packet p = new Packet();
        // A fresh Packet wraps commandBuffer's whole backing array, and length 27 matches what
        // writeFrameRate wrote. No reply is read.
        writeFrameRate(commandBuffer, fps);

        commandBuffer.flip();

        p.setPayload(commandBuffer.array());
        p.setLength(27);

        success = connection.send(p);

        return success;
    }

    /**
     * Helper threads are stopped before the socket is closed. Then running is cleared and this
     * thread is interrupted, so a sleeping run loop wakes and exits. Each step is skipped if its
     * object was never created, which covers a failed connect().
     */
    public void shutDown() {
        Log.d("NetVueCamera - shutDown", "Start");

        // 영상 / 음성 중단
        if (keepAliveThread != null)
            keepAliveThread.shutdown();

        if (streamReceiver != null)
            streamReceiver.shutdown();

        if (connection != null)
            connection.disconnect();

        running = false;

        this.interrupt();
    }

    // 로그인 요청 패킷 생성
    public void writeLogin(ByteBuffer intoBuffer) {
        intoBuffer.clear();

        intoBuffer.put("MO_O".getBytes());

        intoBuffer.putShort((short) 2);

        intoBuffer.put((byte) 0);                    //crypt
        byte[] reserved = new byte[8];
        intoBuffer.put(reserved);

        // Data length 26 covers the two 13-byte credential fields: 23 + 26 = 49 bytes, the
        // loginBuffer size.
        intoBuffer.putInt(26);                // data length
        intoBuffer.putInt(0);                // offset

        // 로그인 패킷에 ID 담기
        byte[] userName = new byte[13];
        // The user id is encoded with the platform default charset and copied into a zero-filled
        // 13-byte field. Longer values are cut at 13 bytes; shorter ones stay zero-padded.
        byte[] nicktemp = cameraInfo.getUserId().getBytes();

        for (int k = 0; k < nicktemp.length && k < userName.length; k++) {
            userName[k] = nicktemp[k];
        }

        intoBuffer.put(userName);

        // 로그인 패킷에 PW 담기
        byte[] pw = new byte[13];
        // The password gets the same fixed 13-byte field and truncation rule as the user id.
        byte[] pttemp = cameraInfo.getPassword().getBytes();

        for (int k = 0; k < pttemp.length && k < pw.length; k++) {
            pw[k] = pttemp[k];
        }

        intoBuffer.put(pw);

        return;
    }

    public MyImageView getImageView() {
        return imageView;
    }

    // StreamInit 패킷 생성 (SessionID 요청)
    public void writeStreamInit(ByteBuffer intoBuffer) {
        intoBuffer.clear();

        intoBuffer.put("MO_O".getBytes());

        // Command 4 with data length 1 and a single session byte of 1: 23 + 1 = 24 bytes, matching
        // requestBuffer.
        intoBuffer.putShort((short) 4);

        intoBuffer.put((byte) 0);
        byte[] reserved = new byte[8];
        intoBuffer.put(reserved);

        intoBuffer.putInt(1);
        intoBuffer.putInt(0);

        intoBuffer.put((byte) 1);             // session id

        return;
    }

    public CameraInfo getCameraInfo() {
        return this.cameraInfo;
    }

    // 음성 스트리밍 중지 명령
    public void writeStopAudio(ByteBuffer intoBuffer) {
        intoBuffer.clear();

        intoBuffer.put("MO_O".getBytes());

        // Command 10 with no body; its 23 bytes exactly fill statusBuffer.
        intoBuffer.putShort((short) 10);

        intoBuffer.put((byte) 0);
        byte[] reserved = new byte[8];
        intoBuffer.put(reserved);

        intoBuffer.putInt(0);
        intoBuffer.putInt(0);

        return;
    }

    // 카메라 연결 해제 명령
    // Seq.7. DisConnect
    public void writeDisconnect(ByteBuffer intoBuffer) {
        intoBuffer.clear();

        intoBuffer.put("MO_O".getBytes());
        // Command 13, header only, 23 bytes.
        intoBuffer.putShort((short) 13);
        intoBuffer.put((byte) 0);
        byte[] reserved = new byte[8];
        intoBuffer.put(reserved);
        intoBuffer.putInt(0);
        intoBuffer.putInt(0);

        return;
    }

    public boolean isAudioEnabled() {
        return this.audioEnabled;
    }

    public SocketClient getConnection() {
        return connection;
    }

    // AudioInit 패킷 생성
    public void writeAudioInit(ByteBuffer intoBuffer) {
        intoBuffer.clear();

        intoBuffer.put("MO_O".getBytes());

        // Command 8 with a one-byte body of 1, giving 24 bytes for audioStartBuffer.
        intoBuffer.putShort((short) 8);

        intoBuffer.put((byte) 0);
        byte[] reserved = new byte[8];
        intoBuffer.put(reserved);

        intoBuffer.putInt(1);
        intoBuffer.putInt(0);

        intoBuffer.put((byte) 1);        // sessionid

        return;
    }

    public int getSessionId() {
        return sessionId;
    }

    // StartMedia 패킷 생성
    public void writeMediaInit(ByteBuffer intoBuffer) {
        intoBuffer.clear();

        intoBuffer.put("MO_O".getBytes());

        // Command 11 with the same 24-byte shape as the stream and audio init requests.
        intoBuffer.putShort((short) 11);

        intoBuffer.put((byte) 0);
        byte[] reserved = new byte[8];
        intoBuffer.put(reserved);

        intoBuffer.putInt(1);
        intoBuffer.putInt(0);

        intoBuffer.put((byte) 1);         // session id

        return;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    public MainActivity getActivity() {
        return activity;
    }

    public AudioPlayer getCallback() {
        return callback;
    }

    // 카메라 기기의 상태 질의 (TCP Command)
    // Seq.3. Status 체크 패킷 전송, Packet 수신 부분
    public boolean queryStatus() {
        boolean success = false;

        Packet p = new Packet();
        // statusBuffer is shared with stopAudio and disconnect; each of them fully rewrites it
        // from position 0 before sending.
        writeHandshake(statusBuffer);
        statusBuffer.flip();

        p.setPayload(statusBuffer.array());
        p.setLength(23);

        success = connection.send(p);

        if (success) {
            p = connection.receive();
            if (p != null) {
                byte[] payload = p.getPayload();

                receiveBuffer.clear();

                // Only the first 50 bytes of the reply are copied into receiveBuffer before
                // parsing.
                byte[] shortPayload = CameraRegistry.copyOfRange(payload, 0, 50);

                receiveBuffer.put(shortPayload);

                // Offset 23 is the first byte after a 23-byte header, so this reads the reply's
                // first body field as a little-endian status short; 0 means the camera accepted
                // the request.
                if (receiveBuffer.getShort(23) == 0) {
                    success = true;
                } else {
                    success = false;
                }
            } else {
                success = false;
            }
        } else {
            success = false;
        }

        return success;
    }

    // 카메라 로그인 요청 진행 (TCP)
    // Seq.4 Login 패킷 전송하는 부분
    public boolean login() {
        boolean success = false;

        Packet p = new Packet();
        writeLogin(loginBuffer);
        loginBuffer.flip();

        p.setPayload(loginBuffer.array());

        p.setLength(49);

        success = connection.send(p);

        // 카메라의 질의 답변 수신
        if (success) {
            p = connection.receive();

            if (p != null) {
                byte[] payload = p.getPayload();

                receiveBuffer.clear();

                // Only the first 26 bytes are kept, and the status short at offsets 23–24 falls
                // inside them.
                byte[] loginPayload = CameraRegistry.copyOfRange(payload, 0, 26);

                receiveBuffer.put(loginPayload);

                if (receiveBuffer.getShort(23) == 0) {
                    success = true;
                } else {
                    success = false;
                }
            } else {
                success = false;
            }
        } else {
            success = false;
        }

        return success;
    }

    // SessionId 요석
    // Seq.5 SessionID 요청하는 부분 구현
    public boolean fetchSessionId() {
        boolean success = false;

        Packet p = new Packet();
        byte[] magicHeaderData = new byte[23];

        writeStreamInit(requestBuffer);
        requestBuffer.flip();

        p.setPayload(requestBuffer.array());

        p.setLength(24);

        // The session request is 24 bytes: the header plus one session byte.
        success = connection.send(p);

        if (success) {
            boolean doneReset = false;

            // Each reply is a 23-byte header followed by a body whose length is the short at
            // header offset 15; the short at offset 4 is the message code. Bodies of other codes
            // are read and dropped until code 5 arrives. Example: a header with code 5 and length
            // 30 reads 30 more bytes and ends the loop.
            while (!doneReset) {
                p = connection.receiveInto(magicHeaderData, 23);

                if (p == null) {
                    success = false;
                    break;
                } else {
                    byte[] magicPayload = p.getPayload();
                    receiveBuffer.clear();
                    byte[] magicData = CameraRegistry.copyOfRange(magicPayload, 0, 23);

                    receiveBuffer.put(magicData);

                    short packetIdentificationMessageCode = receiveBuffer.getShort(4);

                    short sizeOfErrorMessage = receiveBuffer.getShort(15);

                    // Negative lengths and lengths above the 4096-byte receiveBuffer capacity are
                    // refused before the body array is allocated. A short above 32767 reads as
                    // negative.
                    if (sizeOfErrorMessage < 0 || sizeOfErrorMessage > receiveBuffer.capacity()) {
                        success = false;
                        break;
                    }

                    byte[] errorMessageString = new byte[sizeOfErrorMessage];

                    p = connection.receiveInto(errorMessageString, sizeOfErrorMessage);
                    if (p == null) {
                        success = false;
                        break;
                    } else {
                        byte[] readPayload = p.getPayload();
                        // After this, receiveBuffer holds only the body, so the checks after the
                        // loop read body offsets, not header offsets.
                        receiveBuffer.clear();
                        byte[] errorPayload = CameraRegistry.copyOfRange(readPayload, 0, sizeOfErrorMessage);
                        receiveBuffer.put(errorPayload);
                        if (packetIdentificationMessageCode == 5) {
                            doneReset = true;
                        }
                    }

                }
            }

            // Reached only when code 5 ended the loop. The status short at body offset 23 must be
            // 0, and then the session id is the int at body offset 2. Any break leaves success
            // false.
            if (doneReset) {
                if (receiveBuffer.getShort(23) == 0) {
                    sessionId = receiveBuffer.getInt(2);
                    success = true;
                } else {
                    success = false;
                }
            }
        } else {
            success = false;
        }

        return success;
    }

    // 오디오 전송 중단
    public boolean stopAudio() {
        boolean success = true;

        Packet p = new Packet();
        writeStopAudio(statusBuffer);
        statusBuffer.flip();

        p.setPayload(statusBuffer.array());

        p.setLength(23);

        success = connection.send(p);

        if (success) {
            // Resets the receiver's ADPCM state after a successful stop, so the next audio start
            // decodes from a fresh state. It needs streamReceiver to exist, which happens only
            // after connect() succeeds.
            streamReceiver.resetAdpcmState();
        }

        return success;
    }

    // Seq.7 카메라 연결 해제
    public boolean disconnect() {
        boolean success;

        Packet p = new Packet();
        writeDisconnect(statusBuffer);
        statusBuffer.flip();

        p.setPayload(statusBuffer.array());
        p.setLength(23);

        // Only sends command 13; the socket stays open until shutDown calls connection.disconnect.
        success = connection.send(p);

        return success;
    }

    // 오디오 전송 시작
    public boolean startAudio()
    {
        boolean success = false;

        Packet p = new Packet();
        byte[] audioMagicHeaderData = new byte[23];

        writeAudioInit(audioStartBuffer);
        audioStartBuffer.flip();

        p.setPayload(audioStartBuffer.array());

        p.setLength(24);

        success = connection.send(p);

        if(success)
        {
            boolean doneReset = false;

            // Same header-then-body loop as fetchSessionId, ended by message code 9; the int at
            // body offset 2 of that reply becomes streamId.
            while(!doneReset)
            {
                p = connection.receiveInto(audioMagicHeaderData, 23);
                if(p == null) {
                    success = false;
                    Log.d("NetVueCamera - startAudio", "Receive Packet Null");
                    break;
                } else {
                    Log.d("NetVueCamera - startAudio", "Receive Packet");
                    byte[] audioMagicPayload = p.getPayload();

                    receiveBuffer.clear();

                    byte[] tempData = CameraRegistry.copyOfRange(audioMagicPayload, 0, 23);

                    receiveBuffer.put(tempData);

                    short packetIdentificationMessageCode = receiveBuffer.getShort(4);
                    short sizeOfErrorMessage = receiveBuffer.getShort(15);
                    if(sizeOfErrorMessage < 0 || sizeOfErrorMessage > receiveBuffer.capacity()) {
                        success = false;
                        break;
                    }
                    byte[] errorMessageString = new byte[sizeOfErrorMessage];
                    p = connection.receiveInto(errorMessageString, sizeOfErrorMessage);

                    if(p == null) {
                        success = false;
                        break;
                    } else {
                        byte[] errorMessagePayload = p.getPayload();

                        receiveBuffer.clear();

                        byte[] errorMessageData = CameraRegistry.copyOfRange(errorMessagePayload, 0, sizeOfErrorMessage);

                        receiveBuffer.put(errorMessageData);

                        if(packetIdentificationMessageCode == 9) {
                            doneReset = true;
                        }
                    }
                }
            }
            if(doneReset)
            {
                if(receiveBuffer.getShort(23) == 0) {
                    streamId = receiveBuffer.getInt(2);

                    success = true;
                } else {
                    success = false;
                }
            }
        } else {
            success = false;
        }
        return success;
    }

    // StartMedia 패킷 전송
    public boolean startMedia() {
        boolean success = false;

        Packet p = new Packet();
        byte[] mediaMagicHeaderData = new byte[23];

        writeMediaInit(mediaBuffer);
        mediaBuffer.flip();

        p.setPayload(mediaBuffer.array());

        p.setLength(24);

        // The list is recreated on every call, before and regardless of the send result.
        this.audioDecoder = new CircularList();

        success = connection.send(p);

        if(success) {
            boolean doneReset = false;

            // Same loop again, ended by code 12. streamId is overwritten here too, so whichever of
            // startAudio or startMedia ran last sets it.
            while(!doneReset) {
                p = connection.receiveInto(mediaMagicHeaderData, 23);
                if(p == null) {
                    success = false;
                    break;
                } else {
                    byte[] mediaMagicPayload = p.getPayload();

                    receiveBuffer.clear();

                    byte[] tempData = CameraRegistry.copyOfRange(mediaMagicPayload, 0, 23);

                    receiveBuffer.put(tempData);

                    short packetIdentificationMessageCode = receiveBuffer.getShort(4);
                    short sizeOfErrorMessage = receiveBuffer.getShort(15);
                    if(sizeOfErrorMessage < 0 || sizeOfErrorMessage > receiveBuffer.capacity()) {
                        success = false;
                        break;
                    }
                    byte[] errorMessageString = new byte[sizeOfErrorMessage];
                    p = connection.receiveInto(errorMessageString, sizeOfErrorMessage);

                    if(p == null) {
                        success = false;
                        break;
                    } else {
                        byte[] errorMessagePayload = p.getPayload();

                        receiveBuffer.clear();

                        byte[] errorMessageData = CameraRegistry.copyOfRange(errorMessagePayload, 0, sizeOfErrorMessage);

                        receiveBuffer.put(errorMessageData);

                        if(packetIdentificationMessageCode == 12) {
                            doneReset = true;
                        }
                    }
                }
            }
            if(doneReset) {
                if(receiveBuffer.getShort(23) == 0) {
                    streamId = receiveBuffer.getInt(2);

                    success = true;
                } else {
                    success = false;
                }
            }
        } else {
            success = false;
        }
        return success;
    }

    // Stream 획득 시작 명령
    // Seq.8 Stream 획득
    public boolean startStreams() {
        // The && order matters: login runs only after a good status reply, and the session request
        // only after a good login. The rate, brightness and contrast results are not checked, so
        // once those three succeed this returns true.
        boolean success = false;

        // IDENTIFY + LOGIN + SessionID 수신을 순서대로 진행
        if(queryStatus() && login() && fetchSessionId())
        {
            // Fixed starting rate "10 fps", which writeFrameRate sends as value 60.
            sendCommand("10 fps");

            String[] bright = new String[1];
            bright[0] = cameraInfo.getBrightness();

            // The one-element array is reused; the brightness request finishes before the slot is
            // overwritten with the contrast value.
            sendCameraControl("Brightness", bright);

            bright[0] = cameraInfo.getContrast();

            sendCameraControl("Contrast", bright);


            keepAliveThread = new KeepAliveThread(this);
            keepAliveThread.setDaemon(true);
            // As a daemon, the keep-alive thread does not keep the process alive; shutDown stops
            // it explicitly.
            keepAliveThread.start();

            success = true;
        }

        return success;
    }

    @Override
    public void run() {
        Log.d("NetVue-Thread", "NetVueCamera - run - start");
        // If connect fails, running is false and the thread ends at once. Otherwise it polls every
        // 10 ms and shuts down when the app package is no longer active.
        running = connect();

        while (running && !isInterrupted()) {
            try {
                if (!CameraRegistry.isPackageActive(AppState.getContext(), "kr.co.zenvatia")) {
                    shutDown();
                }
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
                running = false;
            }
        }
        Log.d("NetVue-Thread", "NetVueCamera - run - end");
    }
}
