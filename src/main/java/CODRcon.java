import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

import net.sourceforge.solrevia.RconPacket;
import net.sourceforge.solrevia.exception.BadRcon;
import net.sourceforge.solrevia.exception.UnexpectedDataException;

/*******************************************************************************

	Enhanced Source Rcon Protocol Support for Call of Duty games.

********************************************************************************/

public class CODRcon
{
	/**
	 * Uses an ephemeral local port; -1 is the sentinel the five-argument overload treats as "let
	 * the system choose".
	 */
	public static String send(String host, int port, String password, String command) throws BadRcon, UnexpectedDataException
	{
		return send(-1, host, port, password, command);
	}
	
	public static String send(int localPort, String host, int port, String password, String command) throws BadRcon, UnexpectedDataException
	{
		// The reply is the in-order concatenation of every datagram received, so a multi-packet
		// reply arrives as one string.
		String buffer = collectResponses(exchange(localPort, host, port, password, command));
		
		// matches() needs the whole buffer to match, so the reply must be only this line; the
		// unescaped dot matches any character.
		if(buffer.matches("Invalid password.\n")) throw new BadRcon();
		
		return buffer;
	}
	
	
	/**************************************
	 * Creates a DatagramPacket with a specific payload
	 **************************************/
	private static DatagramPacket buildPacket(String payload, InetAddress ip, int port)
	{
		byte data[];
		// Packet size is payload + 5: four 0xFF header bytes, the payload, and one terminating
		// zero. A 10-byte payload gives a 15-byte packet.
		byte send[] = new byte[(data = payload.getBytes()).length + 5];
		send[0] = (byte)0xFF;
		send[1] = (byte)0xFF;
		send[2] = (byte)0xFF;
		send[3] = (byte)0xFF;
		
		// Copy the payload into the packet
		for(int i = 0; i < data.length; i++)
		{
			send[i + 4] = data[i];
		}
		send[data.length + 4] = (byte)0x00;
		
		return new DatagramPacket(send, send.length, ip, port);
	}
	
	
	/**************************************
	 * Sends the command, collects the response packets and
	 * returns them as an array of RconPackets.
	 * A timeout on the first response, or any other I/O error, is rethrown undeclared as a
	 * SocketTimeoutException.
	 **************************************/
	private static RconPacket[] exchange(int localPort, String host, int port, String password, String command)
	{
		DatagramSocket socket = null;
		DatagramPacket rcv;
		// At most 128 packets are kept; a 129th reply packet goes past the end and throws
		// ArrayIndexOutOfBoundsException.
		RconPacket rcvArray[] = new RconPacket[128];
		
		try
		{
			// Checking if there is a specified local port
			if(localPort == -1)
			{
				socket = new DatagramSocket();
			}
			else
			{
				socket = new DatagramSocket(localPort);
			}
			// Each received datagram is cut to 1400 bytes; anything longer is truncated by
			// DatagramPacket.
			int rcvSize = 1400;
			// Resolves the host once so the send and later use target one fixed address.
			InetAddress ip = InetAddress.getByAddress(InetAddress.getByName(host).getAddress());
			
			// Send "rcon password command" to the host
			socket.send(buildPacket("rcon \"" + password + "\" " + command, ip, port));
			
			byte recvData[] = new byte[rcvSize];
			// The same DatagramPacket is reused for every receive, so each RconPacket must be
			// built before the next receive overwrites the buffer.
			rcv = new DatagramPacket(recvData, rcvSize);
			
			// Receive at least one packet, otherwise there are some serious issues.
			socket.setSoTimeout(5000);
			socket.receive(rcv);
			
			// Add the first packet to the array collection.
			rcvArray[0] = new RconPacket(rcv);
			int rcvCount = 1;
			
			try
			{
				// This "try" is for receiving the rest of the packets with a shorter timeout.
				socket.setSoTimeout(600);
				while(true)
				{
					// Receive the REST of the responses.
					socket.receive(rcv);
					
					// Add the new response to the array collection.
					rcvArray[rcvCount++] = new RconPacket(rcv);
				}
			}
			catch(SocketTimeoutException exception)
			{
				// This exception means we received no more packets within the specified timeout.
			}
		}
		catch(SocketTimeoutException exception)
		{
			// The timeout reaches callers without a throws clause, which is why callers use a dead
			// "if (false)" throw to make catching it legal.
			throw sneakyThrow(exception);
		}
		catch(IOException exception)
		{
			// Other I/O errors (unknown host, busy local port, failed send) fail the exchange as a
			// timeout does, so callers never take an empty reply for an answer.
			throw sneakyThrow(new SocketTimeoutException(exception.toString()).initCause(exception));
		}
		finally
		{
			if(socket != null)
			{
				socket.close();
			}
		}
		
		return rcvArray;
	}
	
	
	/**************************************
	 * Collects the STRING bytes found in the DatagramPackets
	 **************************************/
	private static String collectResponses(RconPacket incomingData[]) throws UnexpectedDataException
	{
		String response = "";
		
		for(int i = 0; i < incomingData.length; i++)
		{
			// Unused slots stay null and are skipped, so the string holds only packets actually
			// received.
			if(incomingData[i] != null)
			{
				// A single invalid packet fails the whole response, even when the others are
				// valid.
				if(incomingData[i].valid == false) throw new UnexpectedDataException();
				
				response = response.concat(incomingData[i].data);
			}
		}
		return response;
	}
	
	
	/**************************************
	 * Throws a checked exception without declaring it
	 **************************************/
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The unchecked cast lets a checked exception pass through with no declaration; the return
		// type only lets callers write "throw sneakyThrow(...)".
		throw (T) thrown;
	}
}
