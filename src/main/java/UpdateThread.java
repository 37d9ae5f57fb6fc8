/*
 * Shows an update notice for the given version at most once per 48 hours. It reads "update.inf",
 * whose first line holds a version and a millisecond timestamp. If the version matches and less
 * than two days have passed, it returns quietly. Otherwise it rewrites the file with the version
 * and the current time, then shows the dialog. I/O errors are ignored.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import javax.swing.JOptionPane;

public class UpdateThread extends Thread {
	
	private ModernRcon rcon;
	private String version;
	
	public UpdateThread(ModernRcon rcon, String version) {
		this.rcon = rcon;
		this.version = version;
	}
	
	public void run() {
		Date date = new Date();
		BufferedReader in;
		PrintWriter out;
		String line;
		boolean display = true;
		
		try {
			
			if (new File("update.inf").exists()) { // We read the update file
			
				FileReader fr = new FileReader("update.inf");
				in = new BufferedReader(fr);
								
				line = in.readLine();
				String[] split = line.split(" ");
				
				if (split[0].equals(version)) { // MR version change? -> display
					// 1000 * 60 * 60 * 24 * 2 is 172,800,000 ms, which still fits in an int.
					if ((date.getTime() - Long.parseLong(split[1])) < (1000 * 60 * 60 * 24 * 2)) { // 48 hours? -> don't display
						display = false;
					}
				}

				in.close();
				fr.close();
			}
			
			
			if (!display) { // Do not display
				return;
			}
			
			// If this write fails, the IOException skips the dialog.
			out = new PrintWriter("update.inf"); // Let's write a new update file
			out.println(version + " " + date.getTime());
			out.flush();
			out.close();

			JOptionPane.showMessageDialog(rcon.getMain(), "An update for ModernRcon is available!\n\n" +
															"Version " + version + " is now available!\n\n" +
															"Get it at www.rconsite.example today!");
			
		} catch (IOException ioe) {
		} 
	}

}
