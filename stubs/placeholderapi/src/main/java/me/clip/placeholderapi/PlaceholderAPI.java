/*
 * Stand-in of PlaceholderAPI, not the real plugin: it is loaded as a plugin of its own and resolves
 * %player_name% alone; other placeholders stay as written.
 */
package me.clip.placeholderapi;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPI extends JavaPlugin {

    public static List<String> setPlaceholders(Player player, List<String> text) {
        return text.stream().map(line -> line.replace("%player_name%", player.getName())).collect(Collectors.toList());
    }
}
