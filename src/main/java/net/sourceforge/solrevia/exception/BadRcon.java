package net.sourceforge.solrevia.exception;

/**
 * Thrown when the server answers that the rcon password is wrong.
 */
public class BadRcon extends Exception
{
	/**
	 * Takes no arguments, so every instance carries the same fixed message.
	 */
	public BadRcon()
	{
		super("Invalid rcon password.");
	}
}
