/*
 * Stand-in of the Bukkit API's BukkitScheduler: runs repeating tasks on the ticks that the stand-in
 * server's console lets pass. A task that throws is reported and keeps its schedule.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private static class Task {
        final int id;
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long nextTick;

        Task(int id, Plugin plugin, Runnable runnable, long nextTick, long period) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextTick = nextTick;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int lastId;

    /** A delay of 0 runs the task first on the next tick; then it runs every period ticks. */
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        // Accepts a task from a disabled plugin, where Bukkit throws IllegalPluginAccessException.
        tasks.add(new Task(++lastId, plugin, task, currentTick + Math.max(1, delay), Math.max(1, period)));
        return lastId;
    }

    public void cancelTask(int taskId) {
        tasks.removeIf(task -> task.id == taskId);
    }

    public void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    /** For the stand-in server: lets the given number of ticks pass. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.nextTick == currentTick) {
                    task.nextTick += task.period;
                    try {
                        task.runnable.run();
                    } catch (Throwable e) {
                        // Printed to standard output, where Bukkit logs it as a warning with the
                        // stack trace.
                        System.out.println("Task #" + task.id + " for " + task.plugin.getDescription().getName() + " generated an exception: " + e);
                    }
                }
            }
        }
    }
}
