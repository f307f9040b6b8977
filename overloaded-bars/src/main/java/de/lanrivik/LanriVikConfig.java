package de.lanrivik;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * JSON-Konfiguration (config/overloaded_bars.json): Element-Schalter, Y-Positionen
 * und Ueberladungsfarben fuer Herzen und Ruestung.
 * Jede weitere 20er-Stufe ab dem 21. Punkt wird "von links" in der naechsten
 * Farbe gezeichnet; reichen die Farben nicht aus, wird zyklisch wiederverwendet.
 */
public final class LanriVikConfig {

    /**
     * Pretty printing keeps the written file readable for hand editing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final List<String> DEFAULT_COLORS = List.of(
            "FFAA00", "55FFFF", "55FF55", "FF55FF", "5599FF", "FFFF55", "AA55FF");

    /** Ueberladene Herzen (Health) an? */
    public boolean enableHearts = true;
    /** Ueberladene Ruestungs-Bar an? */
    public boolean enableArmor = true;
    /** Y-Offset der Herz-Reihe(n) in Pixeln (positiv = hoeher/aus der Leiste). */
    public int heartsYOffset = 0;
    /** Y-Offset der Ruestungs-Reihe in Pixeln, zusaetzlich zur Herz-Position. */
    public int armorYOffset = 0;
    /** Farben als RGB-Hex ("RRGGBB" oder "#RRGGBB"). */
    public List<String> layerColors = new ArrayList<>(DEFAULT_COLORS);

    /**
     * Transient, so Gson neither writes nor reads it. Only parseColors fills it, and load always
     * calls that.
     */
    private transient int[] parsedColors;

    /** Laedt die Konfiguration; legt sie mit Standardwerten an, falls sie fehlt. */
    public static LanriVikConfig load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("overloaded_bars.json");
        LanriVikConfig config = null;
        // Defaults are written only when the file is missing; an existing but unreadable file is
        // left untouched.
        boolean exists = Files.exists(path);

        if (exists) {
            try (Reader reader = Files.newBufferedReader(path)) {
                // Keys absent from the file keep their field defaults. An empty file yields null,
                // which is handled below.
                config = GSON.fromJson(reader, LanriVikConfig.class);
            } catch (Exception e) {
                System.err.println("[Overloaded Bars] Konfiguration unlesbar, nutze Standardwerte: " + e);
            }
        }
        if (config == null) {
            config = new LanriVikConfig();
        }
        config.parseColors();

        if (!exists) {
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(config, writer);
            } catch (IOException e) {
                System.err.println("[Overloaded Bars] Konfiguration konnte nicht gespeichert werden: " + e);
            }
        }
        return config;
    }

    private void parseColors() {
        List<Integer> result = new ArrayList<>();
        if (layerColors != null) {
            for (String s : layerColors) {
                try {
                    // "#FFAA00" becomes "FFAA00", then 0xFFFFAA00. Alpha is always forced opaque.
                    // Null entries, non-hex text and values above 7FFFFFFF throw and are skipped.
                    String hex = s.trim().replace("#", "");
                    result.add(0xFF000000 | Integer.parseInt(hex, 16));
                } catch (Exception ignored) {
                    // ungueltiger Eintrag -> wird uebersprungen
                }
            }
        }
        // With no usable entry the defaults apply, so the array is never empty and the modulo in
        // layerColor never divides by zero.
        if (result.isEmpty()) {
            for (String s : DEFAULT_COLORS) {
                result.add(0xFF000000 | Integer.parseInt(s, 16));
            }
        }
        parsedColors = result.stream().mapToInt(Integer::intValue).toArray();
    }

    /** Farbe der ueberladenen Stufe {@code layer} (1 = erste 20er-Stufe ueber 20). */
    public int layerColor(int layer) {
        // Layer must be at least 1; layer 1 maps to index 0. With seven colors, layer 8 reuses the
        // first.
        return parsedColors[(layer - 1) % parsedColors.length];
    }
}
