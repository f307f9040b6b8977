/*
 * Checks a mod that replaces only the vanilla health bar: one row of containers and hearts, then
 * each further 20 health as a row of tinted layer icons with no shine, while the vanilla armor bar
 * still runs after it. Effects pick the heart sprites, health rounds up, and absorption gets its
 * own row above, with its own layers.
 */
package de.prinomex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import standin.StandInClient;

class OverloadedPrinoMexClientTest {
    private static final ClassLoader MOD = OverloadedPrinoMexClientTest.class.getClassLoader();
    private static final String WHITE = "FFFFFFFF";

    /** The draw lines of a row from the left: count icons of one sprite. */
    private static List<String> row(String sprite, int count, int y, String color) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            lines.add("draw " + sprite + " " + (122 + i * 8) + " " + y + " 9x9 " + color);
        }
        return lines;
    }

    @Test
    void replacesTheHealthBarAndDrawsTintedLayers() throws Exception {
        List<String> expected = new ArrayList<>(List.of("element minecraft:health_bar"));
        expected.addAll(row("minecraft:hud/heart/container", 10, 201, WHITE));
        expected.addAll(row("minecraft:hud/heart/full", 10, 201, WHITE));
        // Health 45: ten full hearts, ten icons in the first layer, and 5 left as two full and one
        // half in the second.
        expected.addAll(row("overloaded_heart_bar:layer_heart_full", 10, 201, "FFFFAA00"));
        expected.addAll(row("overloaded_heart_bar:layer_heart_full", 2, 201, "FF55FFFF"));
        // x 138 is the third icon, 122 plus two steps of 8.
        expected.add("draw overloaded_heart_bar:layer_heart_half 138 201 9x9 FF55FFFF");
        expected.addAll(List.of("element minecraft:armor_bar", "vanilla minecraft:armor_bar"));
        assertEquals(expected, StandInClient.run(MOD, "--health", "45", "--max-health", "60"));
    }

    @Test
    void effectLookPoisonOverWitherOverFrozenThenHardcore() throws Exception {
        // The effects are given together so the check shows which look wins: poison, with hardcore
        // containers.
        assertTrue(StandInClient.run(MOD, "--poison", "--wither", "--frozen", "--hardcore").containsAll(List.of(
                "draw minecraft:hud/heart/container_hardcore 122 201 9x9 FFFFFFFF",
                "draw minecraft:hud/heart/poisoned_hardcore_full 122 201 9x9 FFFFFFFF")));
        assertTrue(StandInClient.run(MOD, "--wither", "--frozen")
                .contains("draw minecraft:hud/heart/withered_full 122 201 9x9 FFFFFFFF"));
        assertTrue(StandInClient.run(MOD, "--frozen")
                .contains("draw minecraft:hud/heart/frozen_full 122 201 9x9 FFFFFFFF"));
    }

    @Test
    void healthAndContainersRoundUp() throws Exception {
        List<String> expected = new ArrayList<>(List.of("element minecraft:health_bar"));
        expected.addAll(row("minecraft:hud/heart/container", 4, 201, WHITE));
        expected.addAll(row("minecraft:hud/heart/full", 4, 201, WHITE));
        expected.addAll(List.of("element minecraft:armor_bar", "vanilla minecraft:armor_bar"));
        // Health 7.2 and max health 7 both round up to four icons, leaving no half heart.
        assertEquals(expected, StandInClient.run(MOD, "--health", "7.2", "--max-health", "7"));
    }

    @Test
    void absorptionHasItsOwnRowAndLayersAbove() throws Exception {
        List<String> expected = new ArrayList<>(row("minecraft:hud/heart/container", 10, 191, WHITE));
        expected.addAll(row("minecraft:hud/heart/absorbing_full", 10, 191, WHITE));
        expected.addAll(row("overloaded_heart_bar:layer_heart_full", 2, 191, "FFFFAA00"));
        expected.add("draw overloaded_heart_bar:layer_heart_half 138 191 9x9 FFFFAA00");
        // Absorption 25 fills the row at 191 with 20 and puts 5 in the first layer; the sublist
        // skips the element line and 20 health draws before it and the two armor bar lines after.
        List<String> lines = StandInClient.run(MOD, "--absorption", "25");
        assertEquals(expected, lines.subList(21, lines.size() - 2));
    }
}
