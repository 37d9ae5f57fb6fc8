/*
 * Tests the PunkBuster tab with Bravo as the chosen player: copying the GUID, screenshot requests
 * with their 30-second limit, saving the list, a timed kick with a reason, and a GUID ban.
 * Commands use the slot number from column 0. Bans drop the player from both the PunkBuster table
 * and the players table.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JSpinner;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

/** Job 6: the PunkBuster tab. */
public class PunkBusterTest extends ConnectedTest
{

	@Before
	public void setUp() throws Exception
	{
		Harness.empty("PB List Saves");
	}

	@Test
	public void thePunkBusterTabKicksBansTakesScreenshotsSavesAndCopies() throws Exception
	{
		JTable pb = Harness.get(rcon, "pbTable");
		Harness.select(pb, "Bravo");
		int row = pb.getSelectedRow();
		// The columns are slot number, name and GUID.
		assertEquals(Arrays.asList("2", "Bravo", "0a1b2c3d4e5f60718293a4b5c6d7e8f9"), Arrays.asList(pb.getValueAt(row, 0), pb.getValueAt(row, 1), pb.getValueAt(row, 2)));

		Harness.click(rcon, "copyGuidButton");
		// Copy GUID must leave exactly the GUID on the system clipboard as plain text.
		assertEquals("0a1b2c3d4e5f60718293a4b5c6d7e8f9", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

		Harness.click(rcon, "screenshotButton");
		assertTrue(game.received.contains("pb_sv_getss 2"));
		assertEquals("Screenshot pb000001.png saved to server.", lastDialog());
		Harness.click(rcon, "screenshotButton");
		// A second request for the same player within 30 seconds is answered with this refusal.
		assertEquals("Request ignored... \nLess than 30 seconds have passed since last request.", lastDialog());
		Harness.click(rcon, "screenshotAllButton");
		// The request to everyone is pb_sv_getss with no slot number.
		assertTrue(game.received.contains("pb_sv_getss"));
		assertTrue(lastDialog().startsWith("Requested a screenshot from everyone."));

		Harness.click(rcon, "pbSaveListButton");
		File[] saved = new File("PB List Saves").listFiles();
		assertEquals(1, saved.length);
		assertTrue(new String(Files.readAllBytes(saved[0].toPath())).contains("\t2\tBravo\t0a1b2c3d4e5f60718293a4b5c6d7e8f9"));

		Harness.click(rcon, "pbKickButton");
		Harness.type(rcon, "reasonField", "camping");
		JSpinner minutes = Harness.get(rcon, "durationSpinner");
		Harness.onEdt(() -> minutes.setValue(5));
		Harness.click(rcon, "confirmButton");
		// The kick carries slot 2, the 5 from the duration spinner and the quoted reason.
		assertTrue(game.received.contains("pb_sv_kick 2 5 \"camping\""));

		Harness.select(pb, "AlphaDog");
		Harness.click(rcon, "pbBanButton");
		Harness.type(rcon, "reasonField", "aimbot");
		Harness.click(rcon, "confirmButton");
		// The ban names AlphaDog's GUID rather than a slot, and gives the reason twice in quotes.
		assertTrue(game.received.contains("pb_sv_banGUID 4f1c2a9e7b3d4c8e9a0b1c2d3e4f5a6b \"aimbot\" \"aimbot\""));
		assertEquals(Arrays.asList("CharlieFox"), Harness.names(pb));
		assertEquals(Arrays.asList("CharlieFox"), Harness.names((JTable) Harness.get(rcon, "playersTable")));

		int sent = game.received.size();
		Harness.click(rcon, "screenshotButton"); // no row selected: no request
		assertEquals(sent, game.received.size());
	}
}
