import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateTimerListener implements ActionListener {
private final PlayerListUpdater updater;
private Thread worker;

UpdateTimerListener(PlayerListUpdater updater) {
        this.updater = updater;
}

@Override
public void actionPerformed(ActionEvent event) {
        // Runs on each timer tick, on the event dispatch thread, which must not wait on the server:
        // the update runs on a thread of its own, and a tick is skipped while the last one runs.
        if (worker == null || !worker.isAlive()) {
                worker = new Thread() {
                        public void run() {
                                updater.updateList();
                        }
                };
                worker.start();
        }
}
}
