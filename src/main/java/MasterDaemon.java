/*
 * Keeps a session open to a master server forever: each pass connects, says hello with clientName,
 * sends infoLines between info tags, then pings every five seconds until a read fails or times
 * out. Any ending closes the socket, waits one second and starts over.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketTimeoutException;

//this class maintains the connection to the MR Master.
public class MasterDaemon extends Thread
{
	private ModernRcon owner;
	private Socket socket;
	private BufferedReader input;
	private PrintWriter output;
	
	private String masterHost = "hub.serverlist.example";
	private int masterPort = 52020;
	
	private boolean stopped = false;
	private String[] infoLines;
	private String clientName;
	
	public MasterDaemon(String[] infoLines, String clientName, ModernRcon owner)
	{
		this.infoLines = infoLines;
		this.clientName = clientName;
		this.owner = owner;
	}
	
	/**
	 * Ends only the current session: run() sets stopped back to false on its next connection, so
	 * the thread keeps looping.
	 */
	public void terminate()
	{
		stopped = true;
	}
	
	@Override
	public void run()
	{
		String line;
		while(true)
		{
				try
			{
				socket = new Socket(masterHost, masterPort);
				socket.setSoTimeout(5000);
				input = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				output = new PrintWriter(socket.getOutputStream());
				//send hello
				
				output.println("MR-Hello "+clientName);
				output.flush();
				stopped = false;
				
				line = input.readLine();
				// A reply containing Update starts an UpdateThread with the second space-separated
				// word and skips the MR-Welcome check, so the session proceeds as if welcomed.
				if(line.indexOf("Update") >= 0)
				{
					new UpdateThread(owner, line.split(" ")[1]).start();
				}
				else
				if(!line.equals("MR-Welcome"))
				{
					//quietly bail
					stopped = true;
				}
				
				if(!stopped)
				{
					//send the info
					output.println("<info>");
					output.flush();
					for(int i = 0; i < infoLines.length; i++)
					{
						output.println(infoLines[i]);
						output.flush();
					}
					output.println("</info>");
					output.flush();
					
					
					while(!stopped)
					{
						try 
						{
							output.println("<ping>");
							output.flush();
							line = input.readLine();
							// Any other reply skips the sleep, so the next ping goes out at once;
							// a null line at end of stream throws outside the inner catches and
							// the outer catch ends the session.
							if(line.equals("</ping>"))
							{
								sleep(5000);
							}
						}
						catch(SocketTimeoutException e)
						{
							stopped = true;
						}
						catch(IOException e)
						{
							stopped = true;
						}
						catch (InterruptedException e)
						{
							stopped = true;
						}
					}
				}
			}
			catch(Exception e)
			{
				stopped = true;
			}
			try 
			{
				// The ended session's socket is closed before the next one is opened.
				socket.close();
			}
			catch (Exception e) { }
			try 
			{
				sleep(1000);
			}
			catch (InterruptedException e) { }
		}
	}
	
}
