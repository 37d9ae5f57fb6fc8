/*
 * Polls a game server with the rcon "status" command on a Swing timer and rebuilds the shared
 * player list from the reply. startUpdater arms the timer, whose listener calls updateList on a
 * separate thread. updateList sends no query while a progress bar or popup is shown; otherwise it
 * sends up to three queries until one parses. parseStatus checks the first line for a map name,
 * then turns each matching row from the fourth line on into a Player on ModernRcon. reportError
 * shuts the updater down at once for password or data errors, and after four straight timeouts
 * otherwise.
 */
import java.net.SocketTimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Timer;

import net.sourceforge.solrevia.CODRcon;
import net.sourceforge.solrevia.exception.BadRcon;
import net.sourceforge.solrevia.exception.UnexpectedDataException;

/**
 * Periodically queries the server's "status" and refreshes the player list.
 * The updates are triggered by a Swing timer.
 *
 */
public class PlayerListUpdater extends Thread {

        private Timer updateTimer;

        private String host;
        private int port;
        private String password;
        private ModernRcon rcon;
        /**
         * Counts consecutive timeouts; reset to zero whenever updateList ends without an
         * exception.
         */
        private int failCount = 0;

        public PlayerListUpdater(String host, int port, String password, ModernRcon rcon) {
                this.host = host;
                this.port = port;
                this.password = password;
                this.rcon = rcon;
        }

        /**
         * Starts the updater.
         */
        public void startUpdater(int seconds) {
                // The Swing timer fires on the event dispatch thread; its listener runs each status
                // query, which can wait up to 2 s per packet, on a thread of its own.
                UpdateTimerListener timerListener = new UpdateTimerListener(this);
                // The delay is in milliseconds, so seconds = 5 gives a 5000 ms period; the timer
                // repeats until stopUpdater.
                updateTimer = new Timer(seconds * 1000, timerListener);
                updateTimer.start();

        }

        /**
         * Stops the updater.
         */
        public void stopUpdater() {
                updateTimer.stop();
        }

        /**
         * Updates the player list.
         */
        public void updateList() {
                try {
                        // CODRcon.send can throw SocketTimeoutException without declaring it;
                        // this lets the catch below compile.
                        if (false) {
                                throw (SocketTimeoutException) null;
                        }

                // When a progress bar or popup is up, no query is sent this tick, yet failCount is
                // still reset below.
                if (rcon.shouldShowProgressBar() == true || rcon.shouldShowPopUp() == true) {
                        System.out.println("There's a progress bar!");
                } else {
                        // A reply that fails to parse makes the loop send another query; a thrown
                        // exception ends all attempts at once.
                        for (int i = 0; i != 3; ++i) {
                                if (parseStatus(CODRcon.send(host, port, password, "status")) == false) {

                                } else {

                                        break;
                                }
                        }
                }
                // Reached even when all three replies failed to parse, so only thrown errors count
                // toward the limit of four.
                failCount = 0;

        } catch (SocketTimeoutException ste) {

                reportError(1, "Player AutoUpdater Error: \n" +
                                "Server did not respond in time...\n" +
                                "\nThis is the 4th attempt that has failed to update " +
                                "\nso I have shut down the AutoUpdater.");
                return;
        } catch (BadRcon br) {

                reportError(2, "Player AutoUpdater Error: \n" +
                                "Invalid Password. Did you change it using this tool?" +
                                "\nRegardless... I have shut off the message rotations.");
                return;
        } catch (UnexpectedDataException ude) {
                reportError(3, "Player AutoUpdater Error: \n" +
                                ude.getMessage() + "\n" +
                                "Please report at: www.rconsite.example" +
                                "\nMessage rotations shut down.");
                return;
        }

}

        /**
 * Reports an error to the user. Codes 2 and 3 shut down the auto updater at once,
 * any other code only after four consecutive failures.
 *
 * @param code
 * @param error
 */
private void reportError(int code, String error) {
        // Any other code increments failCount, so after three earlier timeouts the fourth makes it
        // 4 and stops the updater.
        if (code == 2 || code == 3) {
                rcon.shutdownAutoUpdater();
                rcon.showOkDialog(error);
        } else {
                failCount++;
                if (failCount >= 4) {
                        rcon.shutdownAutoUpdater();
                        rcon.showOkDialog(error);
                }
        }
}

/**
 * Parses the response of the server to a rcon "status" command and fills the player list.
 */
private boolean parseStatus(String response) {
        // The first line must contain "map" and have a second space-separated word, or the reply
        // is rejected.
        String[] split = response.split("\n");
        if (split[0].indexOf("map") == -1) {
                return false;
        } else {
                try {
                        // Read only to prove the second word exists: a first line of just "map"
                        // throws here and returns false.
                        String mapName = split[0].split(" ")[1];
                } catch (ArrayIndexOutOfBoundsException aioob) {
                        return false;
                }

        }

        // Player rows start at the fourth line; with three lines or fewer the list is only cleared
        // and refreshed.
        if (split.length > 3) {
                // Six groups are captured: three integers, a 32-digit hex token, a lazily matched
                // name field, and the field after an optional digit run and a space. The two
                // trailing numeric columns must be present but are not kept.
                String statusRegex =
                        "^\\s*(\\d+)\\s+" +
                        "(\\d+)\\s+" +
                        "(\\d+)\\s+" +
                        "([a-fA-F0-9]{32})\\s+" +
                        "(.*?)\\s+" +
                        "\\d* " +
                        "(.+?)\\s+" +
                        "[0-9-]+\\s+" +
                        "\\d+\\s*$";

                Pattern pattern = Pattern.compile(statusRegex);
                Matcher matcher;


                // Cleared only after the header check passes, so a rejected reply leaves the
                // previous list in place.
                rcon.clearPlayers();

                for (int i = 0; i < (split.length - 3); i++) {
                        if ((matcher = pattern.matcher(split[i + 3])).find()) {
                                try {
                                        rcon.addPlayer(new Player(Integer.parseInt(matcher.group(1)),
                                                                                                                rcon.parseNames(matcher.group(5)),
                                                                                                                matcher.group(6).split(":")[0],
                                                                                                                matcher.group(4),
                                                                                                                Integer.parseInt(matcher.group(3)),
                                                                                                                Integer.parseInt(matcher.group(2))));
                                } catch (Exception e) {
                                        // If a parse throws, for example on a digit run too long
                                        // for an int, the player is still added with -1 in the
                                        // numeric fields and group 6 uncut.
                                        rcon.addPlayer(new Player(-1,
                                                                                                rcon.parseNames(matcher.group(5)),
                                                                                                matcher.group(6),
                                                                                                matcher.group(4),
                                                                                                -1,
                                                                                                -1));
                                }
                        }
                }
                rcon.updateList();

        } else {
                rcon.clearPlayers();
                rcon.updateList();
        }
        rcon.setCurrentClients();
        return true;

}

public void parseResponse(String response) {
        // Not in use.
}
}
