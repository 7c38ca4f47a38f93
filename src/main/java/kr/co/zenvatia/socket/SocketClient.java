/*
 * Wraps one blocking TCP connection and moves Packet objects over it. connect must succeed first,
 * because it creates the socket and the buffered streams that send, receive, receiveInto and
 * receiveFrame use; disconnect closes them. Every method catches its own exceptions, prints a
 * message, and reports failure as false or a null Packet instead of throwing.
 */
package kr.co.zenvatia.socket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import kr.co.zenvatia.model.Packet;

public class SocketClient {

	private String host = null;
	private String address = null;
	private int port = 0;
	private BufferedOutputStream output = null;
	private BufferedInputStream input = null;
	private Socket socket = null;
	
	public SocketClient(String host, String address, int port){
		this.host = host;
		this.address = address;
		this.port = port;
	}
	
	public boolean connect(){
		boolean result = false;
		try{
			// A null address is resolved from host once and kept, so a later connect reuses the
			// same address; a non-null address skips the lookup.
			if(address == null){
				address = InetAddress.getByName(host).getHostAddress();
			}
			
			InetSocketAddress socketAddr = new InetSocketAddress(address, port);
			socket = new Socket();
			// Reads give up after 5 seconds; connect itself uses no timeout set here.
			socket.setSoTimeout(5000);
			socket.connect(socketAddr);
			output = new BufferedOutputStream(socket.getOutputStream());
			input = new BufferedInputStream(socket.getInputStream());
			result = true;
		}catch(SocketException e){
			System.out.println("Socket Exception : "+e.toString());
		}catch(UnknownHostException e){
			System.out.println("Server Address Error");
		}catch(SocketTimeoutException e){
			System.out.println("Socket Timeout Exception");
		}catch(Exception e){
			System.out.println("Exception :"+e.toString());
		}
		return result;
	}
	
	/**
	 * Writes the whole payload array and flushes so the bytes leave the buffer at once. Returns
	 * false if connect never succeeded or the write fails.
	 */
	public boolean send(Packet packet){
		boolean result = false;
		try{
			output.write(packet.getPayload());
			output.flush();
			
			result = true;
		}catch(SocketException e){
			System.out.println("Socket Exception - 5 : "+e.toString());
		}catch(UnknownHostException e){
			System.out.println("Server Address Error");
		}catch(Exception e){
			System.out.println("Exception - 5 :"+e.toString());
		}
		return result;
	}
	
	/**
	 * Returns one read of up to 1024 bytes in a fresh buffer. The length holds the count actually
	 * read, while the payload array stays 1024 long. End of stream, a read timeout or any error
	 * gives null.
	 */
	public Packet receive(){
		Packet packet = new Packet();
		int count = 0;
		byte[] buffer = new byte[1024];
		try{
			count = input.read(buffer, 0, buffer.length);
			if(count > 0){
				packet.setLength(count);
				packet.setPayload(buffer);
			}else{
				packet = null;
			}
		}catch(SocketException e){
			System.out.println("Socket Exception - 1 : "+e.toString());
			packet = null;
		}catch(UnknownHostException e){
			System.out.println("Server Address Error");
			packet = null;
		}catch(Exception e){
			System.out.println("Exception - 1 :"+e.toString());
			packet = null;
		}
		return packet;
	}
	
	/**
	 * Reads up to size bytes into the caller's buffer and wraps that same array, so reusing the
	 * buffer in the next call overwrites this packet's payload. The size must not exceed
	 * buffer.length.
	 */
	public Packet receiveInto(byte[] buffer, int size){
		Packet packet = new Packet();
		int count = 0;
		try{
			count = input.read(buffer, 0, size);
			if(count>0){
				packet.setLength(count);
				packet.setPayload(buffer);
			}else{
				packet = null;
			}
		}catch(SocketException e){
			System.out.println("Socket Exception -3 : "+e.toString());
			packet = null;
		}catch(UnknownHostException e){
			System.out.println("Server Address Error");
			packet = null;
		}catch(Exception e){
			System.out.println("Exception - 3:"+e.toString());
			packet = null;
		}
		return packet;
	}
	
	/**
	 * Reads a 23-byte header that must start with the four bytes MO_V. The prefix is read one byte
	 * at a time so a mismatch stops at once; bytes already read are consumed and not put back. The
	 * other 19 bytes may arrive over several reads: 10 bytes then 9 take i from 4 to 14 to 23.
	 * Returns null on a mismatch, end of stream or error.
	 */
	public Packet receiveFrame(){
		Packet packet = null;
		int count = 0;
		byte[] pattern = new byte[23];
		byte[] tmp = new byte[23];
		int i = 0;
		int code = 0;
		
		packet = new Packet();
		try{
			while(code != -1 && i < 4){
				count = input.read(pattern, 0, 1);
				if(count > 0){
					// MO_V 패턴이 일치하는지 검사한다.
					if(pattern[0] == "MO_V".getBytes()[i]){
						tmp[i] = pattern[0];
					}else{
						code = -1;
					}
					i++;
				}else{
					code = -1;
				}
			}
			
			if(code == -1){
				packet = null;
			}else{
				// 패턴 뒤의 나머지 헤더 정보를 이어서 읽는다.
				count = 0;
				while(code != -1 && i < 23){
					count = input.read(pattern, 0, 23-i);
					if(count>0){
						System.arraycopy(pattern, 0, tmp, i, count);
						i += count;
					}else{
						code = -1;
					}
				}
				
				if(code == -1){
					packet = null;
				}else{
					// The length is always 23 here, because each read asks for at most 23 - i
					// bytes and the loop ends only at i == 23 or with code -1.
					packet.setLength(i);
					packet.setPayload(tmp);
				}
			}
		}catch(SocketException e){
			System.out.println("Socket Exception -3 : "+e.toString());
			packet = null;
		}catch(UnknownHostException e){
			System.out.println("Server Address Error");
			packet = null;
		}catch(Exception e){
			System.out.println("Exception - 3:"+e.toString());
			packet = null;
		}
		return packet;
	}
	
	
	
	/**
	 * Closes output, then input, each in its own try so one failure does not skip the other, and
	 * finally the socket.
	 */
	public void disconnect(){
		try{
			if(output != null){
				try{
					output.close();
				}catch(Exception e){
					
				}
			}
			
			if(input != null){
				try{
					input.close();
				}catch(Exception e){
					
				}
			}
			
			socket.close();
		}catch(SocketException e){
			System.out.println("Socket Exception : "+e.toString());
		}catch(UnknownHostException e){
			System.out.println("Server Address Error");
		}catch(Exception e){
			System.out.println("Exception :"+e.toString());
		}
	}
}
