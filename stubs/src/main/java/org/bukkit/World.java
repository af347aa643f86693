// Stand-in for the Bukkit API, written from the calls of ZamorPort and of the server stand-in.
package org.bukkit;

public class World {
	private final String name;
	private Location spawn;

	public World(String name) {
		this.name = name;
		setSpawnLocation(0, 64, 0);
	}

	public String getName() {
		return name;
	}

	public Location getSpawnLocation() {
		return spawn;
	}

	public void setSpawnLocation(int x, int y, int z) {
		spawn = new Location(this, x, y, z, 0, 0);
	}
}
