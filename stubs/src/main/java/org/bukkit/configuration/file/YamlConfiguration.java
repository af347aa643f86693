// Stand-in for the Bukkit API, written from the calls of ZamorPort and of the server stand-in.
package org.bukkit.configuration.file;

public class YamlConfiguration extends FileConfiguration {
}
