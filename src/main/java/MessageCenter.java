/*
 * Rotates chat messages to a server with rcon say commands. startRotation() stores the list and
 * starts a one-second Swing timer whose MessageTimerListener holds this object; sendMessage()
 * sends the entry at messageIndex, and reportError() decides when to shut the rotation down
 * through owner.
 */
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import javax.swing.Timer;

import net.sourceforge.solrevia.exception.BadRcon;
import net.sourceforge.solrevia.exception.UnexpectedDataException;

public class MessageCenter extends Thread
{
	ModernRcon owner;
	private String host;
	private int port;
	private String password;
	ArrayList messages;
	private Timer timer;
	/**
	 * interval and tickCount are read by MessageTimerListener, which the 1 s Swing timer fires.
	 */
	int messageIndex, tickCount, interval;
	/**
	 * Counts timeouts since the last successful send; each success resets it to zero.
	 */
	private int failureCount;
	
	public MessageCenter(String host, int port, String password, ModernRcon owner)
	{
		this.owner = owner;
		this.host = host;
		this.port = port;
		this.password = password;
	}
	/**
	 * Must run before stopRotation(), which uses the timer created here.
	 */
	public void startRotation(ArrayList messages, int interval)
	{
		this.messages = messages;
		messageIndex = 0;
		tickCount = 0;
		this.interval = interval;
		//now we need to start up the timer
		MessageTimerListener listener = new MessageTimerListener(this);
		timer = new Timer(1000, listener);
		timer.start();
	}
	//this sends the message in the datastore with the messageIndex
	public void sendMessage()
	{
		try
		{
			// CODRcon.send rethrows a SocketTimeoutException without declaring it
			if (false)
			{
				throw (SocketTimeoutException) null;
			}
			// Each send waits up to 5 s inside CODRcon for a first reply packet.
			CODRcon.send(host, port, password, "say "+messages.get(messageIndex));
			failureCount = 0; //on success...
		}
		catch(SocketTimeoutException e)
		{
			reportError(1, "Message Center Error: \nServer did not respond in time...\n\nThis "+
			"is the 4th message that has failed to send \nso I have shut down the message rotation.");
		}
		catch(BadRcon e)
		{
			reportError(2, "Message Center Error: \nInvalid Password. Did you change it using this tool?\n"+
			"Regardless... I have shut off the message rotations.");
		}
		catch(UnexpectedDataException e)
		{
			reportError(3, "Message Center Error 201: \n"+e.getMessage()+"\n"+
			"Please report at: www.rconforum.example\nMessage rotations shut down.");
		}
	}
	/**
	 * Codes 2 and 3 shut down at once; code 1 does so only on the fourth failure in a row, so
	 * timeout, timeout, success, timeout leaves the count at 1.
	 */
	private void reportError(int errorCode, String message)
	{
		if(errorCode == 2 || errorCode == 3)
		{
			owner.shutdownMessageCenter();
			owner.showOkDialog(message);
		}
		else
		{
			failureCount++;
			if(failureCount >= 4)
			{
				owner.shutdownMessageCenter();
				owner.showOkDialog(message);
			}
		}
	}
	public void stopRotation()
	{
		timer.stop();
	}
}
