/*
 * Builds a fresh scoreboard whose only objective sits in the sidebar, and lets each line be set by
 * its score; send shows the board to a player. A title passed to setTitle reaches the sidebar only
 * when update runs, which the constructor does once.
 */
package me.RenviVo;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * One scoreboard with one sidebar objective. Each score holds one entry: adding text at a score
 * replaces the entry it held before, so every line can change on its own.
 */
public class SimpleScoreboard {

    private final Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
    private final Objective objective = scoreboard.registerNewObjective("AnimBoard", "dummy");
    private final Map<Integer, String> entries = new HashMap<>();
    private String title;

    public SimpleScoreboard(String title) {
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        setTitle(title);
        update();
    }

    public void add(String text, int score) {
        // put hands back this score's earlier text; resetting it stops a changed line, say 13
        // going from 'Frame one' to 'Frame two', from lingering as an extra entry.
        String old = entries.put(score, text);
        if (old != null && !old.equals(text)) {
            scoreboard.resetScores(old);
        }
        objective.getScore(text).setScore(score);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Shows the title last set as the sidebar's display name. */
    public void update() {
        objective.setDisplayName(title);
    }

    public void send(Player player) {
        player.setScoreboard(scoreboard);
    }
}
