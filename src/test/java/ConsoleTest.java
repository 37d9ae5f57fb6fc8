/*
 * Exercises the Console tab and Global Refresh against the connected game. Commands go out with
 * Enter or the send button, and their answers land in consoleArea. Up and Down walk the history of
 * sent commands, and blank input is refused without sending. For Global Refresh, commands sent
 * straight over rcon change the server behind the window, and one click must update every label,
 * the map picture, the rotation and the player table.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/** Jobs 13 and 14: the Console tab, and Global Refresh. */
public class ConsoleTest extends ConnectedTest
{

	private void press(JTextField input, int key) throws Exception
	{
		// Calls the window's key handler directly on the event thread with a synthetic
		// KEY_PRESSED, so the test does not depend on keyboard focus.
		Harness.onEdt(() -> rcon.keyPressed(new KeyEvent(input, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED)));
	}

	@Test
	public void theConsoleSendsCommandsShowsAnswersAndRecallsThem() throws Exception
	{
		JTextField input = Harness.get(rcon, "consoleInput");
		JTextArea console = Harness.get(rcon, "consoleArea");
		Harness.onEdt(() -> input.setText("sv_maxclients"));
		press(input, KeyEvent.VK_ENTER);
		Harness.onEdt(() -> input.setText("status"));
		Harness.click(rcon, "sendConsoleButton");
		assertTrue(console.getText().contains("\"sv_maxclients\" is: \"18^7\""));
		assertTrue(console.getText().contains("map: mp_crash\n"));

		// Up gives the newest command first, then older ones; two Downs from the oldest run past
		// the newest and leave the field empty.
		press(input, KeyEvent.VK_UP);
		assertEquals("status", input.getText());
		press(input, KeyEvent.VK_UP);
		assertEquals("sv_maxclients", input.getText());
		press(input, KeyEvent.VK_DOWN);
		press(input, KeyEvent.VK_DOWN);
		assertEquals("", input.getText());

		Harness.click(rcon, "clearConsoleButton");
		assertEquals("", console.getText());
		int sent = game.received.size();
		Harness.onEdt(() -> input.setText("   "));
		press(input, KeyEvent.VK_ENTER);
		assertEquals("Cannot send empty string!", label("statusLabel"));
		// The unchanged count shows the blank command never reached the game.
		assertEquals(sent, game.received.size());
	}

	@Test
	public void globalRefreshShowsWhatChangedOnTheServer() throws Exception
	{
		for (String command : Arrays.asList("set sv_hostname ^2Renamed ^7Host", "set g_gametype sd", "map mp_farm", "clientkick 0",
				"set sv_mapRotation \"gametype sd map mp_farm\""))
		{
			CODRcon.send("127.0.0.1", game.port, "secret", command); // another admin at work
		}
		Harness.click(rcon, "globalRefreshButton");

		// Colour codes such as ^2 and ^7 are stripped from the hostname, sd is shown by its full
		// name, and clientkick 0 leaves 2 of 18 clients.
		assertEquals("Renamed Host", label("hostnameLabel"));
		assertEquals("Search & Destroy", label("serverGametypeLabel"));
		assertEquals("2 / 18", label("clientsLabel"));
		assertEquals("mp_farm", label("currentMapLabel"));
		assertEquals("images/mp_farm.jpg", Harness.get(Harness.get(rcon, "mapImagePanel"), "path"));
		assertEquals("gametype sd map mp_farm", ((JTextArea) Harness.get(rcon, "mapRotationArea")).getText());
		assertEquals(2, ((JTable) Harness.get(rcon, "playersTable")).getRowCount());
		assertEquals("Everything was Refreshed!", label("statusLabel"));
	}
}
