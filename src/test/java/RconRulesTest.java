/*
 * Tests CODRcon.send on its own, with no window, against a one-shot UDP peer on the loopback
 * address. Each test starts the peer with the datagrams it should answer, then calls send. It
 * checks the returned text, the exact request bytes, or the exception raised. Replies are built by
 * datagram with the same framing that the first test checks on the request.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import net.sourceforge.solrevia.exception.BadRcon;
import net.sourceforge.solrevia.exception.UnexpectedDataException;

/** The rules the connection rests on: what CODRcon sends, and how it reads the datagrams back. */
public class RconRulesTest
{
	private DatagramSocket peer;
	/**
	 * volatile because the peer thread writes it and the test thread reads it after send returns.
	 */
	private volatile byte[] request;

	/** A peer that keeps the request it gets and answers it with the given datagrams. */
	private int peer(List<byte[]> answer) throws Exception
	{
		// Port 0 lets the system choose a free port, which is returned to the test.
		peer = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() ->
		{
			try
			{
				DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
				peer.receive(packet);
				// Copied to the received length, so the unused tail of the 2048-byte buffer is not
				// compared.
				request = Arrays.copyOf(packet.getData(), packet.getLength());
				for (byte[] datagram : answer)
				{
					// Every answer datagram goes back, in list order, to the address the request
					// came from.
					peer.send(new DatagramPacket(datagram, datagram.length, packet.getSocketAddress()));
				}
			}
			catch (Exception e)
			{
			}
		});
		// Daemon and silent on errors: tearDown closing the socket ends a receive that is still
		// waiting.
		thread.setDaemon(true);
		thread.start();
		return peer.getLocalPort();
	}

	private static byte[] datagram(String header, String text)
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Framing is four 0xFF bytes, then header and text in ISO-8859-1, then one zero byte;
		// datagram("print\n", "end\n") is 4 + 6 + 4 + 1 = 15 bytes.
		bytes.writeBytes(new byte[] {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
		bytes.writeBytes((header + text).getBytes(StandardCharsets.ISO_8859_1));
		bytes.write(0);
		return bytes.toByteArray();
	}

	@After
	public void tearDown()
	{
		// Every test calls peer once, so only one socket needs closing here.
		peer.close();
	}

	@Test
	public void sendsTheCommandAndJoinsAReplyOfSeveralDatagramsInOrder() throws Exception
	{
		int port = peer(Arrays.asList(datagram("print\n", "map: mp_bog\n"), datagram("print\n", "num score\n"), datagram("print\n", "--- -----\n")));

		// send must return the texts of all three datagrams, headers dropped, joined in arrival
		// order.
		assertEquals("map: mp_bog\nnum score\n--- -----\n", CODRcon.send("127.0.0.1", port, "pass word", "status"));
		// The password is quoted, so its space stays part of it.
		assertArrayEquals(datagram("", "rcon \"pass word\" status"), request);
	}

	@Test
	public void eachDatagramIsReadToItsOwnEndWhenItHasNoZeroByte() throws Exception
	{
		// A long datagram, a short one after it in the same buffer, and one that fills the buffer.
		String longText = "x".repeat(1388) + "\n";
		String fullText = "y".repeat(1389) + "\n";
		byte[][] sent = {datagram("print\n", longText), datagram("print\n", "end\n"), datagram("print\n", fullText)};
		// Sent without their zero byte, the datagrams are 1399, 14 and 1400 bytes long, and send
		// must still end each text at the end of its datagram.
		int port = peer(Arrays.asList(Arrays.copyOf(sent[0], sent[0].length - 1), Arrays.copyOf(sent[1], sent[1].length - 1), Arrays.copyOf(sent[2], sent[2].length - 1)));

		assertEquals(longText + "end\n" + fullText, CODRcon.send("127.0.0.1", port, "pw", "status"));
	}

	@Test(expected = UnexpectedDataException.class)
	public void oneDatagramWithoutThePrintHeaderFailsTheWholeReply() throws Exception
	{
		// The second datagram has echo instead of print, so the whole reply fails even though the
		// first was fine.
		CODRcon.send("127.0.0.1", peer(Arrays.asList(datagram("print\n", "fine\n"), datagram("echo\n", "other\n"))), "pw", "status");
	}

	@Test(expected = BadRcon.class)
	public void theInvalidPasswordReplyRaisesBadRcon() throws Exception
	{
		CODRcon.send("127.0.0.1", peer(Arrays.asList(datagram("print\n", "Invalid password.\n"))), "guess", "status");
	}
}
