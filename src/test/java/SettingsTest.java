/*
 * Checks that the Gametypes and Basic Settings tabs show the values the game server reported at
 * connect, and that they send a set command only for a value the user changed. Each test first
 * clears the commands received during connect. sets() then picks out only the set commands from a
 * copy of the received list.
 */
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/** Jobs 7 and 8: the Gametypes and Basic Settings tabs send only what was changed. */
public class SettingsTest extends ConnectedTest
{

	@Before
	public void setUp() throws Exception
	{
		game.received.clear();
	}

	private List<String> sets()
	{
		List<String> sets = new ArrayList<String>();
		for (String command : new ArrayList<String>(game.received))
		{
			if (command.startsWith("set "))
			{
				sets.add(command);
			}
		}
		return sets;
	}

	@Test
	public void aGametypeShowsTheServersValuesAndSendsTheChangedOne() throws Exception
	{
		JComboBox<?> gametype = Harness.get(rcon, "gametypeEditCombo");
		Harness.onEdt(() -> gametype.setSelectedItem("Sabotage"));
		// Field 6 of the Sabotage form is scr_sab_bombtimer, named in its label's tooltip; 30 and
		// 2.5 are the values the game server reported.
		assertEquals("scr_sab_bombtimer", ((JLabel) Harness.get(rcon, "gametypeLabel6")).getToolTipText());
		JTextField bombTimer = Harness.get(rcon, "gametypeValue6");
		assertEquals("30", bombTimer.getText());
		assertEquals("2.5", ((JTextField) Harness.get(rcon, "gametypeValue7")).getText());

		Harness.onEdt(() -> bombTimer.setText("45"));
		Harness.click(rcon, "sendConfigButton");
		assertEquals(Arrays.asList("set scr_sab_bombtimer 45"), sets());

		// A second send with nothing changed sends no set and reports no modifications, so the
		// sent value now counts as the server's value.
		Harness.click(rcon, "sendConfigButton");
		assertEquals(1, sets().size());
		assertEquals("No modifications were made!", label("statusLabel"));
	}

	@Test
	public void basicSettingsShowTheServersValuesAndSendTheChangedOne() throws Exception
	{
		BasicSettingsTabPanel panel = Harness.get(rcon, "basicSettingsPanel");
		// In order: max health, sprint time, killcam, hardcore and spectate type, as read from the
		// server.
		assertEquals(Arrays.asList("100", "4", "1", "0", "1"), Arrays.asList(panel.get_scr_player_maxhealth(), panel.get_scr_player_sprinttime(),
				panel.get_scr_game_allowkillcam(), panel.get_scr_hardcore(), panel.get_scr_game_spectatetype()));

		JButton send = Harness.get(panel, "saveSettingsButton");
		Harness.onEdt(() -> send.doClick());
		// The send runs on a thread that the window keeps as progressBar; joining it waits, up to
		// 30 seconds, until the send is done.
		Thread progress = Harness.get(rcon, "progressBar");
		progress.join(30000);
		// An unchanged panel sends nothing and says so.
		assertEquals("No modifications were made!", label("statusLabel"));

		JCheckBox hardcore = Harness.get(panel, "hardcoreCheckBox");
		Harness.onEdt(() -> hardcore.setSelected(true));
		Harness.onEdt(() -> send.doClick());
		Harness.<Thread>get(rcon, "progressBar").join(30000);
		assertEquals(Arrays.asList("set scr_hardcore 1"), sets());
	}
}
