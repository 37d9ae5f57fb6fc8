/*
 * Stops the chat monitor, if one exists, when the main window is closing; other window events do
 * nothing.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MainWindowListener extends WindowAdapter {
private final ModernRcon rcon;

MainWindowListener(ModernRcon rcon) {
        this.rcon = rcon;
}

@Override
public void windowClosing(WindowEvent event) {
        if (this.rcon.chatMonitor != null) {
                this.rcon.chatMonitor.kill();
        }
}
}
