/*
 * Drives the chat pane of a window connected to the game process. Before each test a local process
 * is started and this JVM's HTTP proxy properties are pointed at it; the chat is then connected on
 * a free UDP port. Lines typed on the game's console must appear in chatLogArea, and messages sent
 * from the pane must reach the game as say commands. The pbucon process started for the chat must
 * end on disconnect or window close. Login lines in the game's output count pbucon connections,
 * which shows whether a command restarted it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 12 and 16: in-game chat through the pbucon console, and closing the window. */
public class ChatTest extends ConnectedTest
{
	private Process addressPage;
	private JTextArea log;

	@Before
	public void startTheAddressPage() throws Exception
	{
		// Binding port 0 lets the system pick a free TCP port; the socket is closed so the child
		// process can bind that port itself.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		addressPage = new ProcessBuilder("java", Harness.BASE + "/stubs/AddressPage.java", port + "").redirectErrorStream(true).start();
		// Blocks until the process prints its first line, taken as the sign it is up before the
		// proxy properties point at it.
		new BufferedReader(new InputStreamReader(addressPage.getInputStream())).readLine();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port + "");
	}

	@After
	public void stopTheAddressPage()
	{
		// Runs before ConnectedTest's @After, which closes the window and the game.
		addressPage.destroy();
	}

	private void connectTheChat() throws Exception
	{
		Harness.type(rcon, "pbucPortField", Harness.freeUdpPort() + "");
		Harness.click(rcon, "connectUconButton"); // its progress ends when the chat pane is up
		log = Harness.get(rcon, "chatLogArea");
	}

	private long logins()
	{
		// Counts lines of the game's output containing " logged in from "; the tests read one such
		// line per pbucon connection, so a restart makes the count 2.
		return game.output.stream().filter(line -> line.contains(" logged in from ")).count();
	}

	private void shows(String text) throws Exception
	{
		// Polls the chat log for up to 10 seconds, since chat lines arrive from pbucon
		// asynchronously.
		assertTrue(text, Harness.waitFor(() -> log.getText().contains(text), 10000));
	}

	@Test
	public void theChatPaneShowsInGameChatAndSendsMessagesUntilDisconnect() throws Exception
	{
		connectTheChat();
		// Connecting must have registered this console with the game over rcon.
		assertTrue(game.received.contains("pb_sv_UconAdd 3 127.0.0.1 modernrcon-127.0.0.1 modernrcon-127.0.0.1"));
		game.console("Bob: hello there");
		shows("Bob: hello there\n");

		Harness.type(rcon, "chatMessageField", "hi all");
		Harness.click(rcon, "chatSendButton");
		assertTrue(game.received.contains("say hi all"));
		shows("[CONSOLE]: hi all\n");

		Harness.click(rcon, "refreshPlayersButton"); // an rcon status makes the monitor restart pbucon
		// A status request must restart pbucon, seen as a second login line within 15 seconds, and
		// chat must still flow afterwards.
		assertTrue(Harness.waitFor(() -> logins() == 2, 15000));
		game.console("Bob: still here");
		shows("Bob: still here\n");

		// Taken from the monitor before disconnecting, so its end can still be checked afterwards.
		Process pbucon = Harness.get(rcon.chatMonitor, "process");
		Harness.click(rcon, "disconnectButton");
		assertTrue(Harness.waitFor(() -> !pbucon.isAlive(), 5000));
		// After disconnect the chat panel must hold no text area anywhere in its tree.
		assertNull(Harness.find((JPanel) Harness.get(rcon, "chatPanel"), JTextArea.class));
	}

	@Test
	public void onlyChatLinesReachTheChatPaneAndOtherCommandsKeepTheConsole() throws Exception
	{
		connectTheChat();
		// A console echo, a /pb message line and a say sent over rcon must all stay out of the
		// chat log; unlike status, the say must not restart pbucon, so only one login is counted.
		game.console("]pb: a console echo");
		game.console("x->y: a /pb message");
		CODRcon.send("127.0.0.1", game.port, "secret", "say no restart for this");
		game.console("Bob: the only chat");
		shows("Bob: the only chat\n");
		// Exact equality shows nothing else was appended.
		assertEquals("Bob: the only chat\n", log.getText());
		assertEquals(1, logins());
	}

	@Test
	public void aPortThatIsNotANumberOrAPbuconThatSaysNothingIsRefused() throws Exception
	{
		Harness.type(rcon, "pbucPortField", "abc");
		Harness.click(rcon, "connectUconButton");
		// A non-numeric port is refused with a dialog before any chat monitor is created.
		assertEquals("\"abc\" is not a number!", lastDialog());
		assertNull(rcon.chatMonitor);

		Path pbucon = Paths.get("PBUCON", "pbucon.exe");
		Path real = Files.readSymbolicLink(pbucon);
		Files.delete(pbucon);
		// Swapped for /bin/true and restored in finally, so later tests keep the working pbucon
		// link even if connecting throws.
		Files.createSymbolicLink(pbucon, Paths.get("/bin/true")); // ends at once, printing nothing
		try
		{
			connectTheChat();
		}
		finally
		{
			Files.delete(pbucon);
			Files.createSymbolicLink(pbucon, real);
		}
		// A pbucon that prints nothing must end in an error dialog and a hidden progress bar
		// instead of a hang.
		assertTrue(Harness.waitFor(() -> lastDialog().startsWith("PBUCON Error Code 105"), 5000));
		assertFalse(rcon.shouldShowProgressBar());
	}

	@Test
	public void closingTheWindowEndsThePbuconConsole() throws Exception
	{
		connectTheChat();
		Process pbucon = Harness.get(rcon.chatMonitor, "process");
		assertTrue(pbucon.isAlive());
		// Calls every window listener's windowClosing directly, as closing the window would, after
		// which the pbucon process must end within 5 seconds.
		for (WindowListener listener : rcon.getMain().getWindowListeners())
		{
			listener.windowClosing(new WindowEvent(rcon.getMain(), WindowEvent.WINDOW_CLOSING));
		}
		assertTrue(Harness.waitFor(() -> !pbucon.isAlive(), 5000));
	}
}
