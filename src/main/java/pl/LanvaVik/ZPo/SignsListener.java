/*
 * Turns specially tagged signs into teleport buttons and adjusts where players respawn, with the
 * shared Main instance doing the actual messaging and teleporting. When a sign is written, its
 * second line is checked for a keyword and, if the player has the matching create permission,
 * rewritten to a coloured tag. Right-clicking a sign whose second line holds such a tag sends the
 * player to spawn, or has Main handle a warp, home or back, using the third line as the name.
 * Joining and dying both hand the player to plugin.savePoz.
 */
package pl.LanvaVik.ZPo;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class SignsListener implements Listener {
	/**
	 * Static, so the last constructed listener's Main is what every instance and any other class
	 * reading SignsListener.plugin sees.
	 */
	public static Main plugin; 
	public SignsListener (Main instance) { 
		this.plugin = instance; 
		
	}
	@EventHandler
	public void onSignChange(SignChangeEvent event) {
		Player player = event.getPlayer();
			// Sign lines are zero-indexed, so index 1 is the second visible line; keyword matching
			// ignores case, so "[Spawn]" also qualifies.
			if (event.getLine(1).equalsIgnoreCase("[spawn]")&&player.hasPermission("zamorportsigns.create.spawn")) {
			event.setLine(1, "[§5SPAWN§r]");
			plugin.sendMessage(player,"Spawn sign created!");
		}
			// A warp sign is only converted when the third line already names a warp; otherwise
			// the text stays plain and will not act on click.
			if (event.getLine(1).equalsIgnoreCase("[warp]")&&(!event.getLine(2).isEmpty())&&player.hasPermission("zamorportsigns.create.warp")) {
				event.setLine(1, "[§5WARP§r]");
				plugin.sendMessage(player,"Warp sign created!");
		}
			if (event.getLine(1).equalsIgnoreCase("[home]")&&player.hasPermission("zamorportsigns.create.home")) {
			event.setLine(1, "[§5HOME§r]");
			plugin.sendMessage(player,"Home sign created!");
		}
			if (event.getLine(1).equalsIgnoreCase("[back]")&&player.hasPermission("zamorportsigns.create.back")) {
				event.setLine(1, "[§5BACK§r]");
				plugin.sendMessage(player,"Back sign created!");
		}
}
@EventHandler
public void onPlayerInteract(PlayerInteractEvent event) {
	Player player = event.getPlayer();
	Action action = event.getAction();
	Block block = event.getClickedBlock();
	if (action == Action.RIGHT_CLICK_BLOCK) { 
		
            if (block != null) {
            	// The type check is what makes the cast to Sign below valid.
            	if (block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN) { 
		            Sign sign = (Sign) block.getState(); 

			// The stored tag is "[§5SPAWN§r]", and the case-insensitive comparison lets this
			// lowercase form match it.
			if (sign.getLine(1).equalsIgnoreCase("[§5spawn§r]")&&player.hasPermission("zamorportsigns.use.spawn")) {
	player.teleport(player.getWorld().getSpawnLocation());
	plugin.sendMessage(player,"Wooooosh!!");

			}
	if (sign.getLine(1).equalsIgnoreCase("[§5warp§r]")&&player.hasPermission("zamorportsigns.use.warp")) {
		if (!sign.getLine(2).isEmpty()){
	  plugin.warp(player, sign.getLine(2));
		}
		else  plugin.sendMessage(player,ChatColor.DARK_RED + "There are no warp name!");
		
	}
	// An empty third line falls back to the home named "home".
	if (sign.getLine(1).equalsIgnoreCase("[§5home§r]")&&player.hasPermission("zamorportsigns.use.warp")){
		if (!sign.getLine(2).isEmpty()){ 
 plugin.home(player, sign.getLine(2));
		}
		else plugin.home(player, "home");
	}
	if (sign.getLine(1).equalsIgnoreCase("[§5back§r]")&&player.hasPermission("zamorportsigns.use.warp")){
		plugin.back(player);
	}
}
            }
	    
  }     
 }
@EventHandler
public void onPlayerRespawn(PlayerRespawnEvent event) {
	Player player = event.getPlayer();
    // Only applies when the config string is "true" and the player has a saved "home" section; yaw
    // and pitch are read with getInt, so only whole-degree angles reach the Location.
    if (plugin.getConfig().getString("respawnAtHome").equalsIgnoreCase("true")&&Main.homesConfig.isConfigurationSection(player.getName()+".home")){
            event.setRespawnLocation(new Location(player.getServer().getWorld(Main.homesConfig.getString(player.getName()+".home.World")),Main.homesConfig.getDouble(player.getName()+".home.x"), Main.homesConfig.getDouble(player.getName()+".home.y"), Main.homesConfig.getDouble(player.getName()+".home.z"), Main.homesConfig.getInt(player.getName()+".home.Yaw"), Main.homesConfig.getInt(player.getName()+".home.Pitch")));
                }
	}
@EventHandler
public void onPlayerJoin(PlayerJoinEvent event) {
	Player player = event.getPlayer();
	plugin.savePoz(player);
}
@EventHandler
public void onPlayerDeath(PlayerDeathEvent event) {
	Player player = event.getEntity();
	plugin.savePoz(player);
}
}
