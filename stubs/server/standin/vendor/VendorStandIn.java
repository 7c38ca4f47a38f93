/*
 * A plain stand-in for the vendor's HTTP and FTP servers, used by tests and the launcher.
 *
 * HTTP (JDK com.sun.net.httpserver, 127.0.0.1, default port 8080) serves one folder for all the
 * vendor host names the app uses (www.update-server.example, www.camera-vendor.example,
 * www.camera-service.example, alarm-server.example; map them to 127.0.0.1 with
 * -Djdk.net.hosts.file):
 *   - any other path: the file <root>/<path>, with Content-Length (404 if missing). E.g. /VersionWeb/VersionCheck_SDK_14.jsp, /AppWeb/App.apk,
 *     /UpdateWeb/NetVue.apk, /UpdateWeb/apk/sdk_14/NetVue.apk.
 *   - /CameraWeb/GetAlarmImageList.jsp?macID=M&mobileID=..&fromDate=yyyyMMdd&fromTime=HHmmss:
 *     the names of the *.jpg files in <root>/<M>/ modified at or after fromDate+fromTime
 *     (default time zone), one per line, UTF-8, oldest first.
 *   - /AlarmWeb/SetCameraAlarmInfo.jsp?...: answers "OK" and records the query parameters
 *     (see getAlarmSettingsRequests()).
 * FTP (Apache FtpServer, 127.0.0.1, default port 21, passive mode on 127.0.0.1): one read-only
 * user YOUR_FTP_USER / YOUR_FTP_PASSWORD whose home is the same folder, so the app's
 * "/<MAC>/<file>" downloads come from <root>/<MAC>/<file>.
 */
package standin.vendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;

public class VendorStandIn {

    public static final String HOST = "127.0.0.1";
    public static final int DEFAULT_HTTP_PORT = 8080;
    public static final int DEFAULT_FTP_PORT = 21;
    /** The placeholder credentials the app code sends (AlarmFileDownloader). */
    public static final String FTP_USER = "YOUR_FTP_USER";
    public static final String FTP_PASSWORD = "YOUR_FTP_PASSWORD";

    public static final String ALARM_LIST_PATH = "/CameraWeb/GetAlarmImageList.jsp";
    public static final String ALARM_SETTINGS_PATH = "/AlarmWeb/SetCameraAlarmInfo.jsp";

    private final File root;
    private final int httpPortWanted;
    private final int ftpPortWanted;
    private final List<Map<String, String>> alarmSettingsRequests =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private Path rootPath;
    private HttpServer http;
    private ExecutorService httpThreads;
    private FtpServer ftp;
    private Listener ftpListener;
    private int httpPort = -1;
    private int ftpPort = -1;

    /** Serves root on 127.0.0.1:8080 (HTTP) and 127.0.0.1:21 (FTP), the app's fixed ports. */
    public VendorStandIn(File root) {
        this(root, DEFAULT_HTTP_PORT, DEFAULT_FTP_PORT);
    }

    /** Port 0 picks a free port (see getHttpPort()/getFtpPort()); the app itself needs 8080/21. */
    public VendorStandIn(File root, int httpPort, int ftpPort) {
        this.root = root;
        this.httpPortWanted = httpPort;
        this.ftpPortWanted = ftpPort;
    }

    public synchronized void start() throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started");
        }
        if (!root.isDirectory() && !root.mkdirs()) {
            throw new IOException("not a folder: " + root);
        }
        rootPath = root.toPath().toRealPath();

        httpThreads = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "vendor-standin-http");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(HOST, httpPortWanted), 50);
        http.createContext("/", this::handle);
        // A thread per exchange: the app opens each APK URL once only for getContentLength and
        // never reads that body, so a blocked write must not hold up the second GET.
        http.setExecutor(httpThreads);
        http.start();
        httpPort = http.getAddress().getPort();

        try {
            ftp = createFtpServer();
            ftp.start();
            ftpPort = ftpListener.getPort();
        } catch (FtpException | RuntimeException e) {
            stop();
            throw new IOException("FTP server did not start on " + HOST + ":" + ftpPortWanted, e);
        }
    }

    public synchronized void stop() {
        if (ftp != null) {
            ftp.stop();
            ftp = null;
            ftpListener = null;
        }
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (httpThreads != null) {
            httpThreads.shutdownNow();
            httpThreads = null;
        }
    }

    public File getRoot() {
        return root;
    }

    /** The bound HTTP port (-1 before start()). */
    public int getHttpPort() {
        return httpPort;
    }

    /** The bound FTP port (-1 before start()). */
    public int getFtpPort() {
        return ftpPort;
    }

    /** Query parameters of every SetCameraAlarmInfo.jsp call so far, oldest first. */
    public List<Map<String, String>> getAlarmSettingsRequests() {
        synchronized (alarmSettingsRequests) {
            return new ArrayList<>(alarmSettingsRequests);
        }
    }

    public void clearAlarmSettingsRequests() {
        alarmSettingsRequests.clear();
    }

    // ---- FTP ----

    private FtpServer createFtpServer() throws FtpException {
        FtpServerFactory serverFactory = new FtpServerFactory();

        UserManager users = new PropertiesUserManagerFactory().createUserManager(); // no file: in memory
        BaseUser user = new BaseUser();
        user.setName(FTP_USER);
        user.setPassword(FTP_PASSWORD);
        user.setHomeDirectory(rootPath.toString());
        user.setEnabled(true);
        // No WritePermission: read-only. FtpServer refuses a login without a ConcurrentLoginPermission.
        user.setAuthorities(Arrays.<Authority>asList(
                new ConcurrentLoginPermission(0, 0), new TransferRatePermission(0, 0)));
        users.save(user);
        serverFactory.setUserManager(users);

        ConnectionConfigFactory connections = new ConnectionConfigFactory();
        connections.setAnonymousLoginEnabled(false);
        connections.setMaxLogins(100);
        serverFactory.setConnectionConfig(connections.createConnectionConfig());

        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress(HOST);
        data.setPassiveExternalAddress(HOST);
        data.setActiveLocalAddress(HOST);

        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress(HOST);
        listenerFactory.setPort(ftpPortWanted);
        listenerFactory.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        ftpListener = listenerFactory.createListener();
        serverFactory.addListener("default", ftpListener);
        return serverFactory.createServer();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (ALARM_LIST_PATH.equals(path)) {
                alarmImageList(ex);
            } else if (ALARM_SETTINGS_PATH.equals(path)) {
                Map<String, String> params = parseQuery(ex.getRequestURI().getRawQuery());
                alarmSettingsRequests.add(Collections.unmodifiableMap(params));
                sendText(ex, 200, "OK\n");
            } else {
                staticFile(ex, path);
            }
        } catch (IOException | RuntimeException e) {
            try {
                sendText(ex, 500, "error\n");
            } catch (IOException | RuntimeException ignored) {
                // headers already sent or the client went away
            }
        } finally {
            ex.close();
        }
    }

    private void staticFile(HttpExchange ex, String path) throws IOException {
        Path file = resolve(path);
        if (!Files.isRegularFile(file)) {
            sendText(ex, 404, "not found\n");
            return;
        }
        long length = Files.size(file);
        ex.getResponseHeaders().set("Content-Type", contentType(file.getFileName().toString()));
        if (length == 0) {
            ex.sendResponseHeaders(200, -1); // -1 = no body, Content-Length: 0 (0 would mean chunked)
            return;
        }
        ex.sendResponseHeaders(200, length);
        try (InputStream in = Files.newInputStream(file); OutputStream out = ex.getResponseBody()) {
            byte[] buf = new byte[64 * 1024];
            long left = length;
            int n;
            while (left > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, left))) > 0) {
                out.write(buf, 0, n);
                left -= n;
            }
        }
    }

    /** The file for a request path under the root. */
    private Path resolve(String path) {
        String rel = path;
        while (rel.startsWith("/")) {
            rel = rel.substring(1);
        }
        return rootPath.resolve(rel);
    }

    private void alarmImageList(HttpExchange ex) throws IOException {
        Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
        String mac = q.get("macID");
        String fromDate = q.get("fromDate");
        String fromTime = q.get("fromTime");
        long from;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss"); // default zone, as the app
            f.setLenient(false);
            from = f.parse(fromDate + fromTime).getTime();
        } catch (ParseException e) {
            sendText(ex, 400, "bad fromDate/fromTime\n");
            return;
        }
        Path dir = resolve("/" + mac);
        final List<Path> hits = new ArrayList<>();
        if (Files.isDirectory(dir)) {
            File[] files = dir.toFile().listFiles();
            if (files != null) {
                for (File f : files) {
                    String name = f.getName();
                    if (f.isFile() && name.endsWith(".jpg") && name.indexOf('\n') < 0
                            && name.indexOf('\r') < 0 && f.lastModified() >= from) {
                        hits.add(f.toPath());
                    }
                }
            }
        }
        hits.sort(Comparator.comparingLong((Path p) -> p.toFile().lastModified())
                .thenComparing(p -> p.getFileName().toString()));
        StringBuilder body = new StringBuilder();
        for (Path p : hits) {
            body.append(p.getFileName().toString()).append('\n');
        }
        sendText(ex, 200, body.toString());
    }

    private static void sendText(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(java.util.Locale.ROOT);
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".jsp") || n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=UTF-8";
        if (n.endsWith(".txt")) return "text/plain; charset=UTF-8";
        return "application/octet-stream";
    }

    /**
     * Splits a raw query as a servlet container would (first value of a name wins, %XX and '+'
     * decoded as UTF-8). A value that is not valid %-encoding is kept as sent: the app escapes only
     * the user name and password.
     */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            out.putIfAbsent(name, value);
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }
}
