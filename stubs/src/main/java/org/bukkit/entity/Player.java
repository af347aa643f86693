// Stand-in for the Bukkit API, written from the calls of ZamorPort and of the server stand-in.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final Server server;
	private Location location;
	public boolean op;

	public Player(String name, Server server) {
		this.name = name;
		this.server = server;
	}

	public String getName() { return name; }
	public Server getServer() { return server; }
	public Location getLocation() { return location; }
	public World getWorld() { return location.getWorld(); }

	public void teleport(Location location) {
		this.location = location;
		server.out.println(name + " -> " + location);
	}

	@Override
	public void sendMessage(String message) {
		server.out.println("[" + name + "] " + message);
	}

	/** An operator has every permission, another player none. */
	public boolean hasPermission(String permission) {
		return op;
	}
}
