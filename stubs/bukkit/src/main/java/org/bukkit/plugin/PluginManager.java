/*
 * Stand-in of the Bukkit API's PluginManager: loads the plugin jars through one class loader,
 * enables and disables them, and passes events to the @EventHandler methods of registered listeners.
 */
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private record Handler(Plugin plugin, Listener listener, Method method) {
    }

    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public void loadPlugins(File directory) throws Exception {
        File[] jars = directory.listFiles((folder, name) -> name.endsWith(".jar"));
        if (jars == null) {
            return;
        }
        Arrays.sort(jars);
        List<URL> urls = new ArrayList<>();
        for (File jar : jars) {
            urls.add(jar.toURI().toURL());
        }
        // One class loader for all jars, in file-name order, unlike Bukkit, which gives each
        // plugin its own loader and orders plugins by their declared dependencies.
        ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), getClass().getClassLoader());
        for (File jar : jars) {
            JavaPlugin plugin = JavaPlugin.load(jar, loader);
            plugins.put(plugin.getDescription().getName(), plugin);
        }
    }

    public Collection<? extends Plugin> getPlugins() {
        return plugins.values();
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void enablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(true);
    }

    /** Runs the plugin's onDisable; after that it gets no more events, commands or task runs. */
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
        handlers.removeIf(handler -> handler.plugin() == plugin);
        Bukkit.getScheduler().cancelTasks(plugin);
    }

    public void disablePlugins() {
        for (Plugin plugin : plugins.values()) {
            disablePlugin(plugin);
        }
    }

    /**
     * Accepts a disabled plugin, where Bukkit throws IllegalPluginAccessException.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    public void callEvent(Object event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // Printed to standard output, where Bukkit logs it at SEVERE with the plugin's
                    // full name.
                    System.out.println("Could not pass event " + event.getClass().getSimpleName() + " to "
                            + handler.plugin().getDescription().getName() + ": " + (e.getCause() != null ? e.getCause() : e));
                }
            }
        }
    }
}
