// Stand-in for the Bukkit API, written from the calls of ZamorPort and of the server stand-in.
package org.bukkit;

public enum Material {
	SIGN_POST, WALL_SIGN
}
