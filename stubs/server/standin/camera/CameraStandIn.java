/*
 * A plain stand-in for an IP camera (a device), used by tests and the launcher.
 *
 * One TCP listener on 127.0.0.1 (port 0 = ephemeral by default). The first 4 bytes of each
 * connection pick the protocol (the app uses one host:port for all three):
 *   "MO_O"  control: 23-byte little-endian header (magic 4, op uint16 @4, flag @6, 8 reserved,
 *           int32 body length @15, int32 @19) + body; op 7 is a fixed 27-byte message (its length
 *           field says 0). Replies, each in one write: op 0 -> op 1 {int16 0}; op 2 (user[13],
 *           pwd[13], NUL padded) -> op 3 {int16 0 ok / 1 refused}; op 4 -> op 5, op 8 -> op 9,
 *           op 11 -> op 12, each with a 25-byte body [0-1] result, [2-5] session id, [23-24]
 *           result (the app reads body int16 @23 and int32 @2). op 7 stores the frame-rate code
 *           (int32 @23), op 8 / 10 turn speaker audio on / off, op 11 / 13 talk-back on / off,
 *           0xFFFF keep-alive is counted. Nothing is sent unasked. Ops 4, 8 and 11 need a login
 *           first on that connection, else the result is 1.
 *   "MO_V"  data: the app sends 27 bytes (header + int32 session id). An unknown id gets nothing
 *           (the socket stays open). Otherwise JPEG frames go out as type 1 (header len 13+N,
 *           13-byte sub-header [0-3] ms clock, [4-7] unix seconds, [8] 0, [9-12] N), paced by the
 *           frame-rate code (10 fps until one is set), and while audio is on, type 2 every 40 ms
 *           (header len 177, 17-byte sub-header [0-3] ms clock, [4-7] seq, [8-11] unix seconds,
 *           [12] 0, [13-16] 160, then 160 bytes IMA ADPCM made by the app's AudioEncoder from the
 *           configured PCM, looped). Talk packets from the app (op 3, 23 + 17 + 160 bytes) are
 *           decoded with AudioEncoder while talk is on and appended to getTalkback().
 *           sendBadPackets(n) makes an open data stream send n empty type-1 headers (length 0),
 *           which the app counts as stream errors.
 *   else    HTTP GET (1.0/1.1), user/pwd query parameters checked (401 if wrong), answered with
 *           Content-Length and Connection: close: /get_params.cgi, /get_camera_params.cgi,
 *           /camera_control.cgi?param=P&value=V, /decoder_control.cgi?command=C, and
 *           /videostream.cgi, /videostream.asf as multipart/x-mixed-replace MJPEG at ~10 fps
 *           until the client leaves or stop() is called.
 */
package standin.camera;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kr.co.zenvatia.media.AudioEncoder;
import kr.co.zenvatia.media.AdpcmState;

public class CameraStandIn {

    public static final String HOST = "127.0.0.1";

    private static final int HEADER = 23;
    private static final int TIMEOUT_MS = 1000;          // socket read timeout; loops re-check the stop flag
    private static final int FIRST_BYTES_MS = 30000;     // how long a new connection may stay silent
    private static final int MJPEG_PERIOD_MS = 100;      // ~10 fps on videostream.cgi/.asf
    private static final int AUDIO_PERIOD_MS = 40;       // 320 samples at 8 kHz
    private static final String BOUNDARY = "standinframe";

    private final String user;
    private final String password;
    private final String macId;
    private final String flip;
    private final List<byte[]> frames;
    private final short[] pcm;
    private final int requestedPort;

    private volatile boolean running;
    private ServerSocket server;
    private final Set<Socket> sockets = Collections.synchronizedSet(new HashSet<Socket>());
    private final Set<Thread> threads = Collections.synchronizedSet(new HashSet<Thread>());
    private final Map<Integer, Session> sessions = new ConcurrentHashMap<Integer, Session>();
    private final Random random = new Random();

    // what arrived, for tests
    private volatile int frameRateCode = -1;
    private final AtomicInteger loginCount = new AtomicInteger();
    private final AtomicInteger loginFailures = new AtomicInteger();
    private final AtomicInteger keepAliveCount = new AtomicInteger();
    private final AtomicInteger badPackets = new AtomicInteger();
    private final List<Integer> decoderCommands = new ArrayList<Integer>();
    private final Map<Integer, String> cameraControl = new HashMap<Integer, String>();
    private short[] talkback = new short[0];
    private int talkbackLength;

    /** One per control connection: what ops 8/10/11/13 switched on it. */
    private static final class Session {
        volatile boolean audioOn;
        volatile int audioEpoch;                // bumped at each op 8: the data writer resets its encoder
        volatile boolean talkOn;
        volatile AdpcmState talkDecoder = new AdpcmState();
        final List<Integer> ids = new ArrayList<Integer>();
    }

    public CameraStandIn(String user, String password, String macId, String flip,
                         List<byte[]> jpegFrames, short[] speakerPcm) {
        this(user, password, macId, flip, jpegFrames, speakerPcm, 0);
    }

    /**
     * @param user       login name, at most 13 bytes (the app's field size)
     * @param password   password, at most 13 bytes
     * @param macId      12 hex characters, reported as var id='...'
     * @param flip       "0".."3", reported as var flip=...
     * @param jpegFrames JPEGs streamed in a loop (the app shows 5000..65522 bytes)
     * @param speakerPcm 16-bit 8 kHz mono PCM sent as speaker audio, looped (null or empty = silence)
     * @param port       TCP port on 127.0.0.1, 0 = ephemeral
     */
    public CameraStandIn(String user, String password, String macId, String flip,
                         List<byte[]> jpegFrames, short[] speakerPcm, int port) {
        List<byte[]> copy = new ArrayList<byte[]>();
        if (jpegFrames != null) {
            for (byte[] f : jpegFrames) {
                copy.add(f.clone());
            }
        }
        this.user = user;
        this.password = password;
        this.macId = macId;
        this.flip = flip;
        this.frames = Collections.unmodifiableList(copy);
        this.pcm = speakerPcm == null ? new short[0] : speakerPcm.clone();
        this.requestedPort = port;
    }

    // ------------------------------------------------------------------ lifecycle

    public synchronized void start() throws IOException {
        if (server != null)
            throw new IllegalStateException("already started");
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(HOST), requestedPort), 50);
        server.setSoTimeout(TIMEOUT_MS);
        running = true;
        spawn("camera-standin-accept", new Runnable() {
            public void run() {
                acceptLoop();
            }
        });
    }

    /** Closes the listener and every connection, and waits for the threads to end. */
    public void stop() {
        running = false;
        synchronized (this) {
            closeQuietly(server);
        }
        Socket[] open;
        synchronized (sockets) {
            open = sockets.toArray(new Socket[0]);
        }
        for (Socket s : open)
            closeQuietly(s);
        Thread[] live;
        synchronized (threads) {
            live = threads.toArray(new Thread[0]);
        }
        for (Thread t : live) {
            if (t == Thread.currentThread())
                continue;
            try {
                t.join(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public synchronized int getPort() {
        if (server == null)
            throw new IllegalStateException("not started");
        return server.getLocalPort();
    }

    // ------------------------------------------------------------------ accessors for tests

    /** Last frame-rate code from op 7 (60 = "10 fps", 150 = "1 fps"), or -1 if none arrived. */
    public int getFrameRateCode() {
        return frameRateCode;
    }

    /** Successful op-2 logins. */
    public int getLoginCount() {
        return loginCount.get();
    }

    /** Refused op-2 logins (wrong user or password). */
    public int getLoginFailures() {
        return loginFailures.get();
    }

    /** 0xFFFF keep-alives received. */
    public int getKeepAliveCount() {
        return keepAliveCount.get();
    }

    /** True while some control connection has speaker audio on (op 8 without op 10 yet). */
    public boolean isAudioOn() {
        for (Session s : sessions.values())
            if (s.audioOn)
                return true;
        return false;
    }

    /** True while some control connection has talk-back on (op 11 without op 13 yet). */
    public boolean isTalkOn() {
        for (Session s : sessions.values())
            if (s.talkOn)
                return true;
        return false;
    }

    /**
     * The next data stream to write sends this many empty type-1 headers (length 0), as a failing
     * camera might; the app counts each as a stream error and reconnects after more than 100.
     */
    public void sendBadPackets(int count) {
        badPackets.addAndGet(count);
    }

    /** decoder_control.cgi command codes in arrival order (0 up, 2 down, 6 left, 4 right). */
    public List<Integer> getDecoderCommands() {
        synchronized (decoderCommands) {
            return new ArrayList<Integer>(decoderCommands);
        }
    }

    /** Last camera_control.cgi value for a param (1 brightness, 2 contrast), or null. */
    public String getCameraControl(int param) {
        synchronized (cameraControl) {
            return cameraControl.get(param);
        }
    }

    /** PCM decoded from the app's talk-back packets, in arrival order (320 samples per packet). */
    public short[] getTalkback() {
        synchronized (this) {
            return Arrays.copyOf(talkback, talkbackLength);
        }
    }

    // ------------------------------------------------------------------ connections

    private void acceptLoop() {
        while (running) {
            final Socket s;
            try {
                s = server.accept();
            } catch (SocketTimeoutException e) {
                continue;
            } catch (IOException e) {
                break;                                  // closed by stop()
            }
            sockets.add(s);
            if (!running) {
                closeQuietly(s);
                break;
            }
            spawn("camera-standin-conn", new Runnable() {
                public void run() {
                    try {
                        s.setSoTimeout(TIMEOUT_MS);
                        s.setTcpNoDelay(true);
                        InputStream in = new BufferedInputStream(s.getInputStream());
                        OutputStream out = s.getOutputStream();
                        byte[] magic = new byte[4];
                        readFully(in, magic, 0, 4, deadline(FIRST_BYTES_MS));
                        String m = new String(magic, StandardCharsets.ISO_8859_1);
                        if (m.equals("MO_O"))
                            control(in, out, magic);
                        else if (m.equals("MO_V"))
                            data(s, in, out, magic);
                        else
                            http(s, in, out, magic);
                    } catch (IOException e) {
                        // peer left, timed out, or stop() closed the socket
                    } finally {
                        closeQuietly(s);
                    }
                }
            });
        }
    }

    // ------------------------------------------------------------------ MO_O control

    private void control(InputStream in, OutputStream out, byte[] magic) throws IOException {
        Session session = new Session();
        boolean loggedIn = false;
        byte[] hdr = new byte[HEADER];
        System.arraycopy(magic, 0, hdr, 0, 4);
        boolean first = true;
        try {
            while (running) {
                if (first) {
                    readFully(in, hdr, 4, HEADER - 4, 0);
                    first = false;
                } else {
                    readHeader(in, hdr, "MO_O");
                }
                ByteBuffer h = le(hdr);
                int op = h.getShort(4) & 0xFFFF;
                int len = h.getInt(15);
                if (op == 7)
                    len = 4;                            // fixed 27-byte message, length field says 0
                if (len < 0 || len > 65535)
                    continue;                           // nonsense header: resync on the next magic
                byte[] body = new byte[len];
                readFully(in, body, 0, len, 0);
                ByteBuffer b = le(body);

                switch (op) {
                    case 0:
                        reply(out, 1, shortBody(0));
                        break;
                    case 2: {
                        boolean ok = len >= 26
                                && Arrays.equals(Arrays.copyOfRange(body, 0, 13), field13(user))
                                && Arrays.equals(Arrays.copyOfRange(body, 13, 26), field13(password));
                        if (ok) {
                            loggedIn = true;
                            loginCount.incrementAndGet();
                        } else {
                            loginFailures.incrementAndGet();
                        }
                        reply(out, 3, shortBody(ok ? 0 : 1));
                        break;
                    }
                    case 4:
                        if (loggedIn) {
                            int id = newSessionId();
                            session.ids.add(id);
                            sessions.put(id, session);
                            reply(out, 5, idBody(0, id));
                        } else {
                            reply(out, 5, idBody(1, 0));
                        }
                        break;
                    case 7:
                        frameRateCode = b.getInt(0);
                        break;
                    case 8:
                        if (loggedIn) {
                            session.audioEpoch++;
                            session.audioOn = true;
                        }
                        reply(out, 9, idBody(loggedIn ? 0 : 1, lastId(session)));
                        break;
                    case 10:
                        session.audioOn = false;
                        break;
                    case 11:
                        if (loggedIn) {
                            session.talkDecoder = new AdpcmState();
                            session.talkOn = true;
                        }
                        reply(out, 12, idBody(loggedIn ? 0 : 1, lastId(session)));
                        break;
                    case 13:
                        session.talkOn = false;
                        break;
                    case 0xFFFF:
                        keepAliveCount.incrementAndGet();
                        break;
                    default:
                        break;                          // unknown op: ignored
                }
            }
        } finally {
            session.audioOn = false;
            session.talkOn = false;
            for (Integer id : session.ids)
                sessions.remove(id);
        }
    }

    private synchronized int newSessionId() {
        int id;
        do {
            id = random.nextInt(Integer.MAX_VALUE - 1) + 1;
        } while (sessions.containsKey(id));
        return id;
    }

    private static int lastId(Session s) {
        return s.ids.isEmpty() ? 0 : s.ids.get(s.ids.size() - 1);
    }

    private static byte[] shortBody(int result) {
        return le(new byte[2]).putShort(0, (short) result).array();
    }

    private static byte[] idBody(int result, int id) {
        ByteBuffer b = le(new byte[25]);
        b.putShort(0, (short) result);
        b.putInt(2, id);
        b.putShort(23, (short) result);
        return b.array();
    }

    private static byte[] field13(String s) {
        return Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), 13);
    }

    private static void reply(OutputStream out, int op, byte[] body) throws IOException {
        byte[] msg = new byte[HEADER + body.length];
        header(msg, "MO_O", op, body.length);
        System.arraycopy(body, 0, msg, HEADER, body.length);
        out.write(msg);
        out.flush();
    }

    // ------------------------------------------------------------------ MO_V data

    private void data(final Socket s, final InputStream in, OutputStream out, byte[] magic) throws IOException {
        byte[] hs = new byte[HEADER + 4];
        System.arraycopy(magic, 0, hs, 0, 4);
        readFully(in, hs, 4, hs.length - 4, deadline(FIRST_BYTES_MS));
        final Session session = sessions.get(le(hs).getInt(HEADER));
        if (session == null) {
            talkReader(in, null);                       // send nothing; read and drop until the peer leaves
            return;
        }
        spawn("camera-standin-talk", new Runnable() {
            public void run() {
                try {
                    talkReader(in, session);
                } catch (IOException e) {
                    // peer left or stop()
                } finally {
                    closeQuietly(s);                    // ends the writer too
                }
            }
        });
        streamWriter(out, session);
    }

    /** Writes video frames and, while audio is on, audio packets, until the socket fails or stop(). */
    private void streamWriter(OutputStream out, Session session) throws IOException {
        long now = System.currentTimeMillis();
        long nextVideo = now;
        long nextAudio = -1;
        int frameIndex = 0;
        int audioEpoch = -1;
        int audioSeq = 0;
        int pcmPos = 0;
        AdpcmState encoder = new AdpcmState();
        short[] pcm320 = new short[320];
        byte[] adpcm = new byte[160];

        while (running) {
            now = System.currentTimeMillis();
            int bad = badPackets.getAndSet(0);
            if (bad > 0) {
                byte[] junk = new byte[HEADER * bad];
                for (int i = 0; i < bad; i++)
                    header(junk, i * HEADER, "MO_V", 1, 0);
                out.write(junk);
                out.flush();
            }
            if (!frames.isEmpty() && now >= nextVideo) {
                byte[] jpeg = frames.get(frameIndex++ % frames.size());
                out.write(videoPacket(jpeg, now));
                out.flush();
                nextVideo += videoPeriod();
                if (nextVideo < now - 1000)
                    nextVideo = now;                    // fell far behind: don't burst
            }
            if (session.audioOn) {
                if (session.audioEpoch != audioEpoch) { // a new op 8: fresh encoder, PCM from the start
                    audioEpoch = session.audioEpoch;
                    encoder = new AdpcmState();
                    pcmPos = 0;
                    nextAudio = now;
                }
                if (nextAudio < 0)
                    nextAudio = now;
                if (now >= nextAudio) {
                    for (int i = 0; i < 320; i++)
                        pcm320[i] = pcm.length == 0 ? 0 : pcm[(pcmPos + i) % pcm.length];
                    if (pcm.length > 0)
                        pcmPos = (pcmPos + 320) % pcm.length;
                    AudioEncoder.encode(pcm320, 640, adpcm, encoder);
                    out.write(audioPacket(adpcm, ++audioSeq, now));
                    out.flush();
                    nextAudio += AUDIO_PERIOD_MS;
                    if (nextAudio < now - 1000)
                        nextAudio = now;
                }
            } else {
                nextAudio = -1;
            }
            long wake = frames.isEmpty() ? now + 20 : nextVideo;
            if (session.audioOn && nextAudio >= 0)
                wake = Math.min(wake, nextAudio);
            long sleep = Math.max(1, Math.min(20, wake - System.currentTimeMillis()));
            try {
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Frame period for the stored op-7 code (NetVueCamera.writeFrameRate's table); 100 ms before any. */
    private long videoPeriod() {
        switch (frameRateCode) {
            case 0:   return 33;        // "Full-Speed": capped at ~30 fps
            case 10:  return 50;
            case 30:  return 67;
            case 60:  return 100;
            case 110: return 200;
            case 120: return 250;
            case 130: return 333;
            case 140: return 500;
            case 150: return 1000;
            case 170: return 2000;
            case 190: return 3000;
            case 210: return 4000;
            case 230: return 5000;
            default:  return 100;
        }
    }

    private static byte[] videoPacket(byte[] jpeg, long now) {
        int n = jpeg.length;
        byte[] p = new byte[HEADER + 13 + n];
        header(p, "MO_V", 1, 13 + n);
        ByteBuffer b = le(p);
        b.putInt(HEADER, (int) now);
        b.putInt(HEADER + 4, (int) (now / 1000));
        p[HEADER + 8] = 0;
        b.putInt(HEADER + 9, n);
        System.arraycopy(jpeg, 0, p, HEADER + 13, n);
        return p;
    }

    private static byte[] audioPacket(byte[] adpcm, int seq, long now) {
        byte[] p = new byte[HEADER + 17 + adpcm.length];
        header(p, "MO_V", 2, 17 + adpcm.length);
        ByteBuffer b = le(p);
        b.putInt(HEADER, (int) now);
        b.putInt(HEADER + 4, seq);
        b.putInt(HEADER + 8, (int) (now / 1000));
        p[HEADER + 12] = 0;
        b.putInt(HEADER + 13, adpcm.length);
        System.arraycopy(adpcm, 0, p, HEADER + 17, adpcm.length);
        return p;
    }

    /** Reads the app's packets on the data socket; op-3 talk audio is decoded while talk is on. */
    private void talkReader(InputStream in, Session session) throws IOException {
        byte[] hdr = new byte[HEADER];
        while (running) {
            readHeader(in, hdr, "MO_V");
            ByteBuffer h = le(hdr);
            int op = h.getShort(4) & 0xFFFF;
            int len = h.getInt(15);
            if (len < 0 || len > 65535)
                continue;
            byte[] body = new byte[len];
            readFully(in, body, 0, len, 0);
            if (op != 3 || session == null || !session.talkOn || len < 17)
                continue;                               // talk outside op 11..13 is dropped
            int adpcmLength = le(body).getInt(13);
            if (adpcmLength <= 0 || adpcmLength > len - 17)
                continue;
            short[] decoded = new short[adpcmLength * 2];
            AudioEncoder.decode(Arrays.copyOfRange(body, 17, 17 + adpcmLength), adpcmLength, decoded, session.talkDecoder);
            appendTalkback(decoded);
        }
    }

    private synchronized void appendTalkback(short[] samples) {
        int n = samples.length;
        if (talkbackLength + n > talkback.length)
            talkback = Arrays.copyOf(talkback, Math.max(talkbackLength + n, talkback.length * 2));
        System.arraycopy(samples, 0, talkback, talkbackLength, n);
        talkbackLength += n;
    }

    // ------------------------------------------------------------------ HTTP

    private void http(Socket s, InputStream in, OutputStream out, byte[] firstBytes) throws IOException {
        long deadline = deadline(FIRST_BYTES_MS);
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        head.write(firstBytes);
        // read up to the blank line ending the request head
        while (!endsWithBlankLine(head.toByteArray())) {
            byte[] one = new byte[1];
            readFully(in, one, 0, 1, deadline);
            head.write(one[0]);
        }
        String[] lines = new String(head.toByteArray(), StandardCharsets.ISO_8859_1).split("\r?\n");
        String[] requestLine = lines[0].split(" ");
        String version = requestLine.length > 2 && requestLine[2].equals("HTTP/1.0") ? "HTTP/1.0" : "HTTP/1.1";
        String target = requestLine[1];
        if (!target.startsWith("/")) {                  // absolute form: drop scheme and authority
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> params = parseQuery(q < 0 ? "" : target.substring(q + 1));

        if (!user.equals(params.get("user")) || !password.equals(params.get("pwd"))) {
            respond(out, version, 401, "Unauthorized", "401 Unauthorized\r\n");
            return;
        }

        if (path.equals("/get_params.cgi")) {
            StringBuilder b = new StringBuilder();
            b.append("var id='").append(macId).append("';\r\n");
            b.append("var alarm_motion_armed=0;\r\n");
            b.append("var alarm_sounddetect_armed=0;\r\n");
            b.append("var alarm_schedule_enable=0;\r\n");
            for (String day : new String[] {"sun", "mon", "tue", "wed", "thu", "fri", "sat"})
                for (int i = 0; i < 3; i++)
                    b.append("var alarm_schedule_").append(day).append('_').append(i).append("=0;\r\n");
            respond(out, version, 200, "OK", b.toString());
        } else if (path.equals("/get_camera_params.cgi")) {
            respond(out, version, 200, "OK", "var flip=" + flip + ";\r\n");
        } else if (path.equals("/camera_control.cgi")) {
            Integer param = parseInt(params.get("param"));
            String value = params.get("value");
            if (param == null || value == null) {
                respond(out, version, 400, "Bad Request", "param and value needed\r\n");
                return;
            }
            synchronized (cameraControl) {
                cameraControl.put(param, value);
            }
            respond(out, version, 200, "OK", "ok.\r\n");
        } else if (path.equals("/decoder_control.cgi")) {
            Integer command = parseInt(params.get("command"));
            if (command == null) {
                respond(out, version, 400, "Bad Request", "command needed\r\n");
                return;
            }
            synchronized (decoderCommands) {
                decoderCommands.add(command);
            }
            respond(out, version, 200, "OK", "ok.\r\n");
        } else if (path.equals("/videostream.cgi") || path.equals("/videostream.asf")) {
            mjpeg(out, version);
        } else {
            respond(out, version, 404, "Not Found", "404 Not Found\r\n");
        }
        s.shutdownOutput();
    }

    private void mjpeg(OutputStream out, String version) throws IOException {
        if (frames.isEmpty()) {
            respond(out, version, 503, "Service Unavailable", "no frames\r\n");
            return;
        }
        String head = version + " 200 OK\r\n"
                + "Content-Type: multipart/x-mixed-replace;boundary=" + BOUNDARY + "\r\n"
                + "Cache-Control: no-cache\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        int i = 0;
        while (running) {
            byte[] jpeg = frames.get(i++ % frames.size());
            byte[] partHead = ("--" + BOUNDARY + "\r\nContent-Type: image/jpeg\r\nContent-Length: "
                    + jpeg.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1);
            byte[] part = new byte[partHead.length + jpeg.length + 2];
            System.arraycopy(partHead, 0, part, 0, partHead.length);
            System.arraycopy(jpeg, 0, part, partHead.length, jpeg.length);
            part[part.length - 2] = '\r';
            part[part.length - 1] = '\n';
            out.write(part);                            // fails once the client has gone
            out.flush();
            try {
                Thread.sleep(MJPEG_PERIOD_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void respond(OutputStream out, String version, int code, String reason, String body)
            throws IOException {
        byte[] b = body.getBytes(StandardCharsets.ISO_8859_1);
        String head = version + " " + code + " " + reason + "\r\n"
                + "Content-Type: text/plain\r\n"
                + "Content-Length: " + b.length + "\r\n"
                + "Connection: close\r\n\r\n";
        byte[] h = head.getBytes(StandardCharsets.ISO_8859_1);
        byte[] all = Arrays.copyOf(h, h.length + b.length);
        System.arraycopy(b, 0, all, h.length, b.length);
        out.write(all);
        out.flush();
    }

    private static boolean endsWithBlankLine(byte[] b) {
        int n = b.length;
        return n >= 4 && b[n - 4] == '\r' && b[n - 3] == '\n' && b[n - 2] == '\r' && b[n - 1] == '\n'
                || n >= 2 && b[n - 2] == '\n' && b[n - 1] == '\n';
    }

    /** The app escapes user names and passwords as %XX (a space as %20), so only %XX is decoded ('+' stays '+'). */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String k = percentDecode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : percentDecode(pair.substring(eq + 1));
            if (!m.containsKey(k))
                m.put(k, v);
        }
        return m;
    }

    private static String percentDecode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] raw = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < raw.length; i++) {
            if (raw[i] == '%' && i + 2 < raw.length
                    && Character.digit(raw[i + 1], 16) >= 0 && Character.digit(raw[i + 2], 16) >= 0) {
                b.write(Character.digit(raw[i + 1], 16) * 16 + Character.digit(raw[i + 2], 16));
                i += 2;
            } else {
                b.write(raw[i]);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Integer parseInt(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ helpers

    private static ByteBuffer le(byte[] b) {
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static void header(byte[] p, String magic, int op, int len) {
        header(p, 0, magic, op, len);
    }

    private static void header(byte[] p, int at, String magic, int op, int len) {
        ByteBuffer b = le(p);
        System.arraycopy(magic.getBytes(StandardCharsets.ISO_8859_1), 0, p, at, 4);
        b.putShort(at + 4, (short) op);
        // [6] flag 0, [7-14] reserved 0
        b.putInt(at + 15, len);
        b.putInt(at + 19, 0);
    }

    /** Reads a 23-byte header, skipping bytes until the magic lines up. */
    private void readHeader(InputStream in, byte[] hdr, String magic) throws IOException {
        byte[] m = magic.getBytes(StandardCharsets.ISO_8859_1);
        readFully(in, hdr, 0, 4, 0);
        while (!(hdr[0] == m[0] && hdr[1] == m[1] && hdr[2] == m[2] && hdr[3] == m[3])) {
            System.arraycopy(hdr, 1, hdr, 0, 3);
            readFully(in, hdr, 3, 1, 0);
        }
        readFully(in, hdr, 4, HEADER - 4, 0);
    }

    /** Like DataInputStream.readFully, but read timeouts only re-check stop() and the deadline (0 = none). */
    private void readFully(InputStream in, byte[] b, int off, int len, long deadline) throws IOException {
        while (len > 0) {
            int n;
            try {
                n = in.read(b, off, len);
            } catch (SocketTimeoutException e) {
                if (!running || deadline != 0 && System.currentTimeMillis() > deadline)
                    throw e;
                continue;
            }
            if (n < 0)
                throw new EOFException();
            off += n;
            len -= n;
        }
    }

    private static long deadline(int ms) {
        return System.currentTimeMillis() + ms;
    }

    private void spawn(String name, final Runnable r) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    r.run();
                } finally {
                    threads.remove(Thread.currentThread());
                }
            }
        }, name);
        t.setDaemon(true);
        threads.add(t);
        t.start();
    }

    private void closeQuietly(java.io.Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
            // nothing to do
        }
        if (c instanceof Socket)
            sockets.remove(c);
    }
}
