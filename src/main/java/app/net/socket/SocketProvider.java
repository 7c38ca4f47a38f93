package app.net.socket;

import java.io.IOException;
import java.net.Socket;

/**
 * Opens client sockets: a plain TCP connection or a TLS one.
 */
public interface SocketProvider
{
	Socket connect(String host, int port) throws IOException;
	
	Socket connectSecure(String host, int port) throws IOException;
}
