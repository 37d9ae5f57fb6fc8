/*
 * Runs an external console process as a chat feed. The constructor writes PBUCON/cod4.ini,
 * connect() starts the process against that file and reads its startup output until the server
 * challenge line appears, and run() turns each chat line the process prints into a call to
 * rcon.updateChatLog. Certain rcon commands seen in the feed make run() destroy the process and
 * call connect() again, which replaces the reader the loop reads from. Failures are reported to
 * the user through rcon.showOkDialog.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class ChatMonitor extends Thread
{
	private ModernRcon rcon;
	private BufferedReader reader;
	private String myAddress;
	private int myPort;
	private String serverHost;
	private int serverPort;
	private String login;
	private String password;
	private Process process;
	private boolean stopped = false;
	/**
	 * Starts true so the first successful connect() creates the chat pane; run() clears it
	 * afterwards, so reconnects reuse the existing pane.
	 */
	private boolean chatPanePending = true;
	
	/**
	 * Writes the four key=value lines the process reads at startup, so it must run before
	 * connect(); an IOException is caught and dropped, and connect() then starts the process with
	 * whatever file is present.
	 */
	public ChatMonitor(String host, int port, String myAddress, int myPort, String login, String password, ModernRcon rcon)
	{
		this.myAddress = myAddress;
		this.myPort = myPort;
		this.serverHost = host;
		this.serverPort = port;
		this.login = login;
		this.password = password;
		this.rcon = rcon;
		PrintWriter writer;
		try
		{
			writer = new PrintWriter("PBUCON/cod4.ini");
			writer.println("server=" + host + ":" + port);

			writer.println("myaddr=" + myAddress + ":" + myPort);
			writer.println("login=" + login);
			writer.println("password=" + password);
			writer.flush();
			writer.close();
		}
		catch (IOException e)
		{
		}
		
	}
	
	/**
	 * Returns true only when the process prints its banner line, then ten more lines without a UDP
	 * bind error, then a line announcing the server challenge, either directly or on the line
	 * right after an auto-resume line; each other outcome shows a numbered error dialog and
	 * returns false.
	 */
	public boolean connect()
	{
		try
		{
			//establish process
			process = Runtime.getRuntime().exec("PBUCON/pbucon.exe ini=PBUCON/cod4.ini");
		//establish reader
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		//check to see if things are all ok
			String line = reader.readLine();
			if (line != null && line.indexOf("PBUCON - PunkBuster UDP Console Applet") >= 0)
			{
			//It IS pbucon...
				int waitCounter = 0;
				boolean error = false;
				int ticks = 0;
				// Counts ten lines (ticks 0 through 9); each line resets waitCounter, so the
				// process may stay silent for about six one-second sleeps between lines before
				// code 101 is shown.
				while (ticks <= 9 && !error)
				{
					if (reader.ready())
					{
						line = reader.readLine();
						//check for this error
						if (line.indexOf("Unable to bind to UDP port") == -1)
						{
							ticks++;
							waitCounter = 0; //reset
						}
						else
						{
							rcon.setShowProgressBar(false);
							rcon.showOkDialog("PBUCON could not bind to UDP port "+myPort+". "+
							"Check your process\nlist for \"pbucon.exe\" - if you find it, "+
							"please end the\nprocess and try this again (and report to rconforum.example)."+
							"\n\nIf you can't find it in the "+
							"process list, or if after ending it and retrying the problem\n"+
							"persists, that means you need to forward UDP port "+
							myPort+" to\nyour computer.");
							error = true;
						}
					}
					else
					{
						if (waitCounter <= 5)
						{
							waitCounter++;
							sleep(1000);
						}
						else
						{
							rcon.setShowProgressBar(false);
							rcon.showOkDialog("PBUCON Error Code 101: Please report this at rconforum.example.\n\n"+
							"You may also want to try again, this might be temporary...");
							error = true;
						}

					}
				}
				if (!error)
				{
					waitCounter = 0;
					error = false;
					line = "";
					// Waits up to six one-second sleeps for one more line; setting waitCounter to
					// 6 ends the loop once a line arrives, and if none arrives line stays empty
					// and falls through to code 103 below.
					while (waitCounter <= 5 && !error)
					{
						if (reader.ready())
						{
							line = reader.readLine();
							waitCounter = 6;
						}
						else
						{
							sleep(1000);
							waitCounter++;
							if (waitCounter > 10)
							{
								rcon.setShowProgressBar(false);
								rcon.showOkDialog("PBUCON Error Code 102: Please report this at rconforum.example.\n\n"+
								"You may also want to try again, this might be temporary...");
								error = true;
							}
						}
					}
					if (!error)
					{
						//what kind of response are we getting?
						if (line.indexOf("Auto-resuming prior session") >= 0 || line.indexOf("Received Server Challenge") >= 0)
						{
							// After an auto-resume line the challenge must be the very next line;
							// readLine blocks here without the one-second polling used above.
							if (line.indexOf("Auto-resuming prior session") >= 0)
							{
								line = reader.readLine();
								if (line != null && line.indexOf("Received Server Challenge") >= 0)
								{
									if (chatPanePending)
									{
										rcon.createChatPane();
										rcon.setShowProgressBar(false);
									}
									return true;
								}
								else
								{
									rcon.showOkDialog("PBUCON Error Code 0001: Please report this at rconforum.example");
									return false;
								}
							}
							else
							{
								if (chatPanePending)
								{
									rcon.createChatPane();
									rcon.setShowProgressBar(false);
								}
								return true;
							}
						}
						else
						{
							rcon.setShowProgressBar(false);
							rcon.showOkDialog("PBUCON Error Code 103: First, check to make sure the port you specified is\n"+
							"forwarded to your PC! If you are sure it is, then please report this at rconforum.example.\n\n"+
							"You may also want to try again, this might be temporary...");
							return false;
						}
						                               
					}
					else
					{
						return false;
					}
				}
				else
				{
					return false;
				}
			}
			else
			{
			//It's not pbucon
				rcon.setShowProgressBar(false);
				rcon.showOkDialog("PBUCON Error Code 105: Please report this at rconforum.example.\n\n"+
				"You may also want to try again, this might be temporary...");
				return false;
			}
			
		}
		catch(IOException e)
		{
			rcon.setShowProgressBar(false);
			rcon.showOkDialog("PBUCON Error Code 500: This is a fatal error. Please report this at rconforum.example.");
			return false;
		}
		catch(InterruptedException e)
		{
			rcon.setShowProgressBar(false);
			rcon.showOkDialog("PBUCON Error Code 550: This is a fatal error. Please report this at rconforum.example.");
			return false;
		}
	}
	
	/**
	 * Sets the flag run() checks before each readLine.
	 */
	public void kill()
	{
		stopped = true;
		// No process is left to end when pbucon could not be started.
		if (process != null)
			process.destroy();
	}
	
	public void terminateProcess()
	{
		process.destroy();
	}

	
	@Override
	public void run()
	{
		if (connect())
		{
			chatPanePending = false;
		//while process is not dead...
			try
			{
				String line;
				// Ends when kill() sets stopped or the output reaches end of stream; after a
				// reconnect, reader refers to the new process's output.
				while (!stopped && (line = reader.readLine()) != null)
				{
					//see if its a chat message
					if (line.indexOf("->") >= 0)
					{
						//screen out any /pb messages
						if (line.split("->").length == 2)
						{
							// The chat message is the text after the single arrow, with character
							// code 250 between sender and text: for "Bob", char 250, "hi" the log
							// gets "Bob: hi"; messages starting with ], or whose char 250 is
							// absent or first, go to the rcon check instead.
							String message = line.split("->")[1];
							if (message.indexOf("]") != 0 && message.indexOf((char) 250) > 0)
								rcon.updateChatLog(message.substring(0, message.indexOf((char) 250)) + ": "+message.substring(message.indexOf((char) 250) + 1, message.length()));
							else
							{
								//reconnect after these rcon commands
								if (message.indexOf("Rcon from") >= 0)
								{
									line = reader.readLine();
									// Matching is by substring, so any line containing status, or
									// map followed by a space, also triggers the restart; only the
									// listed case variants match.
									if (line != null && (line.indexOf("dvarDump") >= 0 ||line.indexOf("dvardump") >= 0
									||line.indexOf("dvarList") >= 0 || line.indexOf("dvarlist") >= 0 ||
									line.indexOf("cmdlist") >= 0 || line.indexOf("cmdList") >= 0 ||
									line.indexOf("map_rotate") >= 0 ||
									line.indexOf("map_restart") >= 0 ||
									line.indexOf("fast_restart") >= 0 ||
									line.indexOf("map ") >= 0 ||
									line.indexOf("status") >= 0))
									{
										// Destroys the process, waits two seconds and runs
										// connect() again; chatPanePending is false by now, so no
										// second pane is created.
										terminateProcess();
										sleep(2000);
										connect();
									}
								}
							}
						}
					}
				}
				kill();
			}
			catch(IOException e)
			{
				rcon.setShowProgressBar(false);
				rcon.showOkDialog("PBUCON Error Code 180: This is a fatal error. You may need to restart ModernRcon.");
				System.err.println(e);
			}
			catch(InterruptedException e)
			{
				rcon.setShowProgressBar(false);
				rcon.showOkDialog("PBUCON Error Code 190: This is a fatal error. \nPlease report this to rconforum.example");
			}
		}
		else
		{
			kill();
		}
	}
}
