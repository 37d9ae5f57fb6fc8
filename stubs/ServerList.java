/*
 * Stand-in for the server list that ModernRcon's MasterDaemon registers with
 * (hub.serverlist.example:52020, TCP). It greets each client, or tells it of a newer version when
 * it was started with one, prints the server info the client sends, and answers its pings.
 * The program reaches it through -Djdk.net.hosts.file=stubs/hosts.
 *
 * Run: java stubs/ServerList.java [port] [newest version, e.g. v0.7]
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

public class ServerList extends Thread
{
	private Socket socket;
	private String newest;

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 52020;
		String newest = args.length > 1 ? args[1] : null;
		ServerSocket server = new ServerSocket(port);
		System.out.println("Server list stand-in on TCP port " + port + (newest == null ? "" : ", newest version " + newest));
		while (true)
		{
			new ServerList(server.accept(), newest).start();
		}
	}

	ServerList(Socket socket, String newest)
	{
		this.socket = socket;
		this.newest = newest;
	}

	public void run()
	{
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			String line = in.readLine();
			if (line == null || !line.startsWith("MR-Hello "))
			{
				socket.close();
				return;
			}
			String version = line.substring(9).trim();
			if (newest != null && isNewer(newest, version))
			{
				out.println("Update " + newest);
			}
			else
			{
				out.println("MR-Welcome");
			}
			boolean info = false;
			while ((line = in.readLine()) != null)
			{
				if (line.equals("<ping>"))
				{
					out.println("</ping>");
				}
				else if (line.equals("<info>") || line.equals("</info>"))
				{
					info = line.equals("<info>");
					System.out.println(line);
				}
				else if (info)
				{
					System.out.println("  " + line);
				}
			}
			socket.close();
		}
		catch (IOException e)
		{
		}
	}

	/**
	 * Compares versions such as v0.6 and v0.10 number by number.
	 */
	static boolean isNewer(String a, String b)
	{
		String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
		String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++)
		{
			int p = i < x.length && !x[i].equals("") ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && !y[i].equals("") ? Integer.parseInt(y[i]) : 0;
			if (p != q)
			{
				return p > q;
			}
		}
		return false;
	}
}
