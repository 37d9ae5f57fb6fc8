import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * A thread that displays a progress bar while the program runs a server task,
 * and keeps it shown until the task is finished.
 *
 */
public class ProgressBar extends Thread {

private ModernRcon rcon; // Instance

/**
 * run handles modes 0 to 11. Any other value runs no task and waits in the loop below.
 */
private int mode; // 0 = connect, 1 = update

private JFrame frame;

private Border etchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);

public ProgressBar(ModernRcon rcon, int mode) {
        this.rcon = rcon;
        this.mode = mode;
}

/**
 * Sets the type, in case there are multiple types or reused.
 * @param newType 0 is connect, 1 is update.
 */
public void setType(int newType) {
        this.mode = newType;
}

@Override
public void run() {
        // Create the frame.
        frame = new JFrame("Working...");
        // With no title bar there is no close button, so the frame goes away only after the wait
        // loop ends.
        frame.setUndecorated(true); // Get rid of it's title bar.
        frame.setSize(200, 60);
        frame.setLocationRelativeTo(rcon.getMain());

        // Add a label and a progress bar.
        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(200, 60));
        panel.setBorder(BorderFactory.createTitledBorder(etchedBorder, ""));
        panel.add(new JLabel("Querying server... Please wait."));

        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);

        // Add the progress bar to the panel.
        panel.add(progressBar);

        // Add the panel to the frame.
        frame.add(panel);

        // Make it visible
        frame.setVisible(true);

        // Run the requested task.
        if (mode == 0) {
                rcon.connectPBUCON();
        } else if (mode == 1) {
                // Modes 1 and 5 refresh only when something was actually sent.
                if (rcon.sendChangedBasicSettings() == true) {
                        rcon.refresh();
                } else {
                        rcon.setStatus("No modifications were made!");
                }
                rcon.setShowProgressBar(false);
        } else if (mode == 2) {
                rcon.refresh();
                rcon.setShowProgressBar(false);
        } else if (mode == 3) {
                rcon.connect(rcon.getIPField(), rcon.getPortField(), rcon.getPassField(), 0);
                rcon.setShowProgressBar(false);
        } else if (mode == 4) {
                rcon.connect(rcon.getSavedIPField(), rcon.getSavedPortField(), rcon.getSavedPassField(), 1);
                rcon.setShowProgressBar(false);
        } else if (mode == 5) {
                if (rcon.sendChangedDvars() == true) {
                        rcon.refresh();
                } else {
                        rcon.setStatus("No modifications were made!");
                }
                rcon.setShowProgressBar(false);
        } else if (mode == 6) {
                rcon.loadMap();
                rcon.setShowProgressBar(false);
        } else if (mode == 7) {
                rcon.loadNextMap();
                rcon.setShowProgressBar(false);
        } else if (mode == 8) {
                rcon.updateRotation();
                rcon.setShowProgressBar(false);
        } else if (mode == 9) {
                rcon.sendRotation();
                rcon.setShowProgressBar(false);
        } else if (mode == 10) {
                rcon.quickRefresh();
                rcon.setShowProgressBar(false);
        } else if (mode == 11) {
                rcon.loadCustMap();
                rcon.setShowProgressBar(false);
        }

        // Keep the dialog alive
        while (true) {
                if (rcon.shouldShowProgressBar() == false) {
                        break;
                }
                try {
                        // Wait
                        sleep(100);

                } catch (InterruptedException ie) {
                        ie.printStackTrace();
                }
        }

        // unFreeze runs before the frame is disposed.
        rcon.unFreeze();
        frame.removeAll();
        frame.dispose();


}
}
