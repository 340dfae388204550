/* Stand-in of the Bukkit API's Plugin. */
package org.bukkit.plugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Declares four methods; Bukkit's Plugin has many more, such as getConfig and getDataFolder.
 */
public interface Plugin {

    PluginDescriptionFile getDescription();

    boolean isEnabled();

    void reloadConfig();

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
