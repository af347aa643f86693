package pl.LanvaVik.ZPo;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;

/**
 * Loads the language file chosen by the "LanguageFile" config key into LC, which Main reads every
 * chat message from.
 */
public class Lang implements Listener{
    
	public static Main plugin;
	
	public File pluginFolder;
	public File languagesFolder;
	public File LF; //LANGUAGE FILE
	public FileConfiguration LC; //LANGUAGE CONFIG
	
	public Lang (Main instance) {
		plugin = instance;
	}
	
	
	public void start() {
		
		this.pluginFolder = plugin.getDataFolder();
		languagesFolder = new File(this.pluginFolder, "Languages");
		
		//Create Languages Folder
		
		if ( !languagesFolder.exists() )
			try {
				languagesFolder.mkdir();
			} catch (Exception ex) {}
			
		
		//Clear old files when the plugin version changed \/
		if ( !plugin.getDescription().getVersion().equals(plugin.getConfig().getString("Version")) ) {
			// A changed plugin version deletes the bundled language files, so that the
			// saveResource calls below write fresh copies; with false, saveResource leaves an
			// existing file in place.
			File oldFile = new File(languagesFolder, "en_US"); 
			oldFile.delete();
			oldFile = new File(languagesFolder, "pl_PL"); 
			oldFile.delete();
			plugin.getConfig().set("Version" , plugin.getDescription().getVersion());
			plugin.saveConfig();
		}
		
		
		
		//Create New Languages Files
		
		try {
			plugin.saveResource("Languages/en_US", false);
			plugin.saveResource("Languages/pl_PL", false);
		} catch (Exception ex) {}
		
		
		//Check LanguageFile
		this.LF = new File(languagesFolder, plugin.getConfig().getString("LanguageFile") );
		this.LC = new YamlConfiguration();
		
		// If the chosen file is missing, this is logged and LC stays an empty configuration, so every
		// key lookup returns null.
		if ( LF.exists() ) {
			try {
				this.LC.load(this.LF);
			} catch (Exception ex) { plugin.loggMessage("Incorect Language file: " + ChatColor.DARK_RED + plugin.getConfig().getString("LanguageFile") + ChatColor.DARK_GRAY + "!"); }
		} else plugin.loggMessage("Incorect Language file: " + ChatColor.DARK_RED + plugin.getConfig().getString("LanguageFile") + ChatColor.DARK_GRAY + "!");
		
	}
	
}
