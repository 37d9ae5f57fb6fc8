import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateTimerListener implements ActionListener {
private final PlayerListUpdater updater;

UpdateTimerListener(PlayerListUpdater updater) {
        this.updater = updater;
}

@Override
public void actionPerformed(ActionEvent arg0) {
        // Runs on each timer tick, on the event dispatch thread.
        this.updater.updateList();
}
}
