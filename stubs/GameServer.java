/*
 * Stand-in for the game's dedicated server, so that ModernRcon can be run on this machine. It is
 * not the game: it keeps the state that the remote console shows (dvars, the current map, the
 * players, the anti-cheat console users) and answers the UDP remote console (rcon) from it.
 * Its start state is read from a data file (stubs/server.cfg).
 *
 * Console users that pb_sv_UconAdd registered may log in over UDP (see Pbucon.java); each one
 * then gets every rcon command as a notice, and the in-game chat typed on this program's standard
 * input as "<name>: <text>".
 *
 * Run: java stubs/GameServer.java [port] [rcon password] [data file]
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
public class GameServer
{
	// A reply datagram is the header, at most this many bytes of text, and a zero byte: the
	// client reads 1400 bytes at a time.
	static final int TEXT_PER_PACKET = 1389;

	private DatagramSocket socket;
	private String password;
	private TreeMap dvars = new TreeMap(String.CASE_INSENSITIVE_ORDER); // name -> String[] {name, value, default}
	private ArrayList maps = new ArrayList();
	private String map = "";
	private ArrayList players = new ArrayList();
	private HashMap uconUsers = new HashMap(); // login -> password
	private ArrayList consoles = new ArrayList(); // logged-in console addresses
	private boolean uconRunning = false;
	private int sessionLimit = 0;
	private int screenshotCount = 0;
	private HashMap screenshotTimes = new HashMap(); // guid -> ArrayList of request times
	private Random random = new Random();

	static class Client
	{
		int slot;
		int score;
		int ping;
		String guid;
		String name;
		String address;
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 28960;
		String password = args.length > 1 ? args[1] : "secret";
		String dataFile = args.length > 2 ? args[2] : "stubs/server.cfg";
		final GameServer server = new GameServer(password);
		server.load(dataFile);
		server.socket = new DatagramSocket(port);
		System.out.println("Game server stand-in on UDP port " + port + ", rcon password \"" + password + "\", map " + server.map + ", " + server.players.size() + " players.");
		System.out.println("Type <name>: <text> to send in-game chat to the logged-in consoles.");
		Thread console = new Thread()
		{
			public void run()
			{
				server.readConsole();
			}
		};
		console.setDaemon(true);
		console.start();
		server.serve();
	}

	GameServer(String password)
	{
		this.password = password;
	}

	void load(String dataFile) throws IOException
	{
		BufferedReader in = new BufferedReader(new FileReader(dataFile, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null)
		{
			line = line.trim();
			if (line.startsWith("set "))
			{
				String[] nameValue = splitFirst(line.substring(4).trim());
				setDvar(nameValue[0], unquote(nameValue[1]));
				((String[]) dvars.get(nameValue[0]))[2] = unquote(nameValue[1]);
			}
			else if (line.startsWith("maps "))
			{
				String[] names = line.substring(5).trim().split("\\s+");
				for (int i = 0; i < names.length; i++)
				{
					maps.add(names[i]);
				}
			}
			else if (line.startsWith("map "))
			{
				map = line.substring(4).trim();
			}
			else if (line.startsWith("player "))
			{
				String[] fields = line.split("\\s+");
				Client client = new Client();
				client.slot = Integer.parseInt(fields[1]);
				client.score = Integer.parseInt(fields[2]);
				client.ping = Integer.parseInt(fields[3]);
				client.guid = fields[4];
				client.name = fields[5];
				client.address = fields[6];
				players.add(client);
			}
		}
		in.close();
	}

	void serve() throws IOException
	{
		byte[] buffer = new byte[2048];
		while (true)
		{
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			socket.receive(packet);
			String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.ISO_8859_1);
			if (text.startsWith("\377\377\377\377rcon "))
			{
				handleRcon(text.substring(9), packet.getSocketAddress());
			}
			else if (text.startsWith("ucon login "))
			{
				handleLogin(text.substring(11).trim(), packet.getSocketAddress());
			}
		}
	}

	private void handleRcon(String request, SocketAddress from) throws IOException
	{
		// request is: "<password>" <command> followed by a zero byte; the quotes may be missing.
		int end = request.indexOf('\0');
		if (end >= 0)
		{
			request = request.substring(0, end);
		}
		String given;
		String command;
		if (request.startsWith("\""))
		{
			int close = request.indexOf('"', 1);
			given = close > 0 ? request.substring(1, close) : request.substring(1);
			command = close > 0 ? request.substring(close + 1).trim() : "";
		}
		else
		{
			String[] parts = splitFirst(request);
			given = parts[0];
			command = parts[1].trim();
		}
		String reply;
		if (!given.equals(password))
		{
			System.out.println("Bad rcon password from " + from);
			reply = "Invalid password.\n";
		}
		else
		{
			System.out.println("rcon from " + from + ": " + command);
			synchronized (this)
			{
				reply = execute(command);
			}
			tellConsoles("Console ->Rcon from " + address(from) + "\n" + command);
		}
		sendReply(reply, from);
	}

	private void sendReply(String reply, SocketAddress to) throws IOException
	{
		byte[] text = reply.getBytes(StandardCharsets.ISO_8859_1);
		int offset = 0;
		do
		{
			int length = Math.min(TEXT_PER_PACKET, text.length - offset);
			byte[] data = new byte[10 + length + 1];
			System.arraycopy("\377\377\377\377print\n".getBytes(StandardCharsets.ISO_8859_1), 0, data, 0, 10);
			System.arraycopy(text, offset, data, 10, length);
			socket.send(new DatagramPacket(data, data.length, to));
			offset += length;
		}
		while (offset < text.length);
	}

	/**
	 * Runs one console command against the server's state and returns its printed answer.
	 */
	String execute(String command)
	{
		String[] parts = splitFirst(command);
		String name = parts[0].toLowerCase();
		String args = parts[1].trim();
		if (name.equals("dvarlist"))
		{
			return dvarList();
		}
		if (name.equals("dvardump"))
		{
			return "======= dvardump ======\n" + dvarList() + "======= end dvardump =======\n";
		}
		if (name.equals("set") || name.equals("seta"))
		{
			String[] nameValue = splitFirst(args);
			if (nameValue[0].equals(""))
			{
				return "usage: set <variable> <value>\n";
			}
			setDvar(nameValue[0], unquote(nameValue[1].trim()));
			return "";
		}
		if (name.equals("status"))
		{
			return status();
		}
		if (name.equals("clientkick") || name.equals("banclient") || name.equals("tempbanclient"))
		{
			Client client = clientInSlot(args);
			if (client == null)
			{
				return "Client " + args + " is not active.\n";
			}
			players.remove(client);
			System.out.println(client.name + " left the server (" + name + ")");
			// All three commands only remove the player, with the same kicked reply; unlike the
			// game's dedicated server, no ban is kept, so a banned player is not kept out.
			return client.name + "^7 was kicked\n";
		}
		if (name.equals("kick"))
		{
			// Only "kick all" is handled here, while the game's server also kicks a player by
			// name; a name here only gets the usage text.
			if (!args.equalsIgnoreCase("all"))
			{
				return "Usage: kick <player name> or kick all\n";
			}
			players.clear();
			System.out.println("All players were kicked");
			return "";
		}
		if (name.equals("tell"))
		{
			String[] slotText = splitFirst(args);
			Client client = clientInSlot(slotText[0]);
			if (client == null)
			{
				return "Client " + slotText[0] + " is not active.\n";
			}
			System.out.println("console to " + client.name + ": " + unquote(slotText[1].trim()));
			return "";
		}
		if (name.equals("say"))
		{
			// Chat is only printed on this program's output; no player receives it.
			System.out.println("console: " + unquote(args));
			return "";
		}
		if (name.equals("map"))
		{
			if (args.equals(""))
			{
				return "Usage: map <mapname>\n";
			}
			if (!maps.contains(args))
			{
				// Only maps listed in the data file can be loaded, and loading one changes just
				// the map name and zeroes the scores.
				return "Can't find map maps/mp/" + args + ".d3dbsp\n";
			}
			loadMap(args);
			return "";
		}
		if (name.equals("map_rotate"))
		{
			return mapRotate();
		}
		if (name.equals("map_restart") || name.equals("fast_restart"))
		{
			loadMap(map);
			return "";
		}
		if (name.startsWith("pb_sv_"))
		{
			return punkBuster(name, args);
		}
		if (command.indexOf(' ') < 0 && dvars.containsKey(command))
		{
			String[] dvar = (String[]) dvars.get(command);
			return "\"" + dvar[0] + "\" is: \"" + dvar[1] + "^7\" default: \"" + dvar[2] + "^7\"\n";
		}
		return "Unknown command \"" + parts[0] + "\"\n";
	}

	private String punkBuster(String name, String args)
	{
		String[] words = args.equals("") ? new String[0] : args.split("\\s+");
		if (name.equals("pb_sv_uconlist"))
		{
			String list = "PunkBuster Server: UCON List\n";
			if (uconRunning)
			{
				list = list + "[Slot] [Login] [Password]\n";
				int slot = 1;
				for (java.util.Iterator it = uconUsers.keySet().iterator(); it.hasNext(); slot++)
				{
					String login = (String) it.next();
					list = list + slot + " " + login + " ********\n";
				}
			}
			return list + "PunkBuster Server: " + uconUsers.size() + " Entries\n";
		}
		if (name.equals("pb_sv_writecfg"))
		{
			// No file is written here; only the confirmation text is returned.
			return "PunkBuster Server: Settings Written to pb/" + (words.length > 0 ? words[0] : "pbsv.cfg") + "\n";
		}
		if (name.equals("pb_sv_restart"))
		{
			uconRunning = true;
			return "PunkBuster Server: Restarting\n";
		}
		if (name.equals("pb_sv_usessionlimit"))
		{
			if (words.length > 0)
			{
				sessionLimit = Integer.parseInt(words[0]);
			}
			return "PunkBuster Server: UCON Session Limit set to " + sessionLimit + "\n";
		}
		if (name.equals("pb_sv_uconadd"))
		{
			if (words.length < 4)
			{
				return "PunkBuster Server: Usage: pb_sv_UconAdd <level> <ip> <login> <password>\n";
			}
			uconUsers.put(words[2], words[3]);
			System.out.println("Console user " + words[2] + " registered for " + words[1]);
			return "PunkBuster Server: UCON User " + words[2] + " Added\n";
		}
		if (name.equals("pb_sv_getss"))
		{
			return screenshot(words);
		}
		if (name.equals("pb_sv_kick"))
		{
			Client client = words.length > 0 ? clientInSlot((Integer.parseInt(words[0]) - 1) + "") : null;
			if (client == null)
			{
				return "PunkBuster Server: Player Slot " + (words.length > 0 ? words[0] : "") + " not active\n";
			}
			players.remove(client);
			String minutes = words.length > 1 ? words[1] : "0";
			System.out.println(client.name + " was kicked by PunkBuster for " + minutes + " minutes");
			return "PunkBuster Server: " + client.name + " kicked for " + minutes + " minutes\n";
		}
		if (name.equals("pb_sv_banguid"))
		{
			for (int i = 0; i < players.size(); i++)
			{
				Client client = (Client) players.get(i);
				if (words.length > 0 && client.guid.equalsIgnoreCase(words[0]))
				{
					players.remove(i);
					System.out.println(client.name + " was banned by PunkBuster");
					return "PunkBuster Server: Guid " + client.guid + " added to Permanent Ban List\n";
				}
			}
			// No ban list is kept: the guid only removes a connected player, and the reply is the
			// same whether or not one matched.
			return "PunkBuster Server: Guid " + (words.length > 0 ? words[0] : "") + " added to Permanent Ban List\n";
		}
		return "PunkBuster Server: Unknown command " + name + "\n";
	}

	/**
	 * A player gets at most one screenshot request in 30 seconds and three in 10 minutes.
	 */
	private String screenshot(String[] words)
	{
		long now = System.currentTimeMillis();
		if (words.length > 0)
		{
			Client client = clientInSlot((Integer.parseInt(words[0]) - 1) + "");
			if (client == null)
			{
				return "PunkBuster Server: 0 Screenshots Requested\n";
			}
			String refusal = screenshotRefusal(client, now);
			if (refusal != null)
			{
				return "PunkBuster Server: Screenshot Request Ignored: " + refusal + "\n";
			}
			// No image is taken; only a numbered file name is made and the request time is kept
			// for the limits.
			return "PunkBuster Server: Screenshot " + requestScreenshot(client, now) + " Requested from " + client.name + "\n";
		}
		int requested = 0;
		for (int i = 0; i < players.size(); i++)
		{
			Client client = (Client) players.get(i);
			if (screenshotRefusal(client, now) == null)
			{
				requestScreenshot(client, now);
				requested++;
			}
		}
		return "PunkBuster Server: " + requested + " Screenshots Requested\n";
	}

	private String screenshotRefusal(Client client, long now)
	{
		ArrayList times = (ArrayList) screenshotTimes.get(client.guid);
		if (times == null)
		{
			return null;
		}
		int recent = 0;
		for (int i = 0; i < times.size(); i++)
		{
			long time = ((Long) times.get(i)).longValue();
			if (now - time < 30 * 1000)
			{
				return "Less than 30 seconds have passed since last request.";
			}
			if (now - time < 10 * 60 * 1000)
			{
				recent++;
			}
		}
		return recent >= 3 ? "There have been 3 requests during the past 10 minutes." : null;
	}

	private String requestScreenshot(Client client, long now)
	{
		ArrayList times = (ArrayList) screenshotTimes.get(client.guid);
		if (times == null)
		{
			times = new ArrayList();
			screenshotTimes.put(client.guid, times);
		}
		times.add(Long.valueOf(now));
		screenshotCount++;
		String file = "pb" + String.format("%06d", screenshotCount) + ".png";
		System.out.println("Screenshot " + file + " requested from " + client.name);
		return file;
	}

	private String dvarList()
	{
		String list = "";
		for (java.util.Iterator it = dvars.values().iterator(); it.hasNext();)
		{
			String[] dvar = (String[]) it.next();
			list = list + "     " + dvar[0] + " \"" + dvar[1] + "\"\n";
		}
		return list + "\n" + dvars.size() + " total dvars\n";
	}

	private String status()
	{
		String text = "map: " + map + "\n"
				+ "num score ping guid                             name            lastmsg address               qport rate\n"
				+ "--- ----- ---- -------------------------------- --------------- ------- --------------------- ----- -----\n";
		for (int i = 0; i < players.size(); i++)
		{
			Client client = (Client) players.get(i);
			// The lastmsg column is always 0, qport is 1000 plus the slot, and rate is always
			// 25000, unlike the game's server, which reports each client's actual values.
			text = text + String.format("%3d %5d %4d %s %-15s %7d %-21s %5d %5d\n", client.slot, client.score, client.ping,
					client.guid, client.name + "^7", 0, client.address, 1000 + client.slot, 25000);
		}
		return text;
	}

	/**
	 * Takes the next "gametype <type> map <name>" pair of sv_mapRotationCurrent, which is refilled
	 * from sv_mapRotation when it runs out, and loads it.
	 */
	private String mapRotate()
	{
		String current = dvarValue("sv_mapRotationCurrent").trim();
		if (current.equals(""))
		{
			current = dvarValue("sv_mapRotation").trim();
		}
		Matcher matcher = Pattern.compile("^(?:gametype\\s+(\\S+)\\s+)?map\\s+(\\S+)\\s*").matcher(current);
		if (!matcher.find())
		{
			loadMap(map);
			return "";
		}
		if (matcher.group(1) != null)
		{
			setDvar("g_gametype", matcher.group(1));
		}
		setDvar("sv_mapRotationCurrent", current.substring(matcher.end()));
		if (maps.contains(matcher.group(2)))
		{
			loadMap(matcher.group(2));
			return "";
		}
		return "Can't find map maps/mp/" + matcher.group(2) + ".d3dbsp\n";
	}

	private void loadMap(String name)
	{
		map = name;
		for (int i = 0; i < players.size(); i++)
		{
			((Client) players.get(i)).score = 0;
		}
		System.out.println("Map " + map + " loaded, gametype " + dvarValue("g_gametype"));
	}

	private Client clientInSlot(String slot)
	{
		for (int i = 0; i < players.size(); i++)
		{
			if ((((Client) players.get(i)).slot + "").equals(slot.trim()))
			{
				return (Client) players.get(i);
			}
		}
		return null;
	}

	private void setDvar(String name, String value)
	{
		String[] dvar = (String[]) dvars.get(name);
		if (dvar == null)
		{
			dvars.put(name, new String[] {name, value, ""});
		}
		else
		{
			dvar[1] = value;
		}
	}

	private String dvarValue(String name)
	{
		String[] dvar = (String[]) dvars.get(name);
		return dvar == null ? "" : dvar[1];
	}

	private void handleLogin(String loginPassword, SocketAddress from) throws IOException
	{
		String[] parts = splitFirst(loginPassword);
		if (!uconUsers.containsKey(parts[0]) || !uconUsers.get(parts[0]).equals(parts[1].trim()))
		{
			System.out.println("Console login refused for " + parts[0] + " from " + from);
			return;
		}
		synchronized (consoles)
		{
			if (!consoles.contains(from))
			{
				consoles.add(from);
			}
		}
		System.out.println("Console " + parts[0] + " logged in from " + from);
		byte[] challenge = ("ucon challenge " + random.nextInt(1000000)).getBytes(StandardCharsets.ISO_8859_1);
		socket.send(new DatagramPacket(challenge, challenge.length, from));
	}

	private void tellConsoles(String lines) throws IOException
	{
		byte[] data = lines.getBytes(StandardCharsets.ISO_8859_1);
		synchronized (consoles)
		{
			for (int i = 0; i < consoles.size(); i++)
			{
				socket.send(new DatagramPacket(data, data.length, (SocketAddress) consoles.get(i)));
			}
		}
	}

	/**
	 * Reads "<name>: <text>" lines and sends them to the consoles as in-game chat; char 250
	 * separates the name from the text.
	 */
	void readConsole()
	{
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			String line;
			while ((line = in.readLine()) != null)
			{
				int colon = line.indexOf(':');
				if (colon <= 0)
				{
					System.out.println("Type <name>: <text> to send in-game chat.");
					continue;
				}
				String text = line.substring(colon + 1).trim();
				tellConsoles("Chat ->" + line.substring(0, colon).trim() + (char) 250 + text);
				System.out.println("chat sent to " + consoles.size() + " console(s)");
			}
		}
		catch (IOException e)
		{
			System.err.println(e);
		}
	}

	private static String address(SocketAddress from)
	{
		String text = from.toString();
		return text.startsWith("/") ? text.substring(1) : text;
	}

	private static String[] splitFirst(String text)
	{
		int space = text.indexOf(' ');
		return space < 0 ? new String[] {text, ""} : new String[] {text.substring(0, space), text.substring(space + 1)};
	}

	private static String unquote(String text)
	{
		if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\""))
		{
			return text.substring(1, text.length() - 1);
		}
		return text;
	}
}
