/*
 * Tests registration with the server list and the update notice. The first test runs its own TCP
 * peer on the loopback address: the peer answers the program's hello with a newer version, records
 * every session and ends each session at its first ping. The second test runs UpdateThread
 * directly against hand-written update.inf files to check when the notice is shown again. Notices
 * are counted from the dialog texts that Harness.dialogs collects.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Job 15: registration with the server list, and the update notice. */
public class ServerListTest
{
	private static final String NOTICE = "An update for ModernRcon is available!\n\nVersion v0.7 is now available!\n\nGet it at www.rconsite.example today!";
	/**
	 * One hour in milliseconds.
	 */
	private static final long HOURS = 60 * 60 * 1000;

	private long notices()
	{
		// Counts only dialogs whose text is exactly the update notice.
		return Harness.dialogs.stream().filter(text -> text.equals(NOTICE)).count();
	}

	private void writeUpdateFile(String line) throws Exception
	{
		// update.inf holds one line: the version, a space, and the time in milliseconds when the
		// notice was last shown.
		Files.write(new File("update.inf").toPath(), (line + "\n").getBytes());
	}

	private static void joinUpdateThreads() throws InterruptedException
	{
		// Every live UpdateThread is waited for, up to 10 seconds each, so that its dialog and its
		// file write are done before the asserts run.
		for (Thread thread : Thread.getAllStackTraces().keySet())
		{
			if (thread instanceof UpdateThread)
			{
				thread.join(10000);
			}
		}
	}

	@Test
	public void theServerIsRegisteredAndANewerVersionIsAnnouncedOnce() throws Exception
	{
		new File("update.inf").delete();
		// The server list peer at hub.serverlist.example:52020 (this machine, through stubs/hosts):
		// it announces v0.7, keeps what each session sends, and ends a session at its first ping.
		List<List<String>> sessions = Collections.synchronizedList(new ArrayList<List<String>>());
		// Backlog 50, bound to loopback only.
		ServerSocket list = new ServerSocket(52020, 50, InetAddress.getLoopbackAddress());
		Thread peer = new Thread(() ->
		{
			try
			{
				while (true)
				{
					try (Socket socket = list.accept())
					{
						List<String> session = Collections.synchronizedList(new ArrayList<String>());
						sessions.add(session);
						BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
						PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
						String line;
						while ((line = in.readLine()) != null)
						{
							session.add(line);
							if (line.startsWith("MR-Hello "))
							{
								out.println("Update v0.7");
							}
							if (line.equals("<ping>"))
							{
								// Leaving the loop closes the socket through try-with-resources,
								// and the test then expects the program to open a second session.
								break;
							}
						}
					}
				}
			}
			catch (Exception e)
			{
			}
		});
		// Daemon, so a peer still blocked in accept cannot keep the JVM alive; closing the server
		// socket in the finally block makes accept throw, and the empty catch ends the thread.
		peer.setDaemon(true);
		peer.start();
		Harness.GameStandIn game = new Harness.GameStandIn("secret");
		ModernRcon rcon = null;
		try
		{
			rcon = Harness.connected(game);
			// Waits up to 20 seconds for the first session to reach its ping.
			assertTrue(Harness.waitFor(() -> !sessions.isEmpty() && sessions.get(0).contains("<ping>"), 20000));
			// Taken before the second session is awaited; the check below expects this socket to
			// be closed once the second session has pinged.
			Socket first = Harness.get(Harness.get(rcon, "masterDaemon"), "socket");
			assertTrue(Harness.waitFor(() -> sessions.size() >= 2 && sessions.get(1).contains("<ping>"), 20000));
			assertTrue(first.isClosed()); // the ended session's socket is not left open
			joinUpdateThreads();

			// The first session holds the hello with the program's own version, the server name
			// with its colour codes, its address, and then the ping.
			assertEquals(Arrays.asList("MR-Hello v0.6", "<info>", "^1Stand-in ^7Test ^3Server", "127.0.0.1:" + game.port, "</info>", "<ping>"), sessions.get(0));
			// Two sessions bring one notice, because update.inf now records v0.7 as recently
			// shown.
			assertEquals(1, notices());
			assertTrue(Files.readAllLines(new File("update.inf").toPath()).get(0).startsWith("v0.7 "));
		}
		finally
		{
			list.close();
			Harness.close(rcon);
			game.stop();
		}
	}

	@Test
	public void theNoticeComesBackAfter48HoursOrForAnotherVersion() throws Exception
	{
		Harness.prepare();
		long now = System.currentTimeMillis();
		// Shown 47 hours ago for the same version: no notice appears, and the file is left as it
		// was.
		writeUpdateFile("v0.7 " + (now - 47 * HOURS));
		new UpdateThread(new ModernRcon(), "v0.7").run();
		assertEquals(0, notices());
		assertEquals("v0.7 " + (now - 47 * HOURS), Files.readAllLines(new File("update.inf").toPath()).get(0));

		// Shown 49 hours ago: the notice appears, and the stored time is rewritten to the present.
		writeUpdateFile("v0.7 " + (now - 49 * HOURS));
		new UpdateThread(new ModernRcon(), "v0.7").run();
		assertEquals(1, notices());
		long shown = Long.parseLong(Files.readAllLines(new File("update.inf").toPath()).get(0).split(" ")[1]);
		assertTrue(shown >= now);

		// A different stored version brings the notice back even though it was just shown.
		writeUpdateFile("v0.6 " + now);
		new UpdateThread(new ModernRcon(), "v0.7").run();
		assertEquals(2, notices());
	}
}
