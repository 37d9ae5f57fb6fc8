/*
 * Stand-in for PBUCON/pbucon.exe, the anti-cheat UDP console applet that ModernRcon's Chat tab
 * runs (started through stubs/pbucon.exe, which PBUCON/pbucon.exe links to). It reads server=,
 * myaddr=, login= and password= from the ini file it is given, binds the myaddr UDP port, logs in
 * to the game server (GameServer.java) and prints every line the server sends it, in the
 * platform's charset.
 *
 * Run: stubs/pbucon.exe ini=PBUCON/cod4.ini
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

@SuppressWarnings("unchecked")
public class Pbucon
{
	public static void main(String[] args) throws IOException
	{
		String ini = "pbucon.ini";
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].startsWith("ini="))
			{
				ini = args[i].substring(4);
			}
		}
		// The program reads the banner, then exactly ten lines, then the login's outcome.
		System.out.println("PBUCON - PunkBuster UDP Console Applet");
		System.out.println("Stand-in console for runs on this machine");
		System.out.println("Reading settings from " + ini);
		HashMap settings = new HashMap();
		BufferedReader in = new BufferedReader(new FileReader(ini));
		String line;
		while ((line = in.readLine()) != null)
		{
			if (line.indexOf('=') > 0)
			{
				settings.put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
			}
		}
		in.close();
		String server = (String) settings.get("server");
		String myaddr = (String) settings.get("myaddr");
		String login = (String) settings.get("login");
		String password = (String) settings.get("password");
		int port = Integer.parseInt(myaddr.substring(myaddr.lastIndexOf(':') + 1));
		System.out.println("Server: " + server);
		System.out.println("Console address: " + myaddr);
		System.out.println("Login: " + login);
		DatagramSocket socket;
		try
		{
			socket = new DatagramSocket(port);
		}
		catch (SocketException e)
		{
			System.out.println("Unable to bind to UDP port " + port);
			return;
		}
		System.out.println("Bound to UDP port " + port);
		InetSocketAddress serverAddress = new InetSocketAddress(server.substring(0, server.lastIndexOf(':')),
				Integer.parseInt(server.substring(server.lastIndexOf(':') + 1)));
		System.out.println("Server resolved to " + serverAddress);
		System.out.println("Session 1 of 1");
		System.out.println("Sending login");
		System.out.println("Waiting for the server's challenge");
		System.out.flush();

		byte[] hello = ("ucon login " + login + " " + password).getBytes(StandardCharsets.ISO_8859_1);
		byte[] buffer = new byte[2048];
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
		socket.setSoTimeout(1000);
		boolean challenged = false;
		for (int tries = 0; tries < 5 && !challenged; tries++)
		{
			socket.send(new DatagramPacket(hello, hello.length, serverAddress));
			try
			{
				packet.setLength(buffer.length);
				socket.receive(packet);
				challenged = new String(buffer, 0, packet.getLength(), StandardCharsets.ISO_8859_1).startsWith("ucon challenge");
			}
			catch (SocketTimeoutException e)
			{
			}
		}
		if (!challenged)
		{
			System.out.println("No answer from the server to login " + login);
			return;
		}
		System.out.println("Received Server Challenge");
		System.out.flush();
		socket.setSoTimeout(0);
		while (true)
		{
			packet.setLength(buffer.length);
			socket.receive(packet);
			String[] lines = new String(buffer, 0, packet.getLength(), StandardCharsets.ISO_8859_1).split("\n");
			for (int i = 0; i < lines.length; i++)
			{
				System.out.println(lines[i]);
			}
			System.out.flush();
		}
	}
}
