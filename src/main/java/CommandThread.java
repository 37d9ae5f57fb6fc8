/*
 * Sends one rcon command on its own thread through CODRcon.send and passes "command = response" to
 * owner.printResponse; a timeout, bad password or invalid reply only prints a stack trace, so
 * owner is not told.
 */
import java.net.SocketTimeoutException;

import net.sourceforge.solrevia.exception.BadRcon;
import net.sourceforge.solrevia.exception.UnexpectedDataException;

public class CommandThread extends Thread
{
	private String host;
	private String password;
	private int port;
	private String command;
	private CODRcon codRcon;
	private String response;
	private ModernRcon owner;
	
	public CommandThread(String host, int port, String password, String command, ModernRcon owner, CODRcon codRcon)
	{
		this.host = host;
		this.password = password;
		this.port = port;
		this.command = command;
		this.owner = owner;
		this.codRcon = codRcon;
	}
	@Override
	public void run()
	{
		try
		{
			// CODRcon.send rethrows a SocketTimeoutException without declaring it
			if (false)
			{
				throw (SocketTimeoutException) null;
			}
			// Blocks for up to 5 s waiting for the first reply packet, then 600 ms after the last
			// one.
			response = CODRcon.send(host, port, password, command);
			owner.printResponse(command+" = "+response);
		}
		catch(SocketTimeoutException e)
		{
			e.printStackTrace();
		}
		catch(BadRcon e)
		{
			e.printStackTrace();
		}
		catch(UnexpectedDataException e)
		{
			e.printStackTrace();
		}
	}
}
