// Stand-in for the game's start, which can't be had here: it does the game's part for client
// mods and no more. It starts the mods, sets the player up and runs one HUD frame.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.jar.JarFile;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

public final class StandInClient {
    private static final String USAGE = "usage: StandInClient MOD.jar... [--health H] [--max-health M]"
            + " [--absorption A] [--armor N] [--poison] [--wither] [--frozen] [--hardcore]"
            + " [--mode survival|adventure|creative|spectator] [--gui WIDTHxHEIGHT]";

    private static int guiWidth;
    private static int guiHeight;

    private StandInClient() {
    }

    /** The jars are the mods folder; the working directory is the game directory. */
    public static void main(String[] args) throws Exception {
        List<URL> jars = new ArrayList<>();
        List<String> options = new ArrayList<>();
        for (String arg : args) {
            if (arg.endsWith(".jar")) {
                try (JarFile jar = new JarFile(arg)) {
                    if (jar.getEntry("fabric.mod.json") == null) {
                        System.out.println("skipped " + arg + ": no fabric.mod.json");
                        continue;
                    }
                }
                jars.add(Path.of(arg).toUri().toURL());
            } else {
                options.add(arg);
            }
        }
        if (jars.isEmpty()) {
            System.out.println(USAGE);
            return;
        }
        ClassLoader mods = new URLClassLoader(jars.toArray(new URL[0]), StandInClient.class.getClassLoader());
        run(mods, options.toArray(new String[0])).forEach(System.out::println);
    }

    /** Starts the mods that the class path holds, sets the player up and runs one HUD frame. */
    public static List<String> run(ClassLoader mods, String... options) throws Exception {
        start(mods);
        setUp(options);
        return frame(mods);
    }

    /**
     * Clears what an earlier start registered, then creates each class that the entrypoints.client
     * of every fabric.mod.json on the class path lists, and calls onInitializeClient() on it.
     */
    public static void start(ClassLoader mods) throws Exception {
        HudElementRegistry.reset();
        for (URL url : Collections.list(mods.getResources("fabric.mod.json"))) {
            JsonObject mod;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("client")) {
                continue;
            }
            for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                System.out.println("start " + mod.get("id").getAsString() + ": " + entrypoint.getAsString());
                Class<?> type = Class.forName(entrypoint.getAsString(), true, mods);
                ((ClientModInitializer) type.getConstructor().newInstance()).onInitializeClient();
            }
        }
    }

    /** Sets the player, game mode and level up from the options; full health and no armor by default. */
    public static void setUp(String... options) {
        Minecraft mc = Minecraft.getInstance();
        Player player = new Player();
        Minecraft.GameMode mode = Minecraft.GameMode.SURVIVAL;
        boolean hardcore = false;
        guiWidth = 427;
        guiHeight = 240;
        for (int i = 0; i < options.length; i++) {
            switch (options[i]) {
                case "--health" -> player.health = Float.parseFloat(options[++i]);
                case "--max-health" -> player.maxHealth = Float.parseFloat(options[++i]);
                case "--absorption" -> player.absorption = Float.parseFloat(options[++i]);
                case "--armor" -> player.armor = Integer.parseInt(options[++i]);
                case "--poison" -> player.effects.add(MobEffects.POISON);
                case "--wither" -> player.effects.add(MobEffects.WITHER);
                case "--frozen" -> player.fullyFrozen = true;
                case "--hardcore" -> hardcore = true;
                case "--mode" -> mode = Minecraft.GameMode.valueOf(options[++i].toUpperCase(Locale.ROOT));
                case "--gui" -> {
                    String[] size = options[++i].split("x");
                    guiWidth = Integer.parseInt(size[0]);
                    guiHeight = Integer.parseInt(size[1]);
                }
                default -> throw new IllegalArgumentException("unknown option " + options[i] + "\n" + USAGE);
            }
        }
        mc.player = player;
        mc.gameMode = mode;
        mc.level = new Minecraft.Level(hardcore);
    }

    /** Runs one HUD frame through the registry; sprites are looked up through the mods' class path. */
    public static List<String> frame(ClassLoader mods) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(guiWidth, guiHeight, mods);
        HudElementRegistry.extractFrame(graphics, new DeltaTracker());
        return graphics.lines;
    }
}
