/*
 * Covers the Maps and Map Rotation tabs. Map changes are checked three ways: the commands the game
 * logged, the current map label, and the path of the map picture. The rotation test builds a
 * rotation from the two combo boxes and sends it. It then edits the shown rotation by hand and
 * reads it back from the server over rcon.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;

import org.junit.Test;

/** Jobs 9 and 10: the Maps and Map Rotation tabs. */
public class MapsTest extends ConnectedTest
{

	private String picture()
	{
		// The image panel keeps the path of the picture it shows in a field named path.
		return Harness.get(Harness.get(rcon, "mapImagePanel"), "path");
	}

	@Test
	public void mapsAreLoadedRestartedAndRotated() throws Exception
	{
		JList<?> maps = Harness.get(rcon, "mapList");
		JComboBox<?> gametype = Harness.get(rcon, "gametypeCombo");
		Harness.onEdt(() -> maps.setSelectedValue("mp_bog", true));
		Harness.onEdt(() -> gametype.setSelectedItem("Deathmatch"));
		Harness.click(rcon, "loadMapButton");
		// Loading must send both the gametype and the map; containsAll does not check their order.
		assertTrue(game.received.containsAll(Arrays.asList("set g_gametype dm", "map mp_bog")));
		assertEquals("mp_bog", label("currentMapLabel"));
		assertEquals("images/mp_bog.jpg", picture());
		assertEquals("Deathmatch", ((JLabel) Harness.get(rcon, "serverGametypeLabel")).getText());

		Harness.click(rcon, "restartMapButton");
		Harness.click(rcon, "fastRestartButton");
		Harness.click(rcon, "nextMapButton");
		assertTrue(game.received.containsAll(Arrays.asList("map_restart", "fast_restart", "map_rotate")));
		assertEquals("mp_crash", label("currentMapLabel")); // the first map of the server's rotation
		assertEquals("images/mp_crash.jpg", picture());

		Harness.type(rcon, "customMapField", "mp_nowhere");
		Harness.click(rcon, "loadMapButton");
		assertTrue(game.received.contains("map mp_nowhere"));
		// A map the server cannot find gives a dialog and leaves the current map label as it was.
		assertEquals("Cannot find map \"mp_nowhere\"", Harness.dialogs.get(Harness.dialogs.size() - 1));
		assertEquals("mp_crash", label("currentMapLabel"));
	}

	@Test
	public void theRotationIsBuiltOrEditedAndSent() throws Exception
	{
		JTextArea shown = Harness.get(rcon, "mapRotationArea");
		JTextArea built = Harness.get(rcon, "newRotationArea");
		// The rotation shown right after connecting.
		assertEquals("gametype war map mp_crash gametype dm map mp_backlot gametype sd map mp_strike", shown.getText());

		JComboBox<?> map = Harness.get(rcon, "rotationMapCombo");
		JComboBox<?> gametype = Harness.get(rcon, "rotationGametypeCombo");
		Harness.onEdt(() -> map.setSelectedItem("mp_farm"));
		Harness.click(rcon, "addRotationButton");
		// Clear must empty the built rotation, discarding the entry just added.
		Harness.click(rcon, "clearRotationButton");
		assertEquals("", built.getText());
		Harness.onEdt(() -> gametype.setSelectedItem("Sabotage"));
		Harness.click(rcon, "addRotationButton");
		Harness.onEdt(() -> map.setSelectedItem("mp_bog"));
		Harness.click(rcon, "addRotationButton");
		Harness.click(rcon, "sendRotationButton");
		// Each added entry is "gametype <code> map <name> " with a trailing space; Sabotage
		// becomes sab, and the map combo still holds mp_farm for the first of the two entries.
		String rotation = "gametype sab map mp_farm gametype sab map mp_bog ";
		// The built rotation is sent as both sv_mapRotationCurrent and sv_mapRotation, and is then
		// shown.
		assertTrue(game.received.containsAll(Arrays.asList("set sv_mapRotationCurrent \"" + rotation + "\"", "set sv_mapRotation \"" + rotation + "\"")));
		assertEquals(rotation, shown.getText());

		Harness.click(rcon, "manualEditCheckBox");
		// Ticking manual edit enables the shown rotation area for typing.
		assertTrue(((JCheckBox) Harness.get(rcon, "manualEditCheckBox")).isSelected() && shown.isEnabled());
		Harness.onEdt(() -> shown.setText("gametype koth map mp_strike"));
		Harness.click(rcon, "updateRotationButton");
		assertTrue(game.received.containsAll(Arrays.asList("set sv_mapRotationCurrent \"gametype koth map mp_strike\"", "set sv_mapRotation \"gametype koth map mp_strike\"")));
		// The reply has the form "sv_mapRotation" is: "value^7", as in the console test. Splitting
		// on quotes puts the value at index 3, and removing ^7 leaves the text as typed, which
		// shows the server kept it.
		assertEquals("gametype koth map mp_strike", CODRcon.send("127.0.0.1", game.port, "secret", "sv_mapRotation").split("\"")[3].replace("^7", ""));
	}
}
