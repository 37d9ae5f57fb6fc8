/*
 * Checks rules of the program that need no server or network: the saved-password encoding, the
 * command history, dvar parsing, player equality, and the friendly-fire and spectate mappings of
 * the basic settings panel. Each test builds its object directly and asserts only on what that
 * object returns or shows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JRadioButton;

import org.junit.Test;

/** Rules the jobs rest on that need no server. */
public class RulesTest
{
	@Test
	public void theSavedPasswordEncodingGivesThePasswordBack()
	{
		ModernRcon rcon = new ModernRcon();
		// The passwords cover one letter, a space, and punctuation that includes a double quote, a
		// caret and a colon.
		for (String password : Arrays.asList("x", "secret", "two words", "^1!\"#:"))
		{
			String stored = rcon.encryptPass(password);
			// The stored length is 518 plus five per password character, so "x" gives 523 and
			// "secret" gives 548.
			assertEquals(522 + 5 * password.length() - 4, stored.length());
			// Every stored character must be printable ASCII, 32 through 126, because a saved
			// server file reads the value back as part of one text line.
			assertTrue(stored.chars().allMatch(c -> c >= 32 && c <= 126));
			assertEquals(password, rcon.decryptPass(stored));
		}
	}

	@Test
	public void historyGoesBackAndForwardWithAnEmptyEntryAtTheEnd()
	{
		History history = new History();
		// On an empty history both directions give the empty string instead of failing.
		assertEquals("", history.backwards());
		assertEquals("", history.forward());
		history.add("a");
		history.add("b");
		history.add("c");
		List<String> seen = new ArrayList<String>();
		for (int i = 0; i < 4; i++)
		{
			seen.add(history.backwards());
		}
		for (int i = 0; i < 4; i++)
		{
			seen.add(history.forward());
		}
		// Backwards gives c, b, a and then stays on a, the oldest entry; forward then gives b, c
		// and after that the empty entry past the newest, again and again.
		assertEquals(Arrays.asList("c", "b", "a", "a", "b", "c", "", ""), seen);
		history.backwards();
		history.add("d");
		// After stepping back to c, adding d still makes d the newest entry, so the test expects
		// add to return the position to the end.
		assertEquals("d", history.backwards());
	}

	@Test
	public void theDvarListAndDumpKeepTheFirstValueAndReadAnEmptyOneAsZero()
	{
		ModernRcon rcon = new ModernRcon();
		// The list repeats sv_hostname and has an empty g_password; the dump, parsed after it,
		// names sv_hostname a third time.
		rcon.parseDvarList("     sv_hostname \"First\"\n     g_password \"\"\n     sv_hostname \"Second\"\n\n3 total dvars\n");
		rcon.parseDvarDump("======= dvardump ======\n     sv_hostname \"Third\"\n     scr_oldschool \"\"\n     koth_spawnDelay \"60\"\n======= end dvardump =======\n");
		// The first value seen wins over both the later list entry and the dump.
		assertEquals("First", rcon.dvars.get("sv_hostname"));
		assertEquals("0", rcon.dvars.get("g_password"));
		assertEquals("0", rcon.dvars.get("scr_oldschool"));
		assertEquals("60", rcon.dvars.get("koth_spawnDelay"));
		// There are four distinct names; the total line and the dump's marker lines add no
		// entries.
		assertEquals(4, rcon.dvars.size());
	}

	@Test
	public void playersAreEqualByNameAndSlotOnly()
	{
		Player bob = new Player(1, "Bob", "192.0.2.1", "a", 10, 5);
		// Address, guid, score and ping all differ, yet the two players are equal.
		assertTrue(bob.equals(new Player(1, "Bob", "192.0.2.2", "b", 99, 0)));
		assertFalse(bob.equals(new Player(2, "Bob", "192.0.2.1", "a", 10, 5)));
		assertFalse(bob.equals(new Player(1, "Rob", "192.0.2.1", "a", 10, 5)));
		assertFalse(bob.equals("Bob"));
	}

	@Test
	public void friendlyFireAndSpectatingMapBothWays()
	{
		BasicSettingsTabPanel panel = new BasicSettingsTabPanel();
		JRadioButton shared = Harness.get(panel, "sharedDamageRadio");
		for (String type : Arrays.asList("1", "2", "3"))
		{
			// Types 1 to 3 read back unchanged, and each one ticks friendly fire, which enables
			// the shared damage choice.
			panel.set_scr_team_fftype(type);
			assertEquals(type, panel.get_scr_team_fftype());
			assertTrue(panel.friendlyFireCheckBox.isSelected() && shared.isEnabled());
		}
		// The unknown type 7 reads back as 0, with friendly fire off.
		panel.set_scr_team_fftype("7");
		assertEquals("0", panel.get_scr_team_fftype());
		assertFalse(shared.isEnabled());
		panel.friendlyFireCheckBox.doClick(); // the change listener follows the box
		assertTrue(shared.isEnabled());

		List<String> spectate = new ArrayList<String>();
		for (String type : Arrays.asList("0", "1", "2", "9"))
		{
			// Spectate types 0 to 2 read back unchanged, while the unknown 9 reads back as 1.
			panel.set_scr_game_spectatetype(type);
			spectate.add(panel.get_scr_game_spectatetype());
		}
		assertEquals(Arrays.asList("0", "1", "2", "1"), spectate);
	}
}
