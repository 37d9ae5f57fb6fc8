package net.sourceforge.solrevia;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

import net.sourceforge.solrevia.exception.BadRcon;
import net.sourceforge.solrevia.exception.UnexpectedDataException;

	public class CODRcon {
			/**
			 * A localport of -1 binds to any free local port.
			 */
			public static String send(String ip, int port, String password, String command) throws BadRcon, UnexpectedDataException {
				return send(-1, ip, port, password, command);
			}

			public static String send(int localport, String ip, int port, String password, String command) throws BadRcon, UnexpectedDataException {
				String dataIn;
				// The whole joined reply must match this regex, where '.' matches any character.
				if ((dataIn = CODRcon.joinResponses(sendAndReceive(localport, ip, port, password, command))).matches("Invalid password.\n")) {
					throw new BadRcon();
				}
				return dataIn;
			}
			/**
			 * Constructs the DatagramPacket to send. THE RCON REQUIRES A SPACE AND QUOTES AROUND THE PASSWORD!
			 */
			private static DatagramPacket buildRconPacket(String packet, InetAddress ip, int port) {
		        // Payload layout is four 0xFF bytes, the command bytes, then a 0. For example, a
		        // 10-byte command gives a 15-byte packet.
		        byte[] temp = packet.getBytes();
		        byte[] payload = new byte[temp.length + 5];

		        payload[0] = (byte)0xFF;
		        payload[1] = (byte)0xFF;
		        payload[2] = (byte)0xFF;
		        payload[3] = (byte)0xFF;

		        for (int i = 0; i < temp.length; ++i) {
		            payload[i + 4] = temp[i];
		        }

		        payload[temp.length + 4] = (byte)0x00;
		        return new DatagramPacket(payload, payload.length, ip, port);
		    }

			/**
			 * Sends the UDP packet to the host server and returns the receieved packets in an array containing
			 * up to 128 responses. A timeout on the first response, or any other I/O error, is passed on to
			 * the caller as a SocketTimeoutException.
			 */
			private static RconPacket[] sendAndReceive(int localport, String ip, int port, String password, String command) {
				DatagramSocket datagramSocket = null;
		        // Unused slots stay null and are skipped by joinResponses.
		        RconPacket[] responses = new RconPacket[128];
		        try {
		        	if (localport == -1) {
		        		datagramSocket = new DatagramSocket();
		        	} else {
		        		datagramSocket = new DatagramSocket(localport);
		        	}
		        	final int PACKETLENGTH = 1400;
		            InetAddress address = InetAddress.getByAddress(InetAddress.getByName(ip).getAddress());
		            datagramSocket.send(buildRconPacket("rcon \"" + password + "\" " + command, address, port));

		            // Wait for response
		            byte data[] = new byte[PACKETLENGTH];
		            DatagramPacket dgram = new DatagramPacket(data, PACKETLENGTH);
		            // Waits 2 s for the first reply. That timeout is rethrown unchecked, so
		            // callers receive a SocketTimeoutException they did not declare.
		            datagramSocket.setSoTimeout(2000);
		            datagramSocket.receive(dgram);
		            responses[0] = new RconPacket(dgram);
		            try {
		                // Further packets are collected until a 300 ms gap, which ends the loop
		                // normally.
		                datagramSocket.setSoTimeout(300);
		                int i = 1;
		                while (true) {
		                    datagramSocket.receive(dgram);
		                    responses[i++] = new RconPacket(dgram);
		                }
		            } catch (SocketTimeoutException e) { }
		        } catch (SocketTimeoutException ste) {
		            throw sneakyThrow(ste);

		        } catch (IOException ioe) {
		        	// Other I/O errors fail the exchange as a timeout does, so callers never take an
		        	// empty reply for an answer.
		        	throw sneakyThrow(new SocketTimeoutException(ioe.toString()).initCause(ioe));
		        }
		        finally {
		            if(datagramSocket != null)
		                datagramSocket.close();
		        }
		        return responses;
		    }
			/**
			 * Takes the responses and returns them as one complete string.
			 * @throws UnexpectedDataException
			 */
			private static String joinResponses(RconPacket[] responses) throws UnexpectedDataException {
				String result = "";
				// Keeps arrival order. One invalid packet fails the whole response.
				for (int i = 0; i < responses.length; ++i) {
					if (responses[i] != null) {
						if (!responses[i].valid)
							throw new UnexpectedDataException();
						else
							result = result.concat(responses[i].data);
					}
				}
				return result;
			}

			/**
			 * Throws the given exception without it having to be declared.
			 */
			@SuppressWarnings("unchecked")
			private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
				// The cast is erased, so it performs no runtime check.
				throw (T) thrown;
			}
	}
