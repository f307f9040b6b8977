/*
 * Replaces the vanilla health bar with one that shows health beyond 20 points as colored rows
 * drawn over the same ten heart slots. extract runs each HUD frame and draws nothing when the game
 * mode cannot hurt the player. Otherwise it draws white containers for up to 10 hearts, vanilla
 * base hearts for the first 20 points and, through drawLayers, one colored row per further 20
 * points. Absorption is drawn the same way one row higher. drawRow is the shared step that fills a
 * row from the left with full and half sprites in a given tint.
 */
package de.prinomex;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

/**
 * Überladene Health Bar: Wie die vanillische Health Bar, aber ab dem 21. Punkt
 * wird erneut von links gefüllt – jede Farb-Überlagerung zeigt eine weitere
 * 20er-Stufe an. Ersetzt das Vanilla-Health-Bar-Element.
 */
public class OverloadedPrinoMexClient implements ClientModInitializer {
    public static final String MOD_ID = "overloaded_heart_bar";

    /** Überladungs-Herzen: bewusst "full"/"half" (ohne "hardcore_"/"poisoned_"-Präfix),
     *  werden je Stufe per Farbe eingefärbt. */
    private static final Identifier LAYER_FULL =
            Identifier.fromNamespaceAndPath(MOD_ID, "layer_heart_full");
    private static final Identifier LAYER_HALF =
            Identifier.fromNamespaceAndPath(MOD_ID, "layer_heart_half");

    private static final int WHITE = 0xFFFFFFFF;

    /** Überladungsfarben (ARGB); für jede weitere 20er-Stufe eine neue. */
    private static final int[] LAYER_COLORS = {
        0xFFFFAA00, 0xFF55FFFF, 0xFF55FF55, 0xFFFF55FF,
        0xFF5599FF, 0xFFFFFF55, 0xFFAA55FF
    };

    @Override
    public void onInitializeClient() {
        // The factory ignores the element it receives, so vanilla's heart drawing does not run.
        HudElementRegistry.replaceElement(
                VanillaHudElements.HEALTH_BAR,
                original -> OverloadedPrinoMexClient::extract);
    }

    private static Identifier heartSprite(String type, boolean hardcore, boolean half) {
        // Type poisoned_ with hardcore and half gives hud/heart/poisoned_hardcore_half; an empty
        // type gives hud/heart/full or hud/heart/half.
        return Identifier.withDefaultNamespace(
                "hud/heart/" + type + (hardcore ? "hardcore_" : "") + (half ? "half" : "full"));
    }

    private static void extract(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.gameMode == null || !mc.gameMode.canHurtPlayer()) {
            return;
        }
        Player player = mc.player;

        float maxHealth = player.getMaxHealth();
        // Rounding up means 19.5 health counts as 20 points and shows ten full hearts.
        int health = Mth.ceil(player.getHealth());
        int absorption = Mth.ceil(player.getAbsorptionAmount());
        boolean hardcore = mc.level != null && mc.level.getLevelData().isHardcore();

        // Effekt-Typ nur fuer die Vanilla-Basisherzen.
        String type = "";
        // Poison wins over wither and wither over freezing, so only one style is applied.
        if (player.hasEffect(MobEffects.POISON)) {
            type = "poisoned_";
        } else if (player.hasEffect(MobEffects.WITHER)) {
            type = "withered_";
        } else if (player.isFullyFrozen()) {
            type = "frozen_";
        }

        int left = graphics.guiWidth() / 2 - 91;
        // The row sits 39 pixels above the GUI bottom regardless of max health, so guiHeight 240
        // gives y 201.
        int top = graphics.guiHeight() - 39;

        // Vanilla-Container immer weiss (nicht ueberladen).
        Identifier container = Identifier.withDefaultNamespace(
                hardcore ? "hud/heart/container_hardcore" : "hud/heart/container");
        // Containers stop at 10 even for 30 max health, since extra points are layered over the
        // same slots; 7 max health gives ceil(3.5) = 4.
        int containers = Mth.ceil(Math.min(maxHealth, 20.0F) / 2.0F);
        for (int i = 0; i < containers; i++) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, container,
                    left + i * 8, top, 9, 9, WHITE);
        }

        // Basis-Leben: erste 20 Punkte, weiss (Vanilla-Sprites).
        drawRow(graphics, left, top, Math.min(health, 20),
                heartSprite(type, hardcore, false), heartSprite(type, hardcore, true), WHITE);

        // Ueberladene Stufen, jede mit eigener Farbe (2., 3., ... Lage).
        drawLayers(graphics, left, top, health);

        // Absorptions-Herzen eine Zeile darueber, ebenfalls mit Ueberladungsstufen.
        if (absorption > 0) {
            // Absorption takes the row 10 pixels above the health row.
            int absTop = top - 10;
            int absContainers = Mth.ceil(Math.min(absorption, 20) / 2.0F);
            for (int i = 0; i < absContainers; i++) {
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, container,
                        left + i * 8, absTop, 9, 9, WHITE);
            }
            drawRow(graphics, left, absTop, Math.min(absorption, 20),
                    heartSprite("absorbing_", hardcore, false), heartSprite("absorbing_", hardcore, true), WHITE);
            drawLayers(graphics, left, absTop, absorption);
        }
    }

    /** Ueberladene Stufen: voll eingefaerbte Herzen (keine weisse Basis). */
    private static void drawLayers(GuiGraphicsExtractor graphics, int left, int top, int totalPoints) {
        // The loop runs while 20 * layer is below the total, so 40 points give one layer of 20 and
        // 41 points add a second layer holding a single half heart.
        for (int layer = 1; 20 * layer < totalPoints; layer++) {
            int points = Math.min(totalPoints - 20 * layer, 20);
            // Layer 8 wraps back to the first color.
            int color = LAYER_COLORS[(layer - 1) % LAYER_COLORS.length];
            drawRow(graphics, left, top, points, LAYER_FULL, LAYER_HALF, color);
        }
    }

    /** Zeichnet eine Reihe halbierter Herzen mit gegebener Herz-Farbe. */
    private static void drawRow(GuiGraphicsExtractor graphics, int left, int top, int points,
            Identifier full, Identifier half, int color) {
        for (int i = 0; i < 10; i++) {
            // Icon i covers points 2i + 1 and 2i + 2: with 5 points icons 0 and 1 are full, icon 2
            // is half, and the loop ends at icon 3.
            int icon = i * 2 + 1;
            Identifier sprite;
            if (icon < points) {
                sprite = full;
            } else if (icon == points) {
                sprite = half;
            } else {
                // Returning instead of drawing empty hearts keeps the slots to the right showing
                // the row drawn beneath.
                return;
            }
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite,
                    left + i * 8, top, 9, 9, color);
        }
    }
}
