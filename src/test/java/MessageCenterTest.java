/*
 * Walks the MessageCenter tab through one session. It sends a quick say, previews the message
 * list, and starts and stops the timed rotation. It then saves, lists, loads and deletes a saved
 * rotation file in MessageCenter/. Dialog text is checked through lastDialog, since every option
 * pane is answered automatically.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.Timer;

import org.junit.Before;
import org.junit.Test;

/** Job 11: the MessageCenter tab. */
public class MessageCenterTest extends ConnectedTest
{

	@Before
	public void setUp() throws Exception
	{
		// Runs after ConnectedTest's @Before, whose prepare has created the folder, so no old .msg
		// file can show up in the tree.
		Harness.empty("MessageCenter");
	}

	@Test
	public void messagesAreSentRotatedSavedLoadedAndDeleted() throws Exception
	{
		Harness.type(rcon, "quickMessageField", "^1hello all");
		Harness.click(rcon, "sendMessageButton");
		// Colour codes in the quick message are sent unchanged.
		assertTrue(game.received.contains("say ^1hello all"));

		JTextArea messages = Harness.get(rcon, "messageArea");
		Harness.onEdt(() -> messages.setText("first\nsecond"));
		// A key release on the area follows setText, as typing would, before the preview reads the
		// messages; each line is one message, numbered from 1.
		Harness.onEdt(() -> rcon.keyReleased(new KeyEvent(messages, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_D, 'd')));
		Harness.click(rcon, "previewButton");
		assertEquals("Message 1: first\nMessage 2: second\n", lastDialog());

		Harness.type(rcon, "messageIntervalField", "9");
		Harness.click(rcon, "startMessagesButton");
		// An interval of 9 is refused, and 10 is accepted next.
		assertTrue(lastDialog().startsWith("Invalid message interval \"9\""));

		Harness.type(rcon, "messageIntervalField", "10");
		Harness.click(rcon, "startMessagesButton");
		JButton start = Harness.get(rcon, "startMessagesButton");
		JLabel counter = Harness.get(rcon, "counterValueLabel");
		assertEquals("Stop", start.getText());
		// While the rotation runs, the button reads Stop and the counter label must reach 8 within
		// 5 seconds.
		assertTrue(Harness.waitFor(() -> counter.getText().equals("8"), 5000));
		Harness.click(rcon, "startMessagesButton");
		assertEquals("Start", start.getText());
		assertEquals("", counter.getText());
		// Stopping clears the counter and stops the MessageCenter's Swing timer.
		assertFalse(((Timer) Harness.get(Harness.get(rcon, "messageCenter"), "timer")).isRunning());

		Harness.click(rcon, "saveMessagesButton");
		Harness.type(rcon, "filenameField", "rules");
		Harness.click(rcon, "saveFileButton");
		File saved = new File("MessageCenter/rules.msg");
		// The file is named from filenameField with .msg added and holds one message per line.
		assertEquals(Arrays.asList("first", "second"), Files.readAllLines(saved.toPath()));

		Harness.onEdt(() -> messages.setText(""));
		Harness.click(rcon, "loadMessagesButton");
		JTree list = Harness.get(rcon, "messagesTree");
		// The tree lists saved rotations without the .msg extension.
		assertEquals("rules", list.getPathForRow(0).getLastPathComponent().toString());
		Harness.onEdt(() -> list.setSelectionRow(0));
		Harness.click(rcon, "loadRotationButton");
		// Loading fills the area with each message followed by a newline.
		assertEquals("first\nsecond\n", messages.getText());

		Harness.click(rcon, "loadMessagesButton");
		// Read from the field again after the second Load click instead of reusing list.
		JTree again = Harness.get(rcon, "messagesTree");
		Harness.onEdt(() -> again.setSelectionRow(0));
		Harness.click(rcon, "deleteRotationButton");
		assertFalse(saved.exists());
		// Once the only file is deleted, the window reports that no rotations are left.
		assertEquals("There are no saved message rotations yet!", lastDialog());
	}
}
