// Stand-in for the Minecraft server that hosts the plug-in: no game, only a console that loads the
// plug-in jar by its plugin.yml, lets typed lines act as players, fires their events and disables the
// plug-in at "stop".
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {
	private final Server server;
	private final File pluginsFolder;
	/** Placed signs by world and block coordinates. */
	private final Map<String, Block> blocks = new HashMap<>();
	private PluginDescriptionFile description;
	private JavaPlugin plugin;

	public Console(File pluginsFolder, PrintStream out) {
		server = new Server(out);
		Bukkit.server = server;
		this.pluginsFolder = pluginsFolder;
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console(new File("plugins"), System.out);
		console.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		do
			line = in.readLine();
		while (console.type(line == null ? "stop" : line));
	}

	/** Reads plugin.yml through the loader, makes its main class with data folder plugins/NAME and enables it. */
	public void load(ClassLoader loader) throws Exception {
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(server, description, new File(pluginsFolder, description.getName()));
		plugin.onEnable();
	}

	/** Acts on one typed line; false at "stop", once the plug-in is disabled. */
	public boolean type(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (words[0].equals("stop")) {
				plugin.onDisable();
				return false;
			} else if (words[0].equals("join")) {
				Player player = new Player(words[1], server);
				server.players.put(words[1].toLowerCase(), player);
				player.teleport(server.getWorld("world").getSpawnLocation());
				server.getPluginManager().callEvent(new PlayerJoinEvent(player));
			} else if (words[0].equals("op")) {
				server.getPlayer(words[1]).op = true;
			} else if (words[0].startsWith("/")) {
				command(server.out::println, words, 0);
			} else {
				player(server.getPlayer(words[0]), words, line);
			}
		} catch (Exception ex) {
			server.out.println("Error: " + (ex instanceof InvocationTargetException ? ex.getCause() : ex));
		}
		return true;
	}

	private void player(Player player, String[] words, String line) throws Exception {
		String block = player.getWorld().getName() + (words.length > 4 ? " " + words[2] + " " + words[3] + " " + words[4] : "");
		if (words[1].startsWith("/")) {
			command(player, words, 1);
		} else if (words[1].equals("goto")) {
			World world = server.worlds.computeIfAbsent(words[2], World::new);
			float yaw = words.length > 7 ? Float.parseFloat(words[6]) : 0, pitch = words.length > 7 ? Float.parseFloat(words[7]) : 0;
			player.teleport(new Location(world, Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]), yaw, pitch));
		} else if (words[1].equals("sign")) {
			String[] lines = Arrays.copyOf((line.trim().split("\\s+", 6)[5] + "|||").split("\\|", -1), 4);
			server.getPluginManager().callEvent(new SignChangeEvent(player, lines));
			blocks.put(block, new Block(Material.SIGN_POST, new Sign(lines)));
			server.out.println("sign: " + String.join("|", lines));
		} else if (words[1].equals("click")) {
			// Clicking where no sign was placed sends RIGHT_CLICK_BLOCK with a null block, which a
			// Bukkit server does not do.
			server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, blocks.get(block)));
		} else if (words[1].equals("die")) {
			server.getPluginManager().callEvent(new PlayerDeathEvent(player));
		} else if (words[1].equals("respawn")) {
			// Respawn always starts at the spawn of world; a Bukkit server uses the player's bed
			// spawn when one is set.
			PlayerRespawnEvent event = new PlayerRespawnEvent(player, server.getWorld("world").getSpawnLocation());
			server.getPluginManager().callEvent(event);
			player.teleport(event.getRespawnLocation());
		} else {
			server.out.println("Unknown line: " + line);
		}
	}

	/** Runs a command that plugin.yml declares, and prints its usage when onCommand returns false. */
	private void command(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		Map<String, Object> declared = description.getCommands().get(label.toLowerCase());
		// Only the name as plugin.yml spells it is looked up, and the usage is printed as written;
		// a Bukkit server also resolves aliases and replaces <command> in the usage with the typed
		// label.
		if (declared == null)
			sender.sendMessage("Unknown command: " + label);
		else if (!plugin.onCommand(sender, new Command(label.toLowerCase()), label, Arrays.copyOfRange(words, at + 1, words.length)))
			sender.sendMessage("Usage: " + declared.get("usage"));
	}
}
