import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;

/** Each test gets a fresh game stand-in and a window connected to it. */
public abstract class ConnectedTest
{
	protected Harness.GameStandIn game;
	protected ModernRcon rcon;

	@Before
	public void connect() throws Exception
	{
		// The tests pass the same password, "secret", to CODRcon.send.
		game = new Harness.GameStandIn("secret");
		rcon = Harness.connected(game);
	}

	@After
	public void closeWindowAndServer()
	{
		Harness.close(rcon);
		game.stop();
	}

	protected String lastDialog()
	{
		// dialogs is cleared when the window opens, so this throws if no dialog has appeared
		// since.
		return Harness.dialogs.get(Harness.dialogs.size() - 1);
	}

	protected String label(String name)
	{
		return ((JLabel) Harness.get(rcon, name)).getText();
	}
}
