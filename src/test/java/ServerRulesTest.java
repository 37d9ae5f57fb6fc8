/*
 * Tests rules that need a window already connected to the test game server that ConnectedTest
 * provides. They cover parsing status text into the players table, the message rotation timer, and
 * how the message center and the player auto-updater give up when the server stops answering or
 * changes its rcon password. Silencing stops the game server and binds a UDP socket on its port
 * that never replies. The @After method closes that socket.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

/** Rules the jobs rest on that need a connected window: status rows, the message timer, failures. */
public class ServerRulesTest extends ConnectedTest
{
	/**
	 * Only the first row is a player to keep; the second is plain text, and the third is spaced
	 * differently and has a guid that is not 32 hex characters.
	 */
	private static final String STATUS = "map: mp_bog\n"
			+ "num score ping guid                             name            lastmsg address               qport rate\n"
			+ "--- ----- ---- -------------------------------- --------------- ------- --------------------- ----- -----\n"
			+ "  3    15   40 0123456789abcdef0123456789abcdef ^1Red^7Fox^7          0 192.0.2.30:28960       1234 25000\n"
			+ "this row is not a player\n"
			+ "  4     2   50 not-a-guid Bad^7 0 192.0.2.31:28960 1 1\n";

	private DatagramSocket silent;

	@After
	public void closeTheSilentSocket()
	{
		if (silent != null)
		{
			silent.close();
		}
	}

	private List<String> row(JTable table, int row)
	{
		List<String> cells = new ArrayList<String>();
		for (int column = 0; column < table.getColumnCount(); column++)
		{
			cells.add(table.getValueAt(row, column).toString());
		}
		return cells;
	}

	/** The server stops answering: its port is held by a socket that never replies. */
	private void silenceTheServer() throws Exception
	{
		// Waits for the game server's process to end, so its port is free before it is bound
		// again.
		game.stop();
		game.process.waitFor();
		silent = new DatagramSocket(game.port);
	}

	/** The server comes back with another rcon password. */
	private void changeThePassword() throws Exception
	{
		silent.close();
		// The new game server reuses the port the window is connected to.
		game = new Harness.GameStandIn(game.port, "changed");
	}

	@Test
	public void bothStatusParsersSkipOtherRowsDropThePortAndRefuseALineWithoutMap() throws Exception
	{
		JTable players = Harness.get(rcon, "playersTable");
		// Slot, the name with its colour codes removed, the address without its port, score, and
		// ping.
		List<String> redFox = Arrays.asList("3", "RedFox", "192.0.2.30", "15", "40");
		// Text without a map line is refused and leaves the three rows from the connect in place.
		assertFalse(rcon.parseStatus("Unknown command \"status\"\n"));
		assertEquals(3, players.getRowCount());
		assertTrue(rcon.parseStatus(STATUS));
		assertEquals(1, players.getRowCount());
		assertEquals(redFox, row(players, 0));
		assertEquals("mp_bog", ((JLabel) Harness.get(rcon, "currentMapLabel")).getText());

		// PlayerListUpdater has its own private status parser, reached here by reflection, and it
		// must give the same results as the window's parser.
		Method parse = PlayerListUpdater.class.getDeclaredMethod("parseStatus", String.class);
		parse.setAccessible(true);
		PlayerListUpdater updater = Harness.get(rcon, "playerListUpdater");
		// Empties the table first with a status that has a map line but no players, so the row
		// seen after the updater's parse comes from that parse.
		rcon.parseStatus("map: mp_crash\nnum\n---\n");
		assertEquals(false, parse.invoke(updater, "Unknown command \"status\"\n"));
		assertEquals(true, parse.invoke(updater, STATUS));
		assertEquals(Arrays.asList(redFox), Arrays.asList(row(players, 0)));
		// The clients label counts the parsed players against the same limit of 18 shown at
		// connect.
		assertEquals("1 / 18", ((JLabel) Harness.get(rcon, "clientsLabel")).getText());
	}

	@Test
	public void theMessageTimerSendsEveryIntervalTicksAndWrapsToTheFirstMessage() throws Exception
	{
		MessageCenter center = new MessageCenter("127.0.0.1", game.port, "secret", rcon);
		// Starting and then stopping at once sets the two messages and the interval of 2, leaving
		// only the ticks driven by hand below.
		center.startRotation(new ArrayList<String>(Arrays.asList("first", "second")), 2);
		center.stopRotation();
		MessageTimerListener timer = new MessageTimerListener(center);
		JLabel counter = Harness.get(rcon, "counterValueLabel");
		List<String> counts = new ArrayList<String>();
		for (int tick = 0; tick < 7; tick++)
		{
			timer.actionPerformed(null);
			counts.add(counter.getText());
		}
		// With interval 2 the counter alternates 1 and 0, and the ticks that show 0 (the 2nd, 4th
		// and 6th) send first, second and then first again.
		assertEquals(Arrays.asList("1", "0", "1", "0", "1", "0", "1"), counts);
		List<String> says = new ArrayList<String>(game.received);
		says.removeIf(command -> !command.startsWith("say "));
		assertEquals(Arrays.asList("say first", "say second", "say first"), says);
	}

	@Test
	public void theMessageCenterStopsAfterTheFourthTimeoutButAtOnceOnABadPassword() throws Exception
	{
		Harness.type(rcon, "messageArea", "first");
		// A long interval keeps the timer itself from sending during the test, so sendMessage is
		// called directly.
		Harness.type(rcon, "messageIntervalField", "999");
		Harness.click(rcon, "startMessagesButton");
		JButton start = Harness.get(rcon, "startMessagesButton");
		MessageCenter center = Harness.get(rcon, "messageCenter");

		silenceTheServer();
		// Three timeouts in a row leave the rotation running; the fourth stops it and shows the
		// error.
		for (int timeout = 1; timeout <= 3; timeout++)
		{
			center.sendMessage();
			assertEquals("Stop", start.getText());
		}
		center.sendMessage();
		assertEquals("Start", start.getText());
		assertTrue(lastDialog().startsWith("Message Center Error: \nServer did not respond in time..."));

		// With a wrong password, the rotation stops on the first failure.
		changeThePassword();
		Harness.click(rcon, "startMessagesButton");
		center.sendMessage();
		assertEquals("Start", start.getText());
		assertTrue(lastDialog().contains("Invalid Password."));
	}

	@Test
	public void thePlayerUpdaterWaitsForPopupsAndStopsAfterTheFourthTimeoutButAtOnceOnABadPassword() throws Exception
	{
		JSpinner seconds = Harness.get(rcon, "playersRefreshSpinner");
		Harness.onEdt(() -> seconds.setValue(999));
		Harness.click(rcon, "autoUpdatePlayersCheckBox");
		JCheckBox ticked = Harness.get(rcon, "autoUpdatePlayersCheckBox");
		PlayerListUpdater updater = Harness.get(rcon, "playerListUpdater");

		int sent = game.received.size();
		// While a popup is showing, the updater sends nothing at all.
		rcon.setShowPopup(true);
		updater.updateList();
		assertEquals(sent, game.received.size());
		rcon.setShowPopup(false);

		silenceTheServer();
		// As with the message center, three timeouts keep the box ticked and the fourth unticks
		// it.
		for (int timeout = 1; timeout <= 3; timeout++)
		{
			updater.updateList();
			assertTrue(ticked.isSelected());
		}
		updater.updateList();
		assertFalse(ticked.isSelected());
		assertTrue(lastDialog().startsWith("Player AutoUpdater Error: \nServer did not respond in time..."));

		changeThePassword();
		Harness.click(rcon, "autoUpdatePlayersCheckBox");
		updater.updateList();
		assertFalse(ticked.isSelected());
		assertTrue(lastDialog().contains("Invalid Password."));
	}
}
