// Stand-in for the Bukkit API, written from the calls of ZamorPort and of the server stand-in.
package org.bukkit;

import java.io.PrintStream;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {
	/** Online players by lower-case name, and the worlds by name. */
	public final Map<String, Player> players = new LinkedHashMap<>();
	public final Map<String, World> worlds = new LinkedHashMap<>();
	/** Where the messages players get and their moves are printed. */
	public final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();

	public Server(PrintStream out) {
		this.out = out;
		worlds.put("world", new World("world"));
	}

	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}
}
