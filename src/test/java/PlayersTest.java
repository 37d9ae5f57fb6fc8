/*
 * Tests the Players tab and the automatic refresh of the player and PunkBuster tables against the
 * game's three players. Actions pick a row by name, and the commands they send use that row's
 * client number from column 0. Kicks and bans drop the player from both tables at once. The second
 * test lets the auto-update timer follow a kick made outside the window. It then checks that a
 * tick does not block the event thread once the server is gone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.Timer;

import org.junit.Before;
import org.junit.Test;

/** Jobs 4 and 5: the Players tab, and the automatic update of the player lists. */
public class PlayersTest extends ConnectedTest
{
	private JTable players;
	private JTable pb;

	@Before
	public void setUp() throws Exception
	{
		// Runs after ConnectedTest's @Before, whose prepare made the folder, so exactly one save
		// can be counted.
		Harness.empty("Player List Saves");
		players = Harness.get(rcon, "playersTable");
		pb = Harness.get(rcon, "pbTable");
	}

	@Test
	public void thePlayersTabListsKicksBansMessagesAndSaves() throws Exception
	{
		assertEquals(Arrays.asList("AlphaDog", "Bravo", "CharlieFox"), Harness.names(players));
		Harness.select(players, "AlphaDog");
		int row = players.getSelectedRow();
		// Row values in column order; the second column is the name that select and names match
		// on.
		assertEquals(Arrays.asList("0", "AlphaDog", "192.0.2.11", "12", "48"), Arrays.asList(players.getValueAt(row, 0),
				players.getValueAt(row, 1), players.getValueAt(row, 2), players.getValueAt(row, 3), players.getValueAt(row, 4)));

		Harness.click(rcon, "savePlayerListButton");
		File[] saved = new File("Player List Saves").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().startsWith("Player List "));
		// Saved rows are tab-separated and start with a tab.
		assertTrue(new String(Files.readAllBytes(saved[0].toPath())).contains("\t0\tAlphaDog\t192.0.2.11\t12\t48"));

		Harness.click(rcon, "msgPlayerButton");
		Harness.type(rcon, "privateMessageField", "stop camping");
		Harness.click(rcon, "sendPrivateButton");
		// tell addresses the selected player by client number 0, with the text in quotes.
		assertTrue(game.received.contains("tell 0 \"stop camping\""));

		Harness.select(players, "Bravo");
		Harness.click(rcon, "kickPlayerButton");
		Harness.select(players, "AlphaDog");
		Harness.click(rcon, "banPlayerButton");
		// Bravo is client 1 and AlphaDog client 0, and each one leaves both tables.
		assertTrue(game.received.containsAll(Arrays.asList("clientkick 1", "banclient 0")));
		assertEquals(Arrays.asList("CharlieFox"), Harness.names(players));
		assertEquals(Arrays.asList("CharlieFox"), Harness.names(pb));

		Harness.select(players, "CharlieFox");
		Harness.click(rcon, "tempBanButton");
		Harness.click(rcon, "kickAllButton");
		// kick all empties both tables.
		assertTrue(game.received.containsAll(Arrays.asList("tempbanclient 2", "kick all")));
		assertEquals(0, players.getRowCount());
		assertEquals(0, pb.getRowCount());

		int sent = game.received.size();
		Harness.click(rcon, "kickPlayerButton"); // no row selected: nothing to kick
		assertEquals(sent, game.received.size());
	}

	@Test
	public void theListsFollowTheServerWhileAutoUpdateIsTicked() throws Exception
	{
		JSpinner seconds = Harness.get(rcon, "playersRefreshSpinner");
		Harness.onEdt(() -> seconds.setValue(5));
		Harness.click(rcon, "autoUpdatePlayersCheckBox");
		// Ticking the players' auto-update must also tick the PunkBuster one.
		assertTrue(((JCheckBox) Harness.get(rcon, "autoUpdatePbCheckBox")).isSelected());

		CODRcon.send("127.0.0.1", game.port, "secret", "clientkick 1"); // another admin kicks Bravo
		// With a 5-second period, the timer gets two ticks within 10 seconds to catch the kick.
		assertTrue(Harness.waitFor(() -> players.getRowCount() == 2 && pb.getRowCount() == 2, 10000));
		assertFalse(Harness.names(players).contains("Bravo"));

		// A server that stops answering holds up no tick on the event thread.
		game.stop();
		// Waiting for the process to exit makes sure nothing answers the next request.
		game.process.waitFor();
		Timer timer = Harness.get(Harness.get(rcon, "playerListUpdater"), "updateTimer");
		long start = System.currentTimeMillis();
		// Runs the timer's first listener by hand on the event thread, with a null event, and
		// times it.
		Harness.onEdt(() -> timer.getActionListeners()[0].actionPerformed(null));
		assertTrue(System.currentTimeMillis() - start < 1000);

		Harness.click(rcon, "autoUpdatePlayersCheckBox");
		// Unticking stops the update timer.
		assertFalse(timer.isRunning());
	}
}
