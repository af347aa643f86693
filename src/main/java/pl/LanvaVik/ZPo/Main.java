/*
 * Teleport plugin for a Bukkit server. On enable it prepares config.yml, has Lang load the chosen
 * language file, and then loads three YAML stores (warps, last positions and homes) into static
 * configurations. These stay in memory until onDisable writes them back. onCommand picks a branch
 * by command name and argument count and calls helpers such as teleport, back, warp and home;
 * every helper that moves a player first calls savePoz, which records the spot that back later
 * reads and swaps. Chat replies go through sendMessage, which treats its argument as a language
 * key and shows the literal text when no entry matches.
 */
package pl.LanvaVik.ZPo;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    
	public Main plugin;
	public final Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Built while the plugin object is being constructed; this only hands Lang the instance, and
	 * the language file is not read until lang.start runs in onEnable, once the data folder and
	 * config exist.
	 */
	public final  Lang lang = new Lang(this);
	public final  SignsListener signsListener = new SignsListener(this);
	
	
	/**
	 * Static, so there is one set of files and configurations for the class; all are assigned in
	 * onEnable before any command can use them.
	 */
	public static File pluginFolder;
	public static File warpsFile;
	public static FileConfiguration warpsConfig;
	public static File playersFile;
	public static FileConfiguration playersConfig;
	public static File homesFile;
	public static FileConfiguration homesConfig;
	
	
	
	@Override
	public void onEnable() {
		
		// Keys missing from an existing config.yml get their default values here, so that
		// lang.start can read "Version" and "LanguageFile" right after.
		getConfig().options().copyDefaults(true); //Save old config but set defaults vaules
		saveConfig(); //create or update config.yml
		
		
		
		//Lang Start
		
		Main.pluginFolder = this.getDataFolder();
		if ( !pluginFolder.exists() )
			try {
				pluginFolder.mkdir();
			} catch (Exception ex) {}
		// Must run before any command is handled, because sendMessage and playerFail read lang.LC.
		lang.start();
		
        warpsFile = new File(pluginFolder, "warps.yml");
        warpsConfig = new YamlConfiguration();
        // An empty file is created first so load has something to read. A file that fails to load
        // is moved aside, so the empty configuration left in its place is not saved over it.
        if ( !warpsFile.exists() )
			try {
				warpsFile.createNewFile();
			} catch (Exception ex) {}
        try {
			warpsConfig.load(warpsFile);
		} catch (Exception ex) { loggMessage("Could not load warps.yml, moved it to warps.yml.broken!"); warpsFile.renameTo(new File(pluginFolder, "warps.yml.broken")); }
        
        playersFile = new File(pluginFolder, "players.yml");
        playersConfig = new YamlConfiguration();
        if ( !playersFile.exists() )
			try {
				playersFile.createNewFile();
			} catch (Exception ex) {}
        try {
			playersConfig.load(playersFile);
		} catch (Exception ex) { loggMessage("Could not load players.yml, moved it to players.yml.broken!"); playersFile.renameTo(new File(pluginFolder, "players.yml.broken")); }
        
        homesFile = new File(pluginFolder, "homes.yml");
        homesConfig = new YamlConfiguration();
        if ( !homesFile.exists() )
			try {
				homesFile.createNewFile();
			} catch (Exception ex) {}
        try {
			homesConfig.load(homesFile);
		} catch (Exception ex) { loggMessage("Could not load homes.yml, moved it to homes.yml.broken!"); homesFile.renameTo(new File(pluginFolder, "homes.yml.broken")); }
		
		//Listeners
      
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(this.lang, this);
        pm.registerEvents(this.signsListener, this);
	}
	
	
	@Override
	public void onDisable() {
		
		// Warps, homes and saved positions are only held in memory while running; they are written
		// to disk only here.
		saveConfig();
		
		// Each save has its own try, so a failure writing one store is swallowed and does not stop
		// the other stores from being written.
		try { 
			warpsConfig.save(warpsFile);
            } catch (Exception ex) {} 
		try { 
			playersConfig.save(playersFile);
            } catch (Exception ex) {} 
		try { 
			homesConfig.save(homesFile);
            } catch (Exception ex) {} 
		
		
	}
	
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// The console has no location, so it only gets the ConsoleFail text and the method falls
		// through to return false.
		if ( !(sender instanceof Player) ) {
			sender.sendMessage(lang.LC.getString("Commands.ConsoleFail"));
		} else {
			Player player = (Player) sender;
			
			
			//BACK
			if ( cmd.getName().equalsIgnoreCase("back") ) {
				
				
				//WITHOUT ARGS
				
				if ( args.length == 0 ) {
					back(player);	
					return true;
				} 
				
				//WITH ONE ARG
				
				else if ( args.length == 1 ) {
					
					//Players
					
					if ( args[0].equalsIgnoreCase("all") ) {
						// The online list includes the sender, so "/back all" also swaps the
						// sender's own position.
						for ( Player online : Bukkit.getOnlinePlayers() ) {
							back(online);
						}
						sendMessage(player, "Commands.Back.All");
						return true;
					} else {
						// Any argument other than "all" is taken as a player name; the lookup
						// gives null when no online player matches it.
						Player tp = player.getServer().getPlayer(args[0]);   
						if ( tp != null ) {
							back(tp);
							// Goes straight to player.sendMessage with the prefix built here,
							// because the %player% placeholder has to be replaced and sendMessage
							// has no way to do that.
							player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_GREEN + "ZamorPort" + ChatColor.DARK_GRAY + "]: " + lang.LC.getString("Commands.Back.SomePlayer").replace("%player%", tp.getName()));
							return true;
						} else 
							playerFail(player, (args[0]));
							return true;	
					}		
				}
			}
			
			//SPAWN
			if ( cmd.getName().equalsIgnoreCase("spawn") ) {
			
				
				//WITHOUT ARGS
				if ( args.length == 0 ) {
					// The position is saved before the move so that /back returns here; the target
					// is the spawn of the world the player is currently in, not of a fixed world.
					savePoz(player);
					player.teleport( player.getWorld().getSpawnLocation() );
					sendMessage(player, "Commands.Spawn.Player");
					return true;
				}
				
				//WITH ONE ARG
				else if ( args.length == 1 ) {
					
					//Players
					
					if ( args[0].equalsIgnoreCase("all") ) {
						for ( Player online : Bukkit.getOnlinePlayers() ) {
							savePoz(online);
							online.teleport( online.getWorld().getSpawnLocation() );
							sendMessage(online, "Commands.Spawn.Player");
						}
						sendMessage(player, "Commands.Spawn.All");
						return true;
					} else {
						Player tp = player.getServer().getPlayer(args[0]);   
						if ( tp != null ) {
							savePoz(tp);
							tp.teleport( tp.getWorld().getSpawnLocation() );
							sendMessage(tp, "Commands.Spawn.Player");
							player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_GREEN + "Teleport" + ChatColor.DARK_GRAY + "]: " + lang.LC.getString("Commands.Spawn.SomePlayer").replace("%player%", tp.getName()));
							return true;
						} else 
							playerFail(player, (args[0]));
							return true;	
					}	
						
				} 
			}
			
			//SETSPAWN
			if ( cmd.getName().equalsIgnoreCase("setspawn") ) {
				
				Location PL = player.getLocation();
				
				//WITHOUT ARGS
				if ( args.length == 0 ) {
					// Spawn takes whole block coordinates, and getBlockX floors, so x 10.7 becomes
					// 10 and x -3.2 becomes -4.
					player.getWorld().setSpawnLocation(PL.getBlockX(), PL.getBlockY(), PL.getBlockZ());
					sendMessage(player, "Commands.SetSpawn");
					return true;
				}
			}
			
			//TELEPORT
			if ( cmd.getName().equalsIgnoreCase("teleport") ) {
				//WITH ONE ARG
			    if ( args.length == 1 ) {
			    	Player tp = player.getServer().getPlayer(args[0]);
			    	if ( tp != null ) {
			    		// The teleport helper records the old position first, so /back works after
			    		// /teleport.
			    		teleport(player, tp.getLocation());
			    		sendMessage(player, "Teleported to: " + ChatColor.GOLD + tp.getName() + ChatColor.DARK_GRAY + "." );
			    		return true;
			    	}
			    	else
			    		playerFail(player, (args[0]));
						return true;
			    } 
			    else if ( args.length == 2 ) {
			    	// The second argument is the destination player. It is checked before the
			    	// first argument, so even the "all" form needs the destination to be online,
			    	// otherwise playerFail names args[1].
			    	Player tp2 = player.getServer().getPlayer(args[1]);
			    	if ( tp2 != null ) {
			    		Location TPL2 = tp2.getLocation();
				    	// TPL2 is read once, so "/teleport all Alex" moves every online player,
				    	// including the sender and Alex, to the spot where Alex stood when the
				    	// command ran.
				    	if ( args[0].equalsIgnoreCase("all") ) {
				    		for ( Player online : Bukkit.getOnlinePlayers() )
					    		teleport(online, TPL2);
					    	sendMessage(player, "Teleported all players to: " + ChatColor.GOLD + tp2.getName() + ChatColor.DARK_GRAY + "." );
					    	return true;
				    	
				    	} else {
				    			
				    		Player tp = player.getServer().getPlayer(args[0]);    			
				    		if ( tp != null ) {
				    			teleport(tp, TPL2);
				    			sendMessage(player, "Teleported: " + ChatColor.GOLD + tp.getName() + ChatColor.DARK_GRAY + " to: " + ChatColor.GOLD + tp2.getName() + ChatColor.DARK_GRAY + "." );
				    			return true;
				    		} else {
					    		playerFail(player, (args[0]));
								return true;
					    	}
			    		}
			    	} else {
			    		playerFail(player, (args[1]));
						return true;
			    	}
			    }
			}
			
			//PUT
			if ( cmd.getName().equalsIgnoreCase("put") ) {
				// The sender's location is taken once, before any player is moved, so all targets
				// land on the same spot.
				Location PL = player.getLocation();
				//WITH ONE ARG
			    if ( args.length == 1 ) {
			    	if ( args[0].equalsIgnoreCase("all") ) {
			    		for ( Player online : Bukkit.getOnlinePlayers() )
				    		teleport(online, PL);
				    	sendMessage(player, "Put all players!");
				    	return true;
			    	
			    	} else {
			    			
			    		Player tp = player.getServer().getPlayer(args[0]);    			
			    		if ( tp != null ) {
			    			teleport(tp, PL);
			    			sendMessage(player,"Put player: " + ChatColor.GOLD + tp.getName() + ChatColor.DARK_GRAY + "!" );
			    			return true;
			    		} else {
				    		playerFail(player, (args[0]));
							return true;
				    	}
			    	}
			    }
			}
			
			//WARPS
			
			//SETWARP
			if ( cmd.getName().equalsIgnoreCase("setwarp") ) {
				// Any other argument count skips this branch and reaches return false, which makes
				// Bukkit show the command's usage text.
				if ( args.length == 1 ) {
					setWarp(player, args[0]);
					return true;
				}
			}
			
			//WARP
			if ( cmd.getName().equalsIgnoreCase("warp") ) {
				if ( args.length == 1 ) {
					warp(player, args[0]);
					return true;
				}
				// In the two-argument form the first argument selects who is moved ("all" or a
				// player name) and the second names the warp. warp itself reports a missing warp
				// to each moved player, so the sender's confirmation is sent either way.
				if ( args.length == 2 ) {
					if ( args[0].equalsIgnoreCase("all") ) {
			    		for ( Player online : Bukkit.getOnlinePlayers() )
			    			warp(online, args[1]);
				    	sendMessage(player, "Warped all players to: " + ChatColor.GOLD + args[1] + "!");
				    	return true;
			    	
			    	} else {
			    			
			    		Player tp = player.getServer().getPlayer(args[0]);    			
			    		if ( tp != null ) {
			    			warp(tp, args[1]);
			    			sendMessage(player, "Warped: " + ChatColor.GOLD + tp.getName() + ChatColor.DARK_GRAY + " to: " + ChatColor.GOLD + args[1] + "!");
			    			return true;
			    		} else {
				    		playerFail(player, (args[0]));
							return true;
				    	}
			    	}
				}
			}
			
			//HOMES
			
			//SETHOME
			if ( cmd.getName().equalsIgnoreCase("sethome") ) {
								
				// With no argument the home is stored under the name "home", the same default that
				// /home uses.
				if ( args.length == 0 ) {
					setHome(player, "home");
					return true;
				} else if ( args.length == 1 ) {
					setHome(player, args[0]);
					return true;
				}
			}
					
			//HOME
			if ( cmd.getName().equalsIgnoreCase("home") ) {
				if ( args.length == 0 ) {
					home(player, "home");
					return true;
				} else if ( args.length == 1 ) {
						home(player, args[0]);
						return true;
					}
			}			
		}		
		return false;
	}
	
	/**
	 * Shared move for teleport and put: it records the old position for /back, then moves the
	 * player and sends a fixed line of text.
	 */
	public void teleport(Player player, Location loc) {
		savePoz(player);
		player.teleport(loc);
		player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_GREEN + "ZamorPort" + ChatColor.DARK_GRAY + "]: Wooooosh!!");
	}
	
	/**
	 * Each player has one back slot under their name, and every call overwrites it. For player
	 * Alex the keys are "Alex.x", "Alex.y", "Alex.z", "Alex.Pitch", "Alex.Yaw" and "Alex.World".
	 */
	public void savePoz(Player player) {   
		playersConfig.set(player.getName() + ".x", player.getLocation().getX() );
		playersConfig.set(player.getName() + ".y", player.getLocation().getY() );
		playersConfig.set(player.getName() + ".z", player.getLocation().getZ() );
		playersConfig.set(player.getName() + ".Pitch", player.getLocation().getPitch() );
		playersConfig.set(player.getName() + ".Yaw", player.getLocation().getYaw() );
		playersConfig.set(player.getName() + ".World", player.getWorld().getName() );
	}
	
	public void back(Player player) {
		
		// The current location is captured before the teleport so it can become the new back
		// point; running /back twice therefore returns the player to where they started.
		Location pl1 = player.getLocation();		
		// A player online before the plugin started has no saved position to go back to.
		if ( !playersConfig.isConfigurationSection(player.getName()) ) {
			sendMessage(player, ChatColor.DARK_RED + "There is no place to go back to!");
			return;
		}
		// The world is looked up by the name stored in savePoz, and the coordinates come from the
		// same player section.
		player.teleport( new Location(player.getServer().getWorld( playersConfig.getString( player.getName() + ".World")),
				playersConfig.getDouble(player.getName() + ".x"), 
				playersConfig.getDouble(player.getName() + ".y"), 
				playersConfig.getDouble(player.getName() + ".z"), 
				playersConfig.getInt( player.getName() + ".Yaw"), 
				playersConfig.getInt( player.getName() + ".Pitch")));
		sendMessage(player, "Commands.Back.Player");
		
		// These writes swap the slot to the pre-teleport spot. They do not go through savePoz,
		// because the player has already moved.
		playersConfig.set( player.getName() + ".x", pl1.getX() );
		playersConfig.set( player.getName() + ".y", pl1.getY() );
		playersConfig.set( player.getName() + ".z", pl1.getZ() ); 
		playersConfig.set( player.getName() + ".Pitch", pl1.getPitch() ); 
		playersConfig.set( player.getName() + ".Yaw", pl1.getYaw() ); 
		playersConfig.set( player.getName() + ".World", pl1.getWorld().getName() );
		

	}
	
	
	//WARPS
	
	public void setWarp(Player player, String warpName) {
		    	
		// Warps are global and keyed only by name, so setting an existing name overwrites it. Warp
		// "arena" is stored as "arena.x", "arena.World" and so on.
		warpsConfig.set(warpName + ".x", player.getLocation().getX() );
		warpsConfig.set(warpName + ".y", player.getLocation().getY() );
		warpsConfig.set(warpName + ".z", player.getLocation().getZ() );
		warpsConfig.set(warpName + ".Pitch", player.getLocation().getPitch() );
		warpsConfig.set(warpName + ".Yaw", player.getLocation().getYaw() );
		warpsConfig.set(warpName + ".World", player.getWorld().getName() );
		
		sendMessage(player, "Set warp location of: " + warpName + "!");
	}
	
	public void warp(Player player, String warpName) {
		// A warp counts as existing only when its name is a section. The player's back slot is
		// overwritten only when the warp is found, so a failed /warp keeps the old back point.
		if (warpsConfig.isConfigurationSection(warpName)) { 
			savePoz(player);
			player.teleport( new Location(player.getServer().getWorld( warpsConfig.getString( warpName + ".World")),
			warpsConfig.getDouble(warpName + ".x"), 
			warpsConfig.getDouble(warpName + ".y"), 
			warpsConfig.getDouble(warpName + ".z"), 
			warpsConfig.getInt( warpName + ".Yaw"), 
			warpsConfig.getInt( warpName + ".Pitch")));
			player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_GREEN + "ZamorPort" + ChatColor.DARK_GRAY + "]: Wooooosh!!"); 
		} else {
			sendMessage(player, ChatColor.DARK_RED + "Warp: " + ChatColor.GOLD + warpName + ChatColor.DARK_RED + " not exists!");
		}
	}
	
	
	//HOMES
	
	public void setHome(Player player, String homeName) {
    	
		// Homes are stored per player by nesting the home name under the player name. Alex's home
		// "base" is stored as "Alex.base.x", "Alex.base.World" and so on, so two players can both
		// own a home called "base".
		homesConfig.set(player.getName() + "." + homeName + ".x", player.getLocation().getX() );
		homesConfig.set(player.getName() + "." + homeName + ".y", player.getLocation().getY() );
		homesConfig.set(player.getName() + "." + homeName + ".z", player.getLocation().getZ() );
		homesConfig.set(player.getName() + "." + homeName + ".Pitch", player.getLocation().getPitch() );
		homesConfig.set(player.getName() + "." + homeName + ".Yaw", player.getLocation().getYaw() );
		homesConfig.set(player.getName() + "." + homeName + ".World", player.getWorld().getName() );
		
		player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_GREEN + "ZamorPort" + ChatColor.DARK_GRAY + "]: Saved home as: " + homeName + "!");
	}
	
	public void home(Player player, String homeName) {
		// The check runs only on the player's own section, so /home can never reach another
		// player's homes.
		if (homesConfig.isConfigurationSection(player.getName() + "." + homeName)) { 
			savePoz(player);
			player.teleport( new Location(player.getServer().getWorld( homesConfig.getString(player.getName() + "." + homeName + ".World")),
			homesConfig.getDouble(player.getName() + "." + homeName + ".x"), 
			homesConfig.getDouble(player.getName() + "." + homeName + ".y"), 
			homesConfig.getDouble(player.getName() + "." + homeName + ".z"), 
			homesConfig.getInt( player.getName() + "." + homeName + ".Yaw"), 
			homesConfig.getInt( player.getName() + "." + homeName + ".Pitch")));
			player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_GREEN + "ZamorPort" + ChatColor.DARK_GRAY + "]: Wooooosh!!"); 
		} else {
			sendMessage(player, ChatColor.DARK_RED + "Home: " + ChatColor.GOLD + homeName + ChatColor.DARK_RED + " not exists!");
		}
	}
	
	/**
	 * Logs through the shared "Minecraft" logger, so the ZamorPort prefix is the only thing that
	 * marks these lines as this plugin's.
	 */
	public void loggMessage(String message) {
		logger.info("[ZamorPort]: " + message);
	}
	
	
	//CHAT MESSAGES
	
	public void playerFail(Player player, String playerName) {
		// The language entry is used as a template, and the name that failed to match replaces
		// %player%.
		player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_GREEN + "ZamorPort" + ChatColor.DARK_GRAY + "]: " + lang.LC.getString("Commands.PlayerFail").replace("%player%", playerName ));
	}
	
	public void sendMessage(Player player, String message) {
		// Callers pass either a language key such as "Commands.Spawn.Player" or plain text such as
		// "Put all players!". Plain text finds no entry, so it is shown as it was given after the
		// prefix.
		if ( this.lang.LC.getString(message) != null )
			player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_GREEN + "ZamorPort" + ChatColor.DARK_GRAY + "]: " + lang.LC.getString(message));
		else
			player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_GREEN + "ZamorPort" + ChatColor.DARK_GRAY + "]: " + message);
	}
	
}
