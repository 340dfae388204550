/*
 * Shows each player a sidebar scoreboard whose title and up to fifteen rows cycle through frames
 * taken from the config, with PlaceholderAPI filling in values for that player. RecievePlayerBoard
 * builds the board on join, on reload and on the toggle-on commands. It schedules one repeating
 * server task per animated element and records the task ids per player in the tasks map.
 * cancelTasks stops those tasks before a rebuild, in removeBoard and on quit. The frame lists are
 * fields shared by all players, so each rebuild rewrites the frames that every running task reads.
 * Without PlaceholderAPI the plugin disables itself at startup.
 */
package me.RenviVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Serves as both the plugin's main class and its own event listener; onEnable registers this same
 * object for the join and quit handlers below.
 */
public class AnimBoard extends JavaPlugin implements Listener{

	/**
	 * These lists are filled from the config when the plugin object is constructed, so they start
	 * with the raw, untranslated entries. RecievePlayerBoard clears each one before it adds the
	 * colour-translated entries, so each holds just the frames of the config in force.
	 */
	public List<String> title = getConfig().getStringList("title.text");
	/**
	 * The number in each name is the score its row is added with, so line15 feeds the row with
	 * score 15 and line1 the row with score 1; the sidebar shows higher scores nearer the top.
	 */
	public List<String> line15 = getConfig().getStringList("line-15.text");
	public List<String> line14 = getConfig().getStringList("line-14.text");
	public List<String> line13 = getConfig().getStringList("line-13.text");
	public List<String> line12 = getConfig().getStringList("line-12.text");
	public List<String> line11 = getConfig().getStringList("line-11.text");
	public List<String> line10 = getConfig().getStringList("line-10.text");
    public List<String> line9 = getConfig().getStringList("line-9.text");
    public List<String> line8 = getConfig().getStringList("line-8.text");
    public List<String> line7 = getConfig().getStringList("line-7.text");
    public List<String> line6 = getConfig().getStringList("line-6.text");
    public List<String> line5 = getConfig().getStringList("line-5.text");
    public List<String> line4 = getConfig().getStringList("line-4.text");
    public List<String> line3 = getConfig().getStringList("line-3.text");
    public List<String> line2 = getConfig().getStringList("line-2.text");
    public List<String> line1 = getConfig().getStringList("line-1.text");

	// The ids of the repeating tasks that animate each player's board. They are cancelled when the
	// board is rebuilt or removed, or the player quits.
	private final Map<Player, List<Integer>> tasks = new HashMap<>();

	@Override
    public void onEnable() {
		// When PlaceholderAPI is absent the plugin disables itself and returns before the listener
		// is registered or the default config is written, since every animation frame passes
		// through PlaceholderAPI.setPlaceholders.
		if (isPlaceholderAPIMissing()) {
            getLogger().severe(ChatColor.RED + "Can't found PlaceHolderAPI plugin! Stopping Plugin!");
            getServer().getPluginManager().disablePlugin(this);
            return;
		}
		Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "AnimBoard is now enabled - Version Using: " + this.getDescription().getVersion());
		getServer().getPluginManager().registerEvents(this, this);
		// saveDefaultConfig writes the bundled config.yml only when no config file exists yet, so
		// an edited config is kept.
		saveDefaultConfig();
	}

	@Override
	public void onDisable(){
		// removeBoard cancels each online player's animation tasks and gives them an empty
		// scoreboard, so no sidebar or running task stays behind once the plugin stops.
		for (Player player : Bukkit.getOnlinePlayers()) {
		    removeBoard(player);
		}
	    Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "AnimBoard is now disabled - Version Using: " + this.getDescription().getVersion());
		saveDefaultConfig();
	}

    /**
     * Looks the dependency up by its plugin name; a null result means no plugin of that name is
     * loaded.
     */
    private boolean isPlaceholderAPIMissing() {
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") == null) {
            return true;
        } else {
        	return false;
        }
    }

    /**
     * Builds a fresh sidebar for one player and starts its animations. For each of the fifteen
     * rows the config decides the outcome: a row whose use-line is false is left out,
     * use-blackline adds one fixed blank row with no task and wins over use-text, and use-text
     * refills the shared frame list and schedules a repeating task. Every task is recorded under
     * the player so a later call, removeBoard or quit can cancel it. Because the lists are shared,
     * a call for one player also changes the frames the other players' tasks read.
     */
    public void RecievePlayerBoard(Player p){
    	// The tasks of the player's previous board are cancelled first, so they do not pile up.
    	cancelTasks(p);
    	// The title given here shows only until the title task's first run replaces it.
    	final SimpleScoreboard scoreboard = new SimpleScoreboard("§a§lAnimMotd");
    	
    	// The title is always animated; unlike the rows it has no use-line or use-text switch.
    	title.clear();
    	for(String string : getConfig().getStringList("title.text")) {
    		title.add(ChatColor.translateAlternateColorCodes('&', string));	
    }
    	
    // Starts with no initial delay and repeats every title.update-delay ticks. The counter i
    // belongs to this one task, so each player's board keeps its own position in the frame cycle.
    scheduleSyncRepeatingTask(p, new Runnable() {
    	int i = 0;
    	public void run() {                             			
    	// Placeholders are filled for this player on every run, so their values are re-read for
    	// each frame. The local list shadows the field, which is why the field is reached through
    	// AnimBoard.this.
    	List<String> title = PlaceholderAPI.setPlaceholders(p, AnimBoard.this.title);
      	// The frame is read before the counter moves. With three frames and i at 2, frame 2 is
      	// shown and i becomes 3, which is not below the size, so it resets to 0 and the next run
      	// shows frame 0 again.
      	final String Title = title.get(i);
      	++i;	
      	if(i >= title.size()) {
      	i = 0;	
      } 
      	// After the wrap above, i is below the list size whenever the list has frames, so this
      	// check passes on each run that gets here. Only the title task also calls update.
      	if(i < title.size()) {
      	scoreboard.setTitle(Title);
      	scoreboard.update();                   		
      	}
      	}
      }, 0, getConfig().getInt("title.update-delay")); 
    	
    // The outer use-line switch removes the whole row. When both use-blackline and use-text are
    // false the row is also left out, and no task is started.
    if (getConfig().getBoolean("line-15.use-line")) {	
    if (getConfig().getBoolean("line-15.use-blackline")) {
    // Each blank row is aqua followed by a different count of spaces, none for row 15 up to
    // fourteen for row 1, so no two blank rows share the same text.
    scoreboard.add((ChatColor.AQUA) + "", 15);
    } else if (getConfig().getBoolean("line-15.use-text")) {
    line15.clear();
    for(String string15 : getConfig().getStringList("line-15.text")) {
    line15.add(ChatColor.translateAlternateColorCodes('&', string15));	
    }
    // Runs the same frame cycle as the title, but the chosen frame is written as the row with
    // score 15 through add instead of setTitle, and update is not called.
    scheduleSyncRepeatingTask(p, new Runnable() {
    int l15 = 0;
    public void run() {                             			
    List<String> line15 = PlaceholderAPI.setPlaceholders(p, AnimBoard.this.line15);
    final String Line15 = line15.get(l15);
    ++l15;	
    if(l15 >= line15.size()) {
    l15 = 0;	
    }
    if(l15 < line15.size()) {
    scoreboard.add(Line15, 15);                         		
    }
    }
    }, 0, getConfig().getInt("line-15.update-delay"));
    }
    } 
    // Rows 14 down to 1 repeat the row 15 logic, each with its own config section, frame list,
    // counter and score.
    if (getConfig().getBoolean("line-14.use-line")) {
    if (getConfig().getBoolean("line-14.use-blackline")) {
    scoreboard.add(ChatColor.AQUA + " ", 14);
    } else if (getConfig().getBoolean("line-14.use-text")) {
    line14.clear();
    for(String string14 : getConfig().getStringList("line-14.text")) {
    line14.add(ChatColor.translateAlternateColorCodes('&', string14));	
    }
    scheduleSyncRepeatingTask(p, new Runnable() {
    int l14 = 0;
    public void run() {                             			
    List<String> line14 = PlaceholderAPI.setPlaceholders(p, AnimBoard.this.line14);
    final String Line14 = line14.get(l14);
    ++l14;	
    if(l14 >= line14.size()) {
    l14 = 0;	
    }
    if(l14 < line14.size()) {
    scoreboard.add(Line14, 14);                         		
    }
    }
    }, 0, getConfig().getInt("line-14.update-delay"));
    }
    } 
    if (getConfig().getBoolean("line-13.use-line")) {
    if (getConfig().getBoolean("line-13.use-blackline")) {
    scoreboard.add(ChatColor.AQUA + "  ", 13);
    } else if (getConfig().getBoolean("line-13.use-text")) {
    line13.clear();
    for(String string13 : getConfig().getStringList("line-13.text")) {
    line13.add(ChatColor.translateAlternateColorCodes('&', string13));	
    }
    scheduleSyncRepeatingTask(p, new Runnable() {
    int l13 = 0;
    public void run() {                             			
    List<String> line13 = PlaceholderAPI.setPlaceholders(p, AnimBoard.this.line13);
    final String Line13 = line13.get(l13);
    ++l13;	
    if(l13 >= line13.size()) {
    l13 = 0;	
    }
    if(l13 < line13.size()) {
    scoreboard.add(Line13, 13);                         		
    }
    }
    }, 0, getConfig().getInt("line-13.update-delay"));
    }
    } 
    if (getConfig().getBoolean("line-12.use-line")) {
    if (getConfig().getBoolean("line-12.use-blackline")) {
    scoreboard.add(ChatColor.AQUA + "   ", 12);
    } else if (getConfig().getBoolean("line-12.use-text")) {
    line12.clear();
    for(String string12 : getConfig().getStringList("line-12.text")) {
    line12.add(ChatColor.translateAlternateColorCodes('&', string12));	
    }
    scheduleSyncRepeatingTask(p, new Runnable() {
    int l12 = 0;
    public void run() {                             			
    List<String> line12 = PlaceholderAPI.setPlaceholders(p, AnimBoard.this.line12);
    final String Line12 = line12.get(l12);
    ++l12;	
    if(l12 >= line12.size()) {
    l12 = 0;	
    }
    if(l12 < line12.size()) {
    scoreboard.add(Line12, 12);                         		
    }
    }
    }, 0, getConfig().getInt("line-12.update-delay"));
    }
    } 
    if (getConfig().getBoolean("line-11.use-line")) {
    if (getConfig().getBoolean("line-11.use-blackline")) {
    scoreboard.add((ChatColor.AQUA) + "    ", 11);
    } else if (getConfig().getBoolean("line-11.use-text")) {
    line11.clear();
    for(String string11 : getConfig().getStringList("line-11.text")) {
    line11.add(ChatColor.translateAlternateColorCodes('&', string11));	
    }
    scheduleSyncRepeatingTask(p, new Runnable() {
    int l11 = 0;
    public void run() {                             			
    List<String> line11 = PlaceholderAPI.setPlaceholders(p, AnimBoard.this.line11);
    final String Line11 = line11.get(l11);
    ++l11;	
    if(l11 >= line11.size()) {
    l11 = 0;	
    }
    if(l11 < line11.size()) {
    scoreboard.add(Line11, 11);                         		
    }
    }
    }, 0, getConfig().getInt("line-11.update-delay"));
    }
    } 
    if (getConfig().getBoolean("line-10.use-line")) {
    if (getConfig().getBoolean("line-10.use-blackline")) {
    scoreboard.add((ChatColor.AQUA) + "     ", 10);
    } else if (getConfig().getBoolean("line-10.use-text")) {
    line10.clear();
    for(String string10 : getConfig().getStringList("line-10.text")) {
    line10.add(ChatColor.translateAlternateColorCodes('&', string10));	
    }
    scheduleSyncRepeatingTask(p, new Runnable() {
    int l10 = 0;
    public void run() {                             			
    List<String> line10 = PlaceholderAPI.setPlaceholders(p, AnimBoard.this.line10);
    final String Line10 = line10.get(l10);
    ++l10;	
    if(l10 >= line10.size()) {
    l10 = 0;	
    }
    if(l10 < line10.size()) {
    scoreboard.add(Line10, 10);                         		
    }
    }
    }, 0, getConfig().getInt("line-10.update-delay"));
    }
    } 
    if (getConfig().getBoolean("line-9.use-line")) {
    if (getConfig().getBoolean("line-9.use-blackline")) {
    scoreboard.add(ChatColor.AQUA + "      ", 9);
    } else if (getConfig().getBoolean("line-9.use-text")) {
    line9.clear();
    for(String string9 : getConfig().getStringList("line-9.text")) {
    line9.add(ChatColor.translateAlternateColorCodes('&', string9));	
    }
    scheduleSyncRepeatingTask(p, new Runnable() {
    int l9 = 0;
    public void run() {                             			
    List<String> line9 = PlaceholderAPI.setPlaceholders(p, AnimBoard.this.line9);
    final String Line9 = line9.get(l9);
    ++l9;	
    if(l9 >= line9.size()) {
    l9 = 0;	
    }
    if(l9 < line9.size()) {
    scoreboard.add(Line9, 9);                         		
    }
    }
    }, 0, getConfig().getInt("line-9.update-delay"));
    }
    } 
    if (getConfig().getBoolean("line-8.use-line")) {
    if (getConfig().getBoolean("line-8.use-blackline")) {
    scoreboard.add(ChatColor.AQUA + "       ", 8);
    } else if (getConfig().getBoolean("line-8.use-text")) {
    line8.clear();
    for(String string8 : getConfig().getStringList("line-8.text")) {
    line8.add(ChatColor.translateAlternateColorCodes('&', string8));	
    }
    scheduleSyncRepeatingTask(p, new Runnable() {
    int l8 = 0;
    public void run() {                             			
    List<String> line8 = PlaceholderAPI.setPlaceholders(p, AnimBoard.this.line8);
    final String Line8 = line8.get(l8);
    ++l8;	
    if(l8 >= line8.size()) {
    l8 = 0;	
    }
    if(l8 < line8.size()) {
    scoreboard.add(Line8, 8);                         		
    }
    }
    }, 0, getConfig().getInt("line-8.update-delay"));
    }
    } 
    if (getConfig().getBoolean("line-7.use-line")) {
    if (getConfig().getBoolean("line-7.use-blackline")) {                         			
    scoreboard.add((ChatColor.AQUA) + "        ", 7);
    } else if (getConfig().getBoolean("line-7.use-text")) {
    line7.clear();
    for(String string7 : getConfig().getStringList("line-7.text")) {
    line7.add(ChatColor.translateAlternateColorCodes('&', string7));	
    }
    scheduleSyncRepeatingTask(p, new Runnable() {
    int l7 = 0;
    public void run() {                             			
    List<String> line7 = PlaceholderAPI.setPlaceholders(p, AnimBoard.this.line7);
    final String Line7 = line7.get(l7);
    ++l7;	
    if(l7 >= line7.size()) {
    l7 = 0;	
    }
    if(l7 < line7.size()) {
    scoreboard.add(Line7, 7);                         		
    }
    }
    }, 0, getConfig().getInt("line-7.update-delay"));
    }
    } 
    if (getConfig().getBoolean("line-6.use-line")) {
    if (getConfig().getBoolean("line-6.use-blackline")) {
    scoreboard.add(ChatColor.AQUA + "         ", 6);
    } else if (getConfig().getBoolean("line-6.use-text")) {
    line6.clear();
    for(String string6 : getConfig().getStringList("line-6.text")) {
    line6.add(ChatColor.translateAlternateColorCodes('&', string6));	
    }
    scheduleSyncRepeatingTask(p, new Runnable() {
    int l6 = 0;
    public void run() {                             			
    List<String> line6 = PlaceholderAPI.setPlaceholders(p, AnimBoard.this.line6);
    final String Line6 = line6.get(l6);
    ++l6;	
    if(l6 >= line6.size()) {
    l6 = 0;	
    }
    if(l6 < line6.size()) {
    scoreboard.add(Line6, 6);                         		
    }
    }
    }, 0, getConfig().getInt("line-6.update-delay"));
    }
    } 
    if (getConfig().getBoolean("line-5.use-line")) {
    if (getConfig().getBoolean("line-5.use-blackline")) {
    scoreboard.add(ChatColor.AQUA + "          ", 5);
    } else if (getConfig().getBoolean("line-5.use-text")) {
    line5.clear();
    for(String string5 : getConfig().getStringList("line-5.text")) {
    line5.add(ChatColor.translateAlternateColorCodes('&', string5));	
    }
    scheduleSyncRepeatingTask(p, new Runnable() {
    int l5 = 0;
    public void run() {                             			
    List<String> line5 = PlaceholderAPI.setPlaceholders(p, AnimBoard.this.line5);
    final String Line5 = line5.get(l5);
    ++l5;	
    if(l5 >= line5.size()) {
    l5 = 0;	
    }
    if(l5 < line5.size()) {
    scoreboard.add(Line5, 5);                         		
    }
    }
    }, 0, getConfig().getInt("line-5.update-delay"));
    }
    } 
    if (getConfig().getBoolean("line-4.use-line")) {
    if (getConfig().getBoolean("line-4.use-blackline")) {
    scoreboard.add(ChatColor.AQUA + "           ", 4);
    } else if (getConfig().getBoolean("line-4.use-text")) {
    line4.clear();
    for(String string4 : getConfig().getStringList("line-4.text")) {
    line4.add(ChatColor.translateAlternateColorCodes('&', string4));	
    }
    scheduleSyncRepeatingTask(p, new Runnable() {
    int l4 = 0;
    public void run() {                             			
    List<String> line4 = PlaceholderAPI.setPlaceholders(p, AnimBoard.this.line4);
    final String Line4 = line4.get(l4);
    ++l4;	
    if(l4 >= line4.size()) {
    l4 = 0;	
    }
    if(l4 < line4.size()) {
    scoreboard.add(Line4, 4);                         		
    }
    }
    }, 0, getConfig().getInt("line-4.update-delay"));
    }
    } 
    if (getConfig().getBoolean("line-3.use-line")) {
    if (getConfig().getBoolean("line-3.use-blackline")) {
    scoreboard.add(ChatColor.AQUA + "            ", 3);
    } else if (getConfig().getBoolean("line-3.use-text")) {
    line3.clear();
    for(String string3 : getConfig().getStringList("line-3.text")) {
    line3.add(ChatColor.translateAlternateColorCodes('&', string3));	
    }
    scheduleSyncRepeatingTask(p, new Runnable() {
    int l3 = 0;
    public void run() {                             			
    List<String> line3 = PlaceholderAPI.setPlaceholders(p, AnimBoard.this.line3);
    final String Line3 = line3.get(l3);
    ++l3;	
    if(l3 >= line3.size()) {
    l3 = 0;	
    }
    if(l3 < line3.size()) {
    scoreboard.add(Line3, 3);                         		
    }
    }
    }, 0, getConfig().getInt("line-3.update-delay"));
    }
    } 
    if (getConfig().getBoolean("line-2.use-line")) {
    if (getConfig().getBoolean("line-2.use-blackline")) {
    scoreboard.add(ChatColor.AQUA + "             ", 2);
    } else if (getConfig().getBoolean("line-2.use-text")) {
    line2.clear();
    for(String string2 : getConfig().getStringList("line-2.text")) {
    line2.add(ChatColor.translateAlternateColorCodes('&', string2));	
    }
    scheduleSyncRepeatingTask(p, new Runnable() {
    int l2 = 0;
    public void run() {                             			
    List<String> line2 = PlaceholderAPI.setPlaceholders(p, AnimBoard.this.line2);
    final String Line2 = line2.get(l2);
    ++l2;	
    if(l2 >= line2.size()) {
    l2 = 0;	
    }
    if(l2 < line2.size()) {
    scoreboard.add(Line2, 2);                         		
    }
    }
    }, 0, getConfig().getInt("line-2.update-delay"));
    }
    } 
    if (getConfig().getBoolean("line-1.use-line")) {
    if (getConfig().getBoolean("line-1.use-blackline")) {
    scoreboard.add(ChatColor.AQUA + "              ", 1);
    } else if (getConfig().getBoolean("line-1.use-text")) {
    line1.clear();
    for(String string1 : getConfig().getStringList("line-1.text")) {
    line1.add(ChatColor.translateAlternateColorCodes('&', string1));	
    }
    scheduleSyncRepeatingTask(p, new Runnable() {
    int l1 = 0;
    public void run() {                             			
    List<String> line1 = PlaceholderAPI.setPlaceholders(p, AnimBoard.this.line1);
    final String Line1 = line1.get(l1);
    ++l1;	
    if(l1 >= line1.size()) {
    l1 = 0;	
    }
    if(l1 < line1.size()) {
    scoreboard.add(Line1, 1);                         		
    }
    }
    }, 0, getConfig().getInt("line-1.update-delay"));
    }
    } 
    // The sync tasks scheduled above first run on a later server tick, so when the board is sent
    // it holds only the initial title and any blank rows; the animated frames are then filled in
    // by those tasks.
    scoreboard.send(p);
    }	
    
    /**
     * Hides the sidebar by giving the player a new empty scoreboard from the manager, and cancels
     * the tasks that RecievePlayerBoard started for the player.
     */
    public void removeBoard(Player p) {
        // Cancelling first means no task keeps writing frames to the board that is being replaced.
        cancelTasks(p);
        ScoreboardManager manager = Bukkit.getScoreboardManager();
        // A new scoreboard from the manager has no objectives, so setting it clears the sidebar
        // for this player.
        Scoreboard board = manager.getNewScoreboard();
        p.setScoreboard(board);
    }   
    	 
   	 /**
   	  * Handles /ab with exactly one argument: help, reload, toggleallon, togglealloff, toggleoff
   	  * or toggleon. Any other argument count, or an unknown word, ends at the final return false.
   	  * The prefix and no-perm texts are read from the config on each call, so a reload takes
   	  * effect for the next command.
   	  */
   	 public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String prefix = (ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix"))) + ChatColor.RESET + " ";
        String noperm = (ChatColor.translateAlternateColorCodes('&', getConfig().getString("no-perm")));	 
        	
    if (command.getName().equalsIgnoreCase("ab")) {
        // With no arguments the usage hint is sent but nothing returns here; control falls through
        // to the return false at the end.
        if (args.length == 0) {
            sender.sendMessage("§cUse /ab help");
        }
        
        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("help")) {
                sender.sendMessage("§6=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
                sender.sendMessage("§a/ab help : §bView the help menu");
                sender.sendMessage("§a/ab reload : §bReload the plugin");
                sender.sendMessage("§a/ab <toggleon/toggleoff> : §bToggle AnimBoard for yourself");
                sender.sendMessage("§a/ab <toggleallon/togglealloff> : §bRToggle AnimBoard for everyone");
                sender.sendMessage("§aPlugin made by SampleAuthor");
                sender.sendMessage("§6=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
                return true;
            } 
            // Reloads the config, then rebuilds every online player's board, which cancels their
            // old tasks and refills the frame lists from the new config.
            if (args[0].equalsIgnoreCase("reload")) {
                if (sender.hasPermission("ab.reload")) {
            	Bukkit.getPluginManager().getPlugin("AnimBoard").reloadConfig();
                sender.sendMessage(prefix + "§aAnimBoard is succesfully reloaded!");
                for (Player player : Bukkit.getOnlinePlayers()) {
            	RecievePlayerBoard(player);
                }
                    return true;
            } else
                sender.sendMessage(prefix + noperm);
                    // The unbraced else covers only the message line. This return is reached only
                    // by senders without ab.reload, because the allowed path has already returned.
                    return true;
            }
            // Requires a player sender with ab.toggleall even though it acts on every online
            // player; the console gets the in-game-only message instead.
            if (args[0].equalsIgnoreCase("toggleallon")) {
                if (sender instanceof Player) {	
            	Player p = (Player) sender;
            	if (p.hasPermission("ab.toggleall")) {	
                for (Player player : Bukkit.getOnlinePlayers()) {
            	RecievePlayerBoard(player);
                }
                p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', getConfig().getString("toggleallon")));
                    return true;
            } else
              p.sendMessage(prefix + noperm);
                return true;	
            } else 
                sender.sendMessage(ChatColor.RED + "You Can Only Use This Command In-game!");
                return true;

            }  
     // Works like toggleallon but removes every online player's board, under the same ab.toggleall
     // permission and player-only rule.
     if (args[0].equalsIgnoreCase("togglealloff")) {
                if (sender instanceof Player) {	
                Player p = (Player) sender;
                if (p.hasPermission("ab.toggleall")) {	
                for (Player player : Bukkit.getOnlinePlayers()) {
                removeBoard(player);  
                } 
                p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', getConfig().getString("togglealloff")));
                    return true;
            } else
              p.sendMessage(prefix + noperm);
                return true;	
            } else 
                sender.sendMessage(ChatColor.RED + "You Can Only Use This Command In-game!");
                return true;

            }  
     // Acts only on the sender and checks no permission. For a player this branch returns true once
     // the message is sent.
     if (args[0].equalsIgnoreCase("toggleoff")) {
         if (sender instanceof Player) {	
         Player p = (Player) sender;
         removeBoard(p);
         p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', getConfig().getString("toggleoff")));
         return true;
         } else {
                    sender.sendMessage(ChatColor.RED + "You Can Only Use This Command In-game!");
                    return true;
         }
         
     } if (args[0].equalsIgnoreCase("toggleon")) {
         // Like toggleoff, no permission is checked. Used on a player who already has a board, it
         // rebuilds that board, since RecievePlayerBoard cancels the old tasks first.
         if (sender instanceof Player) {	
         Player p = (Player) sender;
         RecievePlayerBoard(p);
         p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', getConfig().getString("toggleon")));
         return true;
          
         
            } else {
                    sender.sendMessage(ChatColor.RED + "You Can Only Use This Command In-game!");
                    return true;
            }

                } 
            }
        }
        // Reached with zero or several arguments, or with a single unknown one. Returning false
        // lets Bukkit send the command's usage text.
        return false;
    }
       
    @EventHandler
    public void PlayerJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // Every joining player gets a board built from the config as it stands at that moment.
        RecievePlayerBoard(p);
    }

    @EventHandler
    public void PlayerQuit(PlayerQuitEvent e) {
        // Only the tasks are cancelled here. cancelTasks also removes the map entry, so the map
        // does not keep the Player object of someone who has left.
        cancelTasks(e.getPlayer());
    }

    private void scheduleSyncRepeatingTask(Player p, Runnable task, long delay, long period) {
        // Schedules the task on the server thread and stores the returned task id under the
        // player; computeIfAbsent creates the player's list when the first task is added.
        tasks.computeIfAbsent(p, player -> new ArrayList<>()).add(Bukkit.getScheduler().scheduleSyncRepeatingTask(this, task, delay, period));
    }

    private void cancelTasks(Player p) {
        // getOrDefault gives an empty list for a player with no recorded tasks, so the loop does
        // nothing and the remove below has no effect.
        for (int id : tasks.getOrDefault(p, new ArrayList<>())) {
            Bukkit.getScheduler().cancelTask(id);
        }
        tasks.remove(p);
    }
}
