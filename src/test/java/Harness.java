/*
 * Gives every test the same setup and tools. prepare runs once per JVM: it creates the working
 * folders, copies the images, links PBUCON/pbucon.exe to stubs/pbucon.exe and installs an AWT
 * listener that records and answers every option pane. window and connected open the program's
 * window on top of that setup. get reaches private fields by reflection, and click presses a
 * button on the event thread, then joins the progress thread it started. GameStandIn runs
 * stubs/GameServer.java as a child process and collects its output and the rcon commands it logs.
 */
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

/**
 * What the tests share: the folders the program expects in its working directory, the game
 * stand-in from stubs/ as the peer, modal dialogs answered and their text kept, and reflection to
 * reach the window's parts.
 */
public class Harness
{
	/**
	 * Folder holding stubs/ and images/; without a basedir property it is taken as two levels
	 * above the working directory.
	 */
	static final String BASE = System.getProperty("basedir", "../..");
	/**
	 * Synchronized because the AWT listener adds to it on the event thread while tests read it on
	 * their own thread; window clears it for each test.
	 */
	static final List<String> dialogs = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Keeps prepare to one run, since a second listener would record and answer every dialog
	 * twice.
	 */
	private static boolean prepared;

	static synchronized void prepare() throws IOException
	{
		if (prepared)
		{
			return;
		}
		prepared = true;
		String[] folders = {"Servers", "MessageCenter", "Player List Saves", "PB List Saves", "PBUCON", "images"};
		for (String folder : folders)
		{
			new File(folder).mkdirs();
		}
		// Throws NullPointerException if BASE/images does not exist, because listFiles then
		// returns null.
		for (File image : new File(BASE, "images").listFiles())
		{
			Files.copy(image.toPath(), Paths.get("images", image.getName()), StandardCopyOption.REPLACE_EXISTING);
		}
		Path pbucon = Paths.get("PBUCON", "pbucon.exe");
		// Any earlier link is removed first because createSymbolicLink fails when the path already
		// exists.
		Files.deleteIfExists(pbucon);
		Files.createSymbolicLink(pbucon, Paths.get(BASE, "stubs", "pbucon.exe").toAbsolutePath());
		// Every option pane that opens is answered Yes (or OK); its message is kept.
		Toolkit.getDefaultToolkit().addAWTEventListener(event ->
		{
			if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof JDialog)
			{
				JOptionPane pane = find((JDialog) event.getSource(), JOptionPane.class);
				if (pane != null)
				{
					dialogs.add(String.valueOf(pane.getMessage()));
					// Answered a moment later: a dialog shown off the event thread must first
					// enter its modal loop, or closing it would not end that loop.
					Timer close = new Timer(250, done -> pane.setValue(JOptionPane.YES_OPTION));
					// Fires once, 250 ms after the dialog opens.
					close.setRepeats(false);
					close.start();
				}
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
	}

	static void empty(String folder)
	{
		// Deletes only the plain files directly inside, and a non-empty subfolder stays. The
		// folder must exist; ConnectedTest's @Before ensures this by running prepare before any
		// subclass @Before calls this method.
		for (File file : new File(folder).listFiles())
		{
			file.delete();
		}
	}

	/** Opens the main window as ModernRcon.main does. */
	static ModernRcon window() throws IOException
	{
		prepare();
		// Clearing here lets lastDialog see only the dialogs of the current test.
		dialogs.clear();
		ModernRcon rcon = new ModernRcon();
		rcon.run();
		return rcon;
	}

	/** Opens the window and connects as the Connect button's progress thread does. */
	static ModernRcon connected(GameStandIn game) throws IOException
	{
		ModernRcon rcon = window();
		rcon.connect("127.0.0.1", game.port + "", game.password, 0);
		return rcon;
	}

	static void close(ModernRcon rcon)
	{
		// The chat monitor is killed before the window is disposed, so its pbucon process does not
		// outlive the test.
		if (rcon != null && rcon.chatMonitor != null)
		{
			rcon.chatMonitor.kill();
		}
		if (rcon != null)
		{
			rcon.getMain().dispose();
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name)
	{
		try
		{
			// getDeclaredField looks only at the runtime class, not its superclasses; an unknown
			// name fails the test with AssertionError. The unchecked cast is checked only where
			// the caller assigns the result, so a wrong type shows up there as ClassCastException.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	static void type(Object owner, String field, String text) throws Exception
	{
		JTextComponent component = get(owner, field);
		// invokeAndWait returns only after the text is set on the event thread.
		SwingUtilities.invokeAndWait(() -> component.setText(text));
	}

	/** Clicks a button of the window as a user does, and waits for the progress thread it starts. */
	static void click(ModernRcon rcon, String button) throws Exception
	{
		// progressBar holds the thread of the latest progress task; comparing it before and after
		// the click shows whether this click started a new one. A button that starts no task
		// leaves the field as it was, and click returns right after doClick.
		Thread before = get(rcon, "progressBar");
		AbstractButton component = get(rcon, button);
		SwingUtilities.invokeAndWait(() -> component.doClick());
		Thread after = get(rcon, "progressBar");
		if (after != null && after != before)
		{
			// Waits up to 60 seconds; if the task runs longer, the test goes on without an error.
			after.join(60000);
		}
	}

	static void onEdt(Runnable action) throws Exception
	{
		SwingUtilities.invokeAndWait(action);
	}

	static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException
	{
		long end = System.currentTimeMillis() + millis;
		// The condition is tested at least once, even with a zero timeout, and then every 50 ms;
		// true is returned as soon as it holds.
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				return false;
			}
			Thread.sleep(50);
		}
		return true;
	}

	static <T> T find(Container container, Class<T> type)
	{
		// Searches depth-first in component order and returns the first match, or null when no
		// component of the type is inside.
		for (Component component : container.getComponents())
		{
			if (type.isInstance(component))
			{
				return type.cast(component);
			}
			if (component instanceof Container)
			{
				T found = find((Container) component, type);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	static void select(JTable table, String name) throws Exception
	{
		for (int row = 0; row < table.getRowCount(); row++)
		{
			// Column 1 holds the player name; the first row whose name equals the argument is
			// selected on the event thread.
			if (table.getValueAt(row, 1).equals(name))
			{
				final int found = row;
				onEdt(() -> table.setRowSelectionInterval(found, found));
				return;
			}
		}
		throw new AssertionError(name + " is not in the table");
	}

	static List<String> names(JTable table)
	{
		List<String> names = new ArrayList<String>();
		for (int row = 0; row < table.getRowCount(); row++)
		{
			names.add(table.getValueAt(row, 1).toString());
		}
		// Sorted so that assertions do not depend on row order.
		Collections.sort(names);
		return names;
	}

	static int freeUdpPort() throws IOException
	{
		// Binds port 0 to let the system choose, then frees it; another program could take the
		// port before the caller binds it.
		DatagramSocket socket = new DatagramSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	/** The game stand-in (stubs/GameServer.java) on a free port, with what it printed. */
	static class GameStandIn
	{
		final int port;
		final String password;
		final Process process;
		/**
		 * received keeps only the command text of output lines shaped "rcon from <sender>:
		 * <command>", while output keeps every line; both are synchronized because the reader
		 * thread fills them while tests read them.
		 */
		final List<String> received = Collections.synchronizedList(new ArrayList<String>());
		final List<String> output = Collections.synchronizedList(new ArrayList<String>());
		private final Writer console;

		GameStandIn(String password) throws Exception
		{
			this(freeUdpPort(), password);
		}

		GameStandIn(int port, String password) throws Exception
		{
			this.port = port;
			this.password = password;
			process = new ProcessBuilder("java", BASE + "/stubs/GameServer.java", port + "", password, BASE + "/stubs/server.cfg")
					.redirectErrorStream(true).start();
			console = new OutputStreamWriter(process.getOutputStream());
			// Daemon, so it never keeps the JVM alive; it ends when the process's output closes,
			// and an IOException ends it silently.
			Thread reader = new Thread(() ->
			{
				Pattern rcon = Pattern.compile("^rcon from \\S+: (.*)$");
				try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream())))
				{
					String line;
					while ((line = in.readLine()) != null)
					{
						output.add(line);
						Matcher matcher = rcon.matcher(line);
						if (matcher.find())
						{
							received.add(matcher.group(1));
						}
					}
				}
				catch (IOException e)
				{
				}
			});
			reader.setDaemon(true);
			reader.start();
			// The first output line is taken as the sign the server is up; no line within 30
			// seconds fails the test.
			if (!waitFor(() -> !output.isEmpty(), 30000))
			{
				throw new AssertionError("the game stand-in did not start");
			}
		}

		/** Types a line on the stand-in's console. */
		void console(String line) throws IOException
		{
			console.write(line + "\n");
			// Flushed at once so the process reads the line now, not when a buffer fills.
			console.flush();
		}

		void stop()
		{
			process.destroy();
		}
	}
}
