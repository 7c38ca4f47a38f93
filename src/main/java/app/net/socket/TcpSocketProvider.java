/*
 * Opens client sockets for SocketProvider: connect returns a plain TCP socket from a private
 * helper, while connectSecure builds a TLS socket from the default factory.
 */
package app.net.socket;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TcpSocketProvider implements SocketProvider
{
	private Socket createSocket(String host, int port) throws IOException
	{
		Socket s = new Socket(host, port);
		
		return s;
	}
	
	@Override
	public Socket connect(String host, int port) throws IOException
	{
		return createSocket(host, port);
	}

	@Override
	public Socket connectSecure(String host, int port) throws IOException
	{
		SSLSocket s = (SSLSocket) SSLSocketFactory.getDefault().createSocket(host, port);
		SSLParameters params = s.getSSLParameters();
		// HTTPS endpoint identification makes the TLS handshake also check the server certificate
		// against host, which an SSLSocket does not do by default.
		params.setEndpointIdentificationAlgorithm("HTTPS");
		s.setSSLParameters(params);
		
		return s;
	}
}
