/*
 * Checks a mod that replaces both vanilla bars, drawing one row of hearts or armor icons and then
 * each further 20 points as tinted layer rows, with a shine over each heart layer icon. Each test
 * points the game directory at a fresh temporary folder, so the settings file overloaded_bars.json
 * is missing unless writeConfig puts one there before StandInClient.run starts the mod and runs a
 * frame.
 */
package de.lanrivik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInClient;

class LanriVikClientTest {
    private static final ClassLoader MOD = LanriVikClientTest.class.getClassLoader();
    private static final String WHITE = "FFFFFFFF";
    private static final String FULL = "minecraft:hud/armor_full";
    private static final String HALF = "minecraft:hud/armor_half";

    @TempDir
    Path gameDir;

    /**
     * FabricLoader is one shared instance, so without this each test would read and write settings
     * in the folder of whichever test ran before.
     */
    @BeforeEach
    void useTemporaryGameDir() {
        FabricLoader.getInstance().setGameDir(gameDir);
    }

    /**
     * Creates the config folder too and returns the written file, so a test can check afterwards
     * whether the mod changed it.
     */
    private Path writeConfig(String json) throws Exception {
        Path file = Files.createDirectories(gameDir.resolve("config")).resolve("overloaded_bars.json");
        return Files.writeString(file, json);
    }

    private static String icon(String sprite, int index, int y, String color) {
        return "draw " + sprite + " " + (122 + index * 8) + " " + y + " 9x9 " + color;
    }

    /** The draw lines of a row from the left: count icons of one sprite, each followed by the shine if given. */
    private static List<String> row(String sprite, int count, int y, String color, String shineColor) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            lines.add(icon(sprite, i, y, color));
            if (shineColor != null) {
                lines.add(icon("overloaded_bars:layer_heart_shine", i, y, shineColor));
            }
        }
        return lines;
    }

    /**
     * Everything after the armor bar's element line; if that line is missing, indexOf gives -1 and
     * the whole list comes back.
     */
    private static List<String> armor(List<String> lines) {
        return lines.subList(lines.indexOf("element minecraft:armor_bar") + 1, lines.size());
    }

    // --- The jobs -----------------------------------------------------------------------------

    @Test
    void heartsReplaceTheHealthBarWithShiningLayers() throws Exception {
        // Health 45 of 60: containers stay a single row of ten, ten full hearts cover 20, the
        // first layer ten more, and the last 5 make two full and a half in the second color; no
        // vanilla line appears for either bar.
        List<String> expected = new ArrayList<>(List.of("element minecraft:health_bar"));
        expected.addAll(row("minecraft:hud/heart/container", 10, 201, WHITE, null));
        expected.addAll(row("minecraft:hud/heart/full", 10, 201, WHITE, null));
        expected.addAll(row("overloaded_bars:layer_heart_full", 10, 201, "FFFFAA00", "FFFFEBC4"));
        expected.addAll(row("overloaded_bars:layer_heart_full", 2, 201, "FF55FFFF", "FFD7FFFF"));
        expected.addAll(List.of(icon("overloaded_bars:layer_heart_half", 2, 201, "FF55FFFF"),
                icon("overloaded_bars:layer_heart_shine", 2, 201, "FFD7FFFF"), "element minecraft:armor_bar"));
        assertEquals(expected, StandInClient.run(MOD, "--health", "45", "--max-health", "60"));
    }

    @Test
    void armorReplacesTheArmorBarWithEmptyIconsAndLayers() throws Exception {
        // Armor 7 is three full icons, a half, and six empty ones to fill the row of ten.
        List<String> expected = new ArrayList<>(row(FULL, 3, 191, WHITE, null));
        expected.add(icon(HALF, 3, 191, WHITE));
        for (int i = 4; i < 10; i++) {
            expected.add(icon("minecraft:hud/armor_empty", i, 191, WHITE));
        }
        assertEquals(expected, armor(StandInClient.run(MOD, "--armor", "7")));

        // Above 20 the base row is all full, so no empty icons follow, and the other 25 split into
        // ten FFAA00 icons and two and a half 55FFFF ones.
        expected = new ArrayList<>(row(FULL, 10, 191, WHITE, null));
        expected.addAll(row(FULL, 10, 191, "FFFFAA00", null));
        expected.addAll(row(FULL, 2, 191, "FF55FFFF", null));
        expected.add(icon(HALF, 2, 191, "FF55FFFF"));
        assertEquals(expected, armor(StandInClient.run(MOD, "--armor", "45")));
    }

    @Test
    void settingsAreWrittenWithDefaultsThenRead() throws Exception {
        StandInClient.run(MOD);
        Path file = gameDir.resolve("config/overloaded_bars.json");
        // Compared as parsed JSON, so key order and spacing in the written file don't matter.
        assertEquals(JsonParser.parseString("{enableHearts: true, enableArmor: true, heartsYOffset: 0,"
                + " armorYOffset: 0, layerColors: [FFAA00, 55FFFF, 55FF55, FF55FF, 5599FF, FFFF55, AA55FF]}"),
                JsonParser.parseString(Files.readString(file)));

        // Keys left out keep their defaults; hearts off brings the vanilla health bar back,
        // armorYOffset 5 lifts armor from 191 to 186, and a color with a leading # is read.
        writeConfig("{\"enableHearts\": false, \"armorYOffset\": 5, \"layerColors\": [\"#FF0000\", \"oops\"]}");
        List<String> lines = StandInClient.run(MOD, "--armor", "21");
        assertEquals(List.of("element minecraft:health_bar", "vanilla minecraft:health_bar"), lines.subList(0, 2));
        assertEquals(icon(HALF, 0, 186, "FFFF0000"), lines.get(lines.size() - 1));
    }

    // --- Armor rules --------------------------------------------------------------------------

    @Test
    void armorDrawsNothingWithoutArmorInCreativeOrWithoutPlayer() throws Exception {
        assertEquals(List.of(), armor(StandInClient.run(MOD, "--armor", "0")));
        assertEquals(List.of(), armor(StandInClient.run(MOD, "--armor", "5", "--mode", "creative")));
        // With no player both replacing elements still run but draw nothing, and no vanilla line
        // appears since both bars were replaced.
        StandInClient.start(MOD);
        StandInClient.setUp("--armor", "5");
        Minecraft.getInstance().player = null;
        assertEquals(List.of("element minecraft:health_bar", "element minecraft:armor_bar"), StandInClient.frame(MOD));
    }

    @Test
    void armorPosition() throws Exception {
        // Vanilla hearts: a second heart row lifts the armor to 59 px above the bottom.
        writeConfig("{\"enableHearts\": false}");
        assertEquals(icon(HALF, 0, 181, WHITE), armor(StandInClient.run(MOD, "--armor", "1", "--max-health", "40")).get(0));
        // Own hearts: the absorption row lifts the armor 10 px more.
        writeConfig("{}");
        assertEquals(icon(HALF, 0, 181, WHITE), armor(StandInClient.run(MOD, "--armor", "1", "--absorption", "1")).get(0));
        // heartsYOffset moves hearts and armor.
        writeConfig("{\"heartsYOffset\": 4}");
        List<String> lines = StandInClient.run(MOD, "--armor", "1");
        // Index 1 is the first container, right after the health bar's element line; an offset of
        // 4 lifts it from 201 to 197, and armor moves with it to 187.
        assertEquals(icon("minecraft:hud/heart/container", 0, 197, WHITE), lines.get(1));
        assertEquals(icon(HALF, 0, 187, WHITE), armor(lines).get(0));
    }

    // --- Heart rules --------------------------------------------------------------------------

    @Test
    void heartEffectLookPoisonOverWitherOverFrozenThenHardcore() throws Exception {
        // Only first icons are checked, at the default full health; the effects are given together
        // to show which look wins.
        assertTrue(StandInClient.run(MOD, "--poison", "--wither", "--frozen", "--hardcore").containsAll(List.of(
                icon("minecraft:hud/heart/container_hardcore", 0, 201, WHITE),
                icon("minecraft:hud/heart/poisoned_hardcore_full", 0, 201, WHITE))));
        assertTrue(StandInClient.run(MOD, "--wither", "--frozen")
                .contains(icon("minecraft:hud/heart/withered_full", 0, 201, WHITE)));
        assertTrue(StandInClient.run(MOD, "--frozen").contains(icon("minecraft:hud/heart/frozen_full", 0, 201, WHITE)));
    }

    @Test
    void healthAndContainersRoundUp() throws Exception {
        // Health 7.2 rounds up to four full hearts and max health 7 to four containers, with no
        // half icon in either row.
        List<String> expected = new ArrayList<>(List.of("element minecraft:health_bar"));
        expected.addAll(row("minecraft:hud/heart/container", 4, 201, WHITE, null));
        expected.addAll(row("minecraft:hud/heart/full", 4, 201, WHITE, null));
        expected.add("element minecraft:armor_bar");
        assertEquals(expected, StandInClient.run(MOD, "--health", "7.2", "--max-health", "7"));
    }

    @Test
    void absorptionHasItsOwnRowAndLayersAbove() throws Exception {
        // Absorption 21 fills a row of ten at 191, above the hearts, and the 1 left over becomes a
        // half icon in the first layer color.
        List<String> expected = new ArrayList<>(row("minecraft:hud/heart/container", 10, 191, WHITE, null));
        expected.addAll(row("minecraft:hud/heart/absorbing_full", 10, 191, WHITE, null));
        expected.add(icon("overloaded_bars:layer_heart_half", 0, 191, "FFFFAA00"));
        expected.add(icon("overloaded_bars:layer_heart_shine", 0, 191, "FFFFEBC4"));
        List<String> lines = StandInClient.run(MOD, "--absorption", "21");
        // Skips the element line and the 20 draws of the health row at 201 before it, and the
        // armor bar's element line at the end.
        assertEquals(expected, lines.subList(21, lines.size() - 1));
    }

    // --- Settings rules -----------------------------------------------------------------------

    @Test
    void unreadableSettingsGiveDefaultsAndStayAsTheyWere() throws Exception {
        // An empty file and broken JSON both leave the default first layer color, and the file
        // stays as it was.
        for (String content : List.of("", "{broken")) {
            Path file = writeConfig(content);
            assertEquals(icon("overloaded_bars:layer_heart_half", 0, 201, "FFFFAA00"),
                    StandInClient.run(MOD, "--health", "21").get(21));
            assertEquals(content, Files.readString(file));
        }
    }

    @Test
    void layerColorsFallBackToDefaultsAndStartOver() throws Exception {
        // Neither an unreadable string nor null gives a color, so the first layer keeps FFAA00;
        // index 10 is the first icon after the white row.
        writeConfig("{\"layerColors\": [\"oops\", null]}");
        assertEquals(icon(HALF, 0, 191, "FFFFAA00"), armor(StandInClient.run(MOD, "--armor", "21")).get(10));
        writeConfig("{\"layerColors\": [\"FF0000\", \"#00FF00\"]}");
        // Armor 61 needs three layers from a two-color list: index 20 starts the second layer in
        // 00FF00, and the third layer's half icon starts over with the first color.
        List<String> armor = armor(StandInClient.run(MOD, "--armor", "61"));
        assertEquals(icon(FULL, 0, 191, "FF00FF00"), armor.get(20));
        assertEquals(icon(HALF, 0, 191, "FFFF0000"), armor.get(armor.size() - 1));
    }
}
