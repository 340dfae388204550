/*
 * Stand-in of the Minecraft server that hosts Bukkit plugins, not the real host. It loads every jar
 * in ./plugins through its plugin.yml, enables them, then reads console lines from standard input:
 * join NAME, quit NAME, op NAME, tick [N], board NAME, sudo NAME COMMAND..., stop; any other line runs as a
 * console command. The end of input stops it too.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {

    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
        Server server = new Server();
        Bukkit.setServer(server);
        server.pluginManager.loadPlugins(new File("plugins"));
        for (Plugin plugin : server.pluginManager.getPlugins()) {
            server.pluginManager.enablePlugin(plugin);
        }
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.runConsoleLine(line.trim());
            } catch (RuntimeException e) {
                System.out.println(e.getMessage());
            }
        }
        server.pluginManager.disablePlugins();
    }

    private void runConsoleLine(String line) {
        String[] words = line.split(" +", 3);
        switch (words[0]) {
            case "" -> { }
            case "join" -> {
                Player player = new Player(words[1]);
                players.put(player.getName(), player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            case "quit" -> pluginManager.callEvent(new PlayerQuitEvent(players.remove(player(words[1]).getName())));
            case "op" -> player(words[1]).setOp(true);
            case "tick" -> scheduler.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "board" -> {
                Scoreboard board = player(words[1]).getScoreboard();
                Objective sidebar = board == null ? null : board.getObjective(DisplaySlot.SIDEBAR);
                System.out.println(sidebar == null ? words[1] + " shows no sidebar" : sidebar);
            }
            case "sudo" -> dispatchCommand(player(words[1]), words[2]);
            default -> dispatchCommand(console, line);
        }
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("No player " + name + " is online");
        }
        return player;
    }

    /** Runs a command of a plugin's plugin.yml; when onCommand returns false the sender gets its usage. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" +");
        String name = words[0].toLowerCase();
        for (Plugin plugin : pluginManager.getPlugins()) {
            Map<String, Object> command = plugin.getDescription().getCommands().get(name);
            if (command == null) {
                continue;
            }
            if (!plugin.isEnabled()) {
                sender.sendMessage("Cannot execute command '" + name + "' in plugin " + plugin.getDescription().getName() + " - plugin is disabled.");
            } else if (!plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length))) {
                // Sends the usage text as written, where Bukkit replaces <command> in it by the
                // label typed.
                sender.sendMessage(String.valueOf(command.get("usage")));
            }
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
