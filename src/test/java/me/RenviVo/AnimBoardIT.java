/*
 * Runs the built plugin jar inside the server from stubs/bukkit as a child process, types console
 * lines into it and compares what it prints. start must come first in each test, since type and
 * stop share its console writer and output reader, and kill ends the process even after a failed
 * assertion. Each test gets a fresh temporary folder, so config.yml starts from the jar's
 * defaults.
 */
package me.RenviVo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the stand-in server's console with the built plugin jar in its plugins folder. */
class AnimBoardIT {

    /**
     * What an unknown /ab subcommand prints; every expected text ends in a newline because type
     * appends one to each line it reads.
     */
    static final String USAGE = "/ab <help|reload|toggleon|toggleoff|toggleallon|togglealloff>\n";
    /**
     * Begins every plugin message to a player, right after the '[NAME] ' that the server's Player
     * prints first.
     */
    static final String PREFIX = "§7[§aAnimBoard§7]§r ";
    static final String IN_GAME_ONLY = "§cYou Can Only Use This Command In-game!\n";

    @TempDir
    Path dir;
    Process server;
    Writer console;
    BufferedReader output;

    void start(boolean withPlaceholderApi) throws Exception {
        Path plugins = Files.createDirectories(dir.resolve("plugins"));
        Files.copy(Path.of("target/AnimBoard.jar"), plugins.resolve("AnimBoard.jar"));
        if (withPlaceholderApi) {
            Files.copy(Path.of("stubs/placeholderapi/target/PlaceholderAPI.jar"), plugins.resolve("PlaceholderAPI.jar"));
        }
        // Runs with the test's own Java in the temporary folder, so the server's relative plugins
        // folder is the one filled above; stderr is merged so log lines and exceptions reach
        // output in order.
        server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-jar",
                Path.of("stubs/bukkit/target/server.jar").toAbsolutePath().toString())
                .directory(dir.toFile()).redirectErrorStream(true).start();
        console = new OutputStreamWriter(server.getOutputStream(), UTF_8);
        output = new BufferedReader(new InputStreamReader(server.getInputStream(), UTF_8));
    }

    /** Types the lines into the console and returns what the server printed until they were run. */
    String type(String lines) throws Exception {
        // The trailing 'done' is no command, so its 'Unknown command' reply marks that every line
        // before it has run, as the server handles lines in order.
        console.write(lines + "done\n");
        console.flush();
        StringBuilder printed = new StringBuilder();
        // Typed lines must not print 'Unknown command' themselves, or the read ends early; once
        // the server has exited, readLine gives null and startsWith throws, failing the test.
        for (String line; !(line = output.readLine()).startsWith("Unknown command"); ) {
            printed.append(line).append('\n');
        }
        return printed.toString();
    }

    String stop() throws Exception {
        console.write("stop\n");
        // Closing stdin after 'stop' lets readAllBytes return once the server has run its plugins'
        // onDisable and closed its output.
        console.close();
        String rest = new String(server.getInputStream().readAllBytes(), UTF_8);
        server.waitFor();
        return rest;
    }

    @AfterEach
    void kill() {
        server.destroyForcibly();
    }

    static String board(String title, String line14, String line13) {
        // Mirrors what 'board NAME' prints: the title, then the entries at scores 15, 14, 13 and
        // 11, highest first.
        return title + "\n15 §b\n14 " + line14 + "\n13 " + line13 + "\n11 §b    \n";
    }

    @Test
    void joiningPlayersGetTheirOwnAnimatedSidebar() throws Exception {
        start(true);
        // One tick after joining each player has a board; the enable message is included because
        // nothing read the output since start.
        String joined = type("join Steve\njoin Alex\ntick\nboard Steve\nboard Alex\n");
        assertEquals("§aAnimBoard is now enabled - Version Using: 1.0\n"
                + board("§a§lAnimBoard", "§fPlayer: §bSteve", "§eFrame one")
                + board("§a§lAnimBoard", "§fPlayer: §bAlex", "§eFrame one"), joined);
        assertTrue(Files.exists(dir.resolve("plugins/AnimBoard/config.yml")));
        // Ten ticks on only the player line has changed colour; ten more change title, player line
        // and frame together, so the lines advance on different periods.
        assertEquals(board("§a§lAnimBoard", "§fPlayer: §3Steve", "§eFrame one"), type("tick 10\nboard Steve\n"));
        assertEquals(board("§e§lAnimBoard", "§fPlayer: §bSteve", "§6Frame two"), type("tick 10\nboard Steve\n"));
        assertEquals("§aAnimBoard is now disabled - Version Using: 1.0\n", stop());
    }

    @Test
    void withoutPlaceholderApiThePluginStops() throws Exception {
        start(false);
        String printed = type("join Steve\ntick\nboard Steve\n");
        // 'an exception' would come from a scheduled task and 'Could not pass' from an event
        // handler that threw.
        assertTrue(printed.contains("Can't found PlaceHolderAPI plugin! Stopping Plugin!"), printed);
        assertTrue(printed.endsWith("Steve shows no sidebar\n"), printed);
        assertFalse(printed.contains("an exception") || printed.contains("Could not pass"), printed);
    }

    @Test
    void hintHelpAndUsage() throws Exception {
        start(true);
        // Sends only the marker, which drains the start-up output so the next call sees just the
        // reply to 'ab'.
        type("");
        assertEquals("§cUse /ab help\n" + USAGE, type("ab\n"));
        String help = type("ab help\n");
        assertTrue(help.startsWith("§6=-=") && help.contains("§a/ab reload : §bReload the plugin\n"), help);
        assertFalse(help.contains(USAGE), help);
        assertEquals(USAGE, type("ab foo\n"));
    }

    @Test
    void reloadNeedsPermissionAndRebuildsEveryBoard() throws Exception {
        start(true);
        type("join Steve\njoin Alex\nop Steve\ntick\n");
        Path config = dir.resolve("plugins/AnimBoard/config.yml");
        // The edited file takes effect only on a reload; the tick after each reload lets the board
        // show what it now holds.
        Files.writeString(config, Files.readString(config).replace("AnimBoard'", "Reloaded'").replace("Frame one", "New one"));
        assertEquals("[Alex] " + PREFIX + "§cYou do not have permission to do that.\n"
                + board("§a§lAnimBoard", "§fPlayer: §bAlex", "§eFrame one"), type("sudo Alex ab reload\ntick\nboard Alex\n"));
        assertEquals("[Steve] " + PREFIX + "§aAnimBoard is succesfully reloaded!\n"
                + board("§a§lReloaded", "§fPlayer: §bAlex", "§eNew one"), type("sudo Steve ab reload\ntick\nboard Alex\n"));
        // Alex's tasks end when he quits and Steve's old ones when his board is rebuilt, so none
        // reads past the end of the shortened title.
        type("quit Alex\n");
        Files.writeString(config, Files.readString(config).replace("  - '&e&lReloaded'\n", ""));
        String rebuilt = type("sudo Steve ab reload\ntick 40\n");
        assertFalse(rebuilt.contains("exception"), rebuilt);
    }

    @Test
    void togglesOwnBoard() throws Exception {
        start(true);
        type("join Steve\njoin Alex\ntick\n");
        assertEquals("[Steve] " + PREFIX + "§cYour scoreboard is off.\nSteve shows no sidebar\n"
                + board("§a§lAnimBoard", "§fPlayer: §bAlex", "§eFrame one"), type("sudo Steve ab toggleoff\nboard Steve\nboard Alex\n"));
        assertEquals("[Steve] " + PREFIX + "§aYour scoreboard is on.\n"
                + board("§a§lAnimBoard", "§fPlayer: §bSteve", "§eFrame one"), type("sudo Steve ab toggleon\ntick\nboard Steve\n"));
        // The console has no board to toggle, so each of the four toggles answers with the same
        // refusal.
        assertEquals(IN_GAME_ONLY.repeat(4), type("ab toggleoff\nab toggleon\nab togglealloff\nab toggleallon\n"));
    }

    @Test
    void togglesEveryBoardWithPermission() throws Exception {
        start(true);
        type("join Steve\njoin Alex\nop Steve\ntick\n");
        // Alex is no operator, and the server's Player grants permissions to operators only.
        assertEquals("[Alex] " + PREFIX + "§cYou do not have permission to do that.\n"
                + board("§a§lAnimBoard", "§fPlayer: §bSteve", "§eFrame one"), type("sudo Alex ab togglealloff\nboard Steve\n"));
        assertEquals("[Steve] " + PREFIX + "§cThe scoreboard is off for everyone.\nSteve shows no sidebar\nAlex shows no sidebar\n",
                type("sudo Steve ab togglealloff\nboard Steve\nboard Alex\n"));
        assertEquals("[Steve] " + PREFIX + "§aThe scoreboard is on for everyone.\n"
                + board("§a§lAnimBoard", "§fPlayer: §bAlex", "§eFrame one"), type("sudo Steve ab toggleallon\ntick\nboard Alex\n"));
    }
}
