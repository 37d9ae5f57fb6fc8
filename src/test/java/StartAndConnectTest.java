/*
 * Starts the window, connects through quick connect to a local test game server, and checks what
 * is shown. At start the window must list the saved servers; after a connect it must show the tabs
 * and the server details; a wrong password or an unknown host must give a single error dialog and
 * no tabs. Each test begins with an empty Servers folder and a new game server whose password is
 * secret.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 1 and 2: the program starts, and connects to a server. */
public class StartAndConnectTest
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

	private void quickConnect(String host, String password) throws Exception
	{
		// Closes the window of an earlier call, if there is one, so each connect starts in a new
		// window.
		Harness.close(rcon);
		rcon = Harness.window();
		Harness.type(rcon, "hostField", host);
		Harness.type(rcon, "portField", game.port + "");
		Harness.type(rcon, "passwordField", password);
		Harness.click(rcon, "connectButton");
	}

	@Test
	public void startShowsQuickConnectAndTheSavedServers() throws Exception
	{
		// A hand-written saved server file; the tree shows its label, not its address.
		PrintWriter file = new PrintWriter("Servers/127.0.0.1.28960.svr");
		file.println("Label: My server");
		file.println("IP: 127.0.0.1");
		file.println("Port: 28960");
		file.println("Rcon Password: " + new ModernRcon().encryptPass("secret"));
		file.close();

		rcon = Harness.window();

		assertEquals("ModernRcon", rcon.getMain().getTitle());
		JPanel quickConnect = Harness.get(rcon, "quickConnectPanel");
		assertEquals("Quick Connect", ((TitledBorder) quickConnect.getBorder()).getTitle());
		JTree servers = Harness.get(rcon, "serversTree");
		assertEquals(1, servers.getRowCount());
		assertEquals("My server", servers.getPathForRow(0).getLastPathComponent().toString());
	}

	@Test
	public void connectReadsTheServerAndBuildsTheTabs() throws Exception
	{
		quickConnect("127.0.0.1", "secret");

		// Connecting sends dvarlist, dvardump and status.
		assertTrue(game.received.containsAll(java.util.Arrays.asList("dvarlist", "dvardump", "status")));
		assertEquals(9, ((JTabbedPane) Harness.get(rcon, "tabbedPane")).getTabCount());
		// The hostname is shown with its colour codes removed.
		assertEquals("Stand-in Test Server", ((JLabel) Harness.get(rcon, "hostnameLabel")).getText());
		assertEquals("3 / 18", ((JLabel) Harness.get(rcon, "clientsLabel")).getText());
		assertEquals("Yes", ((JLabel) Harness.get(rcon, "punkbusterLabel")).getText());
		assertEquals("Team Deathmatch", ((JLabel) Harness.get(rcon, "serverGametypeLabel")).getText());
	}

	@Test
	public void aWrongPasswordOrAnUnknownHostIsRefusedWithoutTabs() throws Exception
	{
		quickConnect("127.0.0.1", "guess");

		// Each check lists exactly one dialog, so the first error no longer appears in
		// Harness.dialogs once the window is made again.
		assertEquals("[Error: Invalid Password]", Harness.dialogs.toString());
		assertNull(Harness.get(rcon, "tabbedPane"));

		// .invalid is a reserved top-level name that never resolves, and the program reports it as
		// a server that did not respond in time.
		quickConnect("no.such.host.invalid", "secret");

		assertEquals("[Error: server did not respond in time...\nTry again.]", Harness.dialogs.toString());
		assertNull(Harness.get(rcon, "tabbedPane"));
	}
}
