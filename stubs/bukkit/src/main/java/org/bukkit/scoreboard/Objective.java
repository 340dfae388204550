/*
 * Stand-in of the Bukkit API's Objective. Its toString is what the stand-in server's "board"
 * prints: the display name, then each entry with its score, highest first.
 */
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps only display name, slot and scores; Bukkit's Objective also has name, criteria, render
 * type and unregister.
 */
public class Objective {

    final Map<String, Integer> scores = new LinkedHashMap<>();
    private String displayName;
    private DisplaySlot displaySlot;

    Objective(String name) {
        displayName = name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public DisplaySlot getDisplaySlot() {
        return displaySlot;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        displaySlot = slot;
    }

    public Score getScore(String entry) {
        return new Score(this, entry);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(displayName);
        scores.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .forEach(score -> text.append('\n').append(score.getValue()).append(' ').append(score.getKey()));
        return text.toString();
    }
}
