/*
 * Stand-in for the public-address page that ModernRcon's Chat tab opens
 * (http://www.whatismyip.org): answers any HTTP GET with the caller's address as the first line
 * of the body. The program reaches it as its HTTP proxy:
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
 *
 * Run: java stubs/AddressPage.java [port]
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class AddressPage
{
	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
		ServerSocket server = new ServerSocket(port);
		System.out.println("Address page stand-in on TCP port " + port);
		while (true)
		{
			Socket socket = server.accept();
			try
			{
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				String line;
				while ((line = in.readLine()) != null && !line.equals(""))
				{
				}
				// Through the proxy this is the caller's local address, not a public one.
				String body = socket.getInetAddress().getHostAddress() + "\n";
				OutputStream out = socket.getOutputStream();
				out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + body.length()
						+ "\r\nConnection: close\r\n\r\n" + body).getBytes("US-ASCII"));
				out.flush();
			}
			catch (IOException e)
			{
			}
			socket.close();
		}
	}
}
