package net.sourceforge.solrevia.exception;

/**
 * Thrown when a packet from the server is not an rcon reply (no "print" header).
 */
public class UnexpectedDataException extends Exception
{
	/**
	 * The message is fixed, so nothing about the offending packet is carried.
	 */
	public UnexpectedDataException()
	{
		super("The server sent data that is not an rcon reply.");
	}
}
