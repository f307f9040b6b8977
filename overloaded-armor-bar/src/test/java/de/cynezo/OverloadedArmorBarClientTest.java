package de.cynezo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import standin.StandInClient;

class OverloadedArmorBarClientTest {
    private static final ClassLoader MOD = OverloadedArmorBarClientTest.class.getClassLoader();
    private static final String FULL = "minecraft:hud/armor_full";
    private static final String HALF = "minecraft:hud/armor_half";

    private static String icon(String sprite, int index, int y, String color) {
        return "draw " + sprite + " " + (122 + index * 8) + " " + y + " 9x9 " + color;
    }

    private static List<String> draws(List<String> lines) {
        return lines.stream().filter(line -> line.startsWith("draw ")).toList();
    }

    @Test
    void drawsTintedLayersAfterTheVanillaArmorBar() throws Exception {
        List<String> expected = new ArrayList<>(List.of("element minecraft:health_bar",
                "vanilla minecraft:health_bar", "element minecraft:armor_bar", "vanilla minecraft:armor_bar",
                "element overloaded_armor_bar:overloaded_armor"));
        // Armor 45 leaves 20 for the vanilla bar, 20 for ten full icons in the first color, and 5
        // for two full and a half in the second.
        for (int i = 0; i < 10; i++) {
            expected.add(icon(FULL, i, 191, "FFFFAA00"));
        }
        expected.addAll(List.of(icon(FULL, 0, 191, "FF55FFFF"), icon(FULL, 1, 191, "FF55FFFF"),
                icon(HALF, 2, 191, "FF55FFFF")));
        assertEquals(expected, StandInClient.run(MOD, "--armor", "45", "--max-health", "20"));
    }

    @Test
    void drawsNothingUnlessOverloadedAndHurtable() throws Exception {
        assertEquals(List.of(), draws(StandInClient.run(MOD, "--armor", "20")));
        assertEquals(List.of(), draws(StandInClient.run(MOD, "--armor", "45", "--mode", "creative")));
        // Started and set up by hand so the player can be removed before the frame runs.
        StandInClient.start(MOD);
        StandInClient.setUp("--armor", "45");
        Minecraft.getInstance().player = null;
        assertEquals(List.of(), draws(StandInClient.frame(MOD)));
    }

    @Test
    void secondHeartRowLiftsTheLayers() throws Exception {
        // Max health 40 shows a second heart row, so the layer sits 10 px higher, at 181 instead
        // of 191.
        assertEquals(List.of(icon(HALF, 0, 181, "FFFFAA00")),
                draws(StandInClient.run(MOD, "--armor", "21", "--max-health", "40")));
    }
}
