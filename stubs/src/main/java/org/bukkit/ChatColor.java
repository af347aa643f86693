// Stand-in for the Bukkit API, written from the calls of ZamorPort and of the server stand-in.
package org.bukkit;

public enum ChatColor {
	DARK_GRAY('8'), DARK_GREEN('2'), DARK_RED('4'), GOLD('6');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
