/*
 * Drives the main window through a whole saved-server cycle against a local test game server: it
 * connects with the save box ticked, reopens the window to find and connect to the saved entry,
 * and then removes it. A second test checks the error dialog shown when the entry's file has gone
 * before removal. Each test starts from an empty Servers folder, and tearDown closes the window
 * and stops the game server.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTree;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 3: servers saved on connect, listed at the next start, connected to and removed. */
public class SavedServersTest
{
	private Harness.GameStandIn game;
	private ModernRcon rcon;

	@Before
	public void setUp() throws Exception
	{
		Harness.prepare();
		Harness.empty("Servers");
		game = new Harness.GameStandIn("secret");
	}

	@After
	public void tearDown()
	{
		Harness.close(rcon);
		game.stop();
	}

	private void selectSavedServer() throws Exception
	{
		JTree servers = Harness.get(rcon, "serversTree");
		// Both steps run on the event dispatch thread, as Swing requires for component changes;
		// row 0 is the only saved server in these tests.
		Harness.onEdt(() -> servers.setSelectionRow(0));
		Harness.onEdt(() -> rcon.changeSavedServerSelection()); // what a click on the list does
	}

	private String text(String field)
	{
		return ((JTextComponent) Harness.get(rcon, field)).getText();
	}

	@Test
	public void aServerIsSavedListedConnectedToAndRemoved() throws Exception
	{
		rcon = Harness.window();
		Harness.type(rcon, "hostField", "127.0.0.1");
		Harness.type(rcon, "portField", game.port + "");
		Harness.type(rcon, "passwordField", "secret");
		Harness.click(rcon, "saveServerCheckBox");
		Harness.click(rcon, "connectButton");
		Harness.close(rcon);

		// The file is named from the host, a dot, the port and .svr; its first line holds the
		// label and its fourth line holds the encoded password after the "Rcon Password: " prefix.
		File file = new File("Servers/127.0.0.1." + game.port + ".svr");
		List<String> lines = Files.readAllLines(file.toPath());
		assertEquals("Label: 127.0.0.1:" + game.port, lines.get(0));
		String stored = lines.get(3).substring("Rcon Password: ".length());
		// The password is not stored as typed, but it decodes back to it.
		assertNotEquals("secret", stored);
		assertEquals("secret", rcon.decryptPass(stored));

		rcon = Harness.window();
		selectSavedServer();
		assertEquals("127.0.0.1:" + game.port, text("savedLabelField"));
		assertEquals("127.0.0.1", text("savedHostField"));
		assertEquals(game.port + "", text("savedPortField"));
		assertEquals("secret", text("savedPasswordField"));
		// Commands from the earlier connect are cleared, so the check below sees only what the
		// saved-server connect sent.
		game.received.clear();
		Harness.click(rcon, "connectSavedButton");
		assertTrue(game.received.contains("dvarlist"));
		assertNotNull(Harness.get(rcon, "tabbedPane"));
		Harness.close(rcon);

		rcon = Harness.window();
		selectSavedServer();
		Harness.click(rcon, "removeServerButton");
		// Removing deletes the file and also empties the tree.
		assertFalse(file.exists());
		assertEquals(0, ((JTree) Harness.get(rcon, "serversTree")).getRowCount());
	}

	@Test
	public void removingAServerWhoseFileIsGoneSaysSo() throws Exception
	{
		// Writes a saved server file by hand in the same four-line format that a connect writes.
		Files.write(new File("Servers/127.0.0.1.1.svr").toPath(), ("Label: old\nIP: 127.0.0.1\nPort: 1\nRcon Password: " + new ModernRcon().encryptPass("x") + "\n").getBytes());
		rcon = Harness.window();
		selectSavedServer();
		// The file is deleted after the window has listed it, so the entry is still shown when
		// remove is clicked.
		new File("Servers/127.0.0.1.1.svr").delete();
		Harness.click(rcon, "removeServerButton");

		assertTrue(Harness.dialogs.get(Harness.dialogs.size() - 1).startsWith("A terrible error has occurred"));
	}
}
