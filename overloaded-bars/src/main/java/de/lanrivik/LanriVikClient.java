/*
 * Replaces the vanilla health bar and armor bar with versions that show points beyond 20 as
 * further rows drawn over the first, each tinted with a color from LanriVikConfig.
 * onInitializeClient loads the config first and registers each replacement only if its switch is
 * on. The static config field read by all draw methods is therefore set before any HUD frame. The
 * health path draws white containers and base hearts for the first 20 points, then colored layer
 * hearts with a lightened shine; absorption repeats this one row higher. The armor path draws a
 * full base row plus colored layers, placed above either these hearts or vanilla's heart rows.
 */
package de.lanrivik;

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
 * Ueberladbare Health- und Armor-Bar: wie Vanilla, aber ab dem 21. Punkt wird
 * je 20er-Stufe "von links" neu gefuellt – mit eigener Farbe (config/overloaded_bars.json).
 * Einzelne Elemente per JSON abschaltbar (Default: beide an).
 */
public class LanriVikClient implements ClientModInitializer {
    public static final String MOD_ID = "overloaded_bars";

    /** Ueberladungs-Herzen: bewusst "full"/"half" (ohne Vanilla-Effekt-Praefixe). */
    private static final Identifier LAYER_HEART_FULL =
            Identifier.fromNamespaceAndPath(MOD_ID, "layer_heart_full");
    private static final Identifier LAYER_HEART_HALF =
            Identifier.fromNamespaceAndPath(MOD_ID, "layer_heart_half");
    /** Glanz-Overlay fuer die ueberladenen Herzen. */
    private static final Identifier LAYER_HEART_SHINE =
            Identifier.fromNamespaceAndPath(MOD_ID, "layer_heart_shine");

    private static final Identifier ARMOR_EMPTY = Identifier.withDefaultNamespace("hud/armor_empty");
    private static final Identifier ARMOR_HALF = Identifier.withDefaultNamespace("hud/armor_half");
    private static final Identifier ARMOR_FULL = Identifier.withDefaultNamespace("hud/armor_full");

    private static final int WHITE = 0xFFFFFFFF;

    /**
     * Starts as a default instance so the draw methods have a value until onInitializeClient
     * replaces it with the loaded one.
     */
    private static LanriVikConfig config = new LanriVikConfig();

    @Override
    public void onInitializeClient() {
        config = LanriVikConfig.load();
        if (config.enableHearts) {
            // The factory ignores the element it receives, so vanilla hearts are not drawn at all
            // while this switch is on.
            HudElementRegistry.replaceElement(VanillaHudElements.HEALTH_BAR,
                    original -> LanriVikClient::extractHealth);
        }
        if (config.enableArmor) {
            HudElementRegistry.replaceElement(VanillaHudElements.ARMOR_BAR,
                    original -> LanriVikClient::extractArmor);
        }
    }

    // --- Gemeinsame Geometrie (Vanilla-Layout-Konstanten) -------------------

    /** Horizontaler Abstand der Leisten von der Bildschirmmitte. */
    private static final int LEFT_OFFSET = 91;
    /** Abstand der Herzreihe vom unteren GUI-Rand. */
    private static final int HEALTH_FROM_BOTTOM = 39;

    private static int left(GuiGraphicsExtractor g) {
        return g.guiWidth() / 2 - LEFT_OFFSET;
    }

    private static int healthTop(GuiGraphicsExtractor g) {
        // A positive heartsYOffset moves the hearts up; with guiHeight 240 and offset 0 the heart
        // row starts at y 201.
        return g.guiHeight() - HEALTH_FROM_BOTTOM - config.heartsYOffset;
    }

    private static int armorTop(GuiGraphicsExtractor g, Player player) {
        int absorption = Mth.ceil(player.getAbsorptionAmount());
        int top;
        // The health path here draws at most one absorption row, so armor sits 10 or 20 pixels
        // above the heart row instead of following vanilla's stacked rows.
        if (config.enableHearts) {
            // Armor sitzt direkt ueber dem (eigenen) Herz-Element.
            top = g.guiHeight() - HEALTH_FROM_BOTTOM - config.heartsYOffset - 10;
            if (absorption > 0) {
                top -= 10;
            }
        } else {
            // Vanilla-Herzen aktiv: Armor wie Vanilla ueber den Herzreihen.
            int rows = Mth.ceil((player.getMaxHealth() + absorption) / 2.0F / 10.0F);
            // 20 max health and no absorption gives rows 1 and rowHeight 11, so top is guiHeight -
            // 49; 40 max health gives rows 2, rowHeight 10 and guiHeight - 59.
            int rowHeight = Math.max(10 - (rows - 2), 3);
            top = g.guiHeight() - HEALTH_FROM_BOTTOM - (rows - 1) * rowHeight - 10;
        }
        // armorYOffset applies in both branches, on top of heartsYOffset when this code draws the
        // hearts.
        return top - config.armorYOffset;
    }

    /** Nur zeichnen, wenn der Spielmodus Schaden am Spieler zulaesst. */
    private static boolean shouldDraw(Minecraft mc) {
        return mc.player != null && mc.gameMode != null && mc.gameMode.canHurtPlayer();
    }

    // --- Health --------------------------------------------------------------

    private static Identifier heartSprite(String type, boolean hardcore, boolean half) {
        // Type poisoned_ with hardcore and half gives hud/heart/poisoned_hardcore_half; an empty
        // type gives hud/heart/full or hud/heart/half.
        return Identifier.withDefaultNamespace(
                "hud/heart/" + type + (hardcore ? "hardcore_" : "") + (half ? "half" : "full"));
    }

    private static void extractHealth(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (!shouldDraw(mc)) {
            return;
        }
        Player player = mc.player;

        float maxHealth = player.getMaxHealth();
        // Health and absorption are rounded up, so 19.5 health counts as 20 points and shows no
        // half heart.
        int health = Mth.ceil(player.getHealth());
        int absorption = Mth.ceil(player.getAbsorptionAmount());
        boolean hardcore = mc.level != null && mc.level.getLevelData().isHardcore();

        String type = "";
        // Only one effect style is used, with poison ahead of wither and wither ahead of freezing;
        // absorption hearts ignore it.
        if (player.hasEffect(MobEffects.POISON)) {
            type = "poisoned_";
        } else if (player.hasEffect(MobEffects.WITHER)) {
            type = "withered_";
        } else if (player.isFullyFrozen()) {
            type = "frozen_";
        }

        int left = left(graphics);
        int top = healthTop(graphics);

        Identifier container = Identifier.withDefaultNamespace(
                hardcore ? "hud/heart/container_hardcore" : "hud/heart/container");
        // At most 10 containers, because points beyond 20 are layered over the same slots; 7 max
        // health gives ceil(3.5) = 4 containers.
        int containers = Mth.ceil(Math.min(maxHealth, 20.0F) / 2.0F);
        for (int i = 0; i < containers; i++) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, container,
                    left + i * 8, top, 9, 9, WHITE);
        }

        // Basis-Leben: erste 20 Punkte, weiss (Vanilla-Sprites).
        drawHearts(graphics, left, top, Math.min(health, 20),
                heartSprite(type, hardcore, false), heartSprite(type, hardcore, true), WHITE);
        // Layers come after the base row so their colored hearts cover the white ones.
        drawHeartLayers(graphics, left, top, health);

        // Absorptions-Herzen eine Zeile darueber, ebenfalls in 20er-Stufen ueberladbar.
        if (absorption > 0) {
            int absTop = top - 10;
            int absContainers = Mth.ceil(Math.min(absorption, 20) / 2.0F);
            for (int i = 0; i < absContainers; i++) {
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, container,
                        left + i * 8, absTop, 9, 9, WHITE);
            }
            drawHearts(graphics, left, absTop, Math.min(absorption, 20),
                    heartSprite("absorbing_", hardcore, false), heartSprite("absorbing_", hardcore, true), WHITE);
            drawHeartLayers(graphics, left, absTop, absorption);
        }
    }

    /** Ueberladene Health-Stufen: voll eingefaerbte Herzen (keine weisse Basis). */
    private static void drawHeartLayers(GuiGraphicsExtractor graphics, int left, int top, int totalPoints) {
        // The loop runs while 20 * layer is below the total, so 40 points give one layer of 20 and
        // 41 points add a second layer holding a single half heart.
        for (int layer = 1; 20 * layer < totalPoints; layer++) {
            int points = Math.min(totalPoints - 20 * layer, 20);
            // Colors repeat once layer exceeds the number of parsed colors.
            int color = config.layerColor(layer);
            // Jede Stufe bekommt zusaetzlich einen aufgehellten Glanz.
            drawHearts(graphics, left, top, points, LAYER_HEART_FULL, LAYER_HEART_HALF,
                    color, LAYER_HEART_SHINE, lighten(color, 0.77f));
        }
    }

    /** Reihe halbierter Herzen mit gegebener Herz-Farbe (ohne Overlay). */
    private static void drawHearts(GuiGraphicsExtractor graphics, int left, int top, int points,
            Identifier full, Identifier half, int color) {
        // A null shine makes the full overload skip the overlay blit.
        drawHearts(graphics, left, top, points, full, half, color, null, 0);
    }

    /** Reihe halbierter Herzen; optionales {@code shine}-Overlay mit eigener Farbe. */
    private static void drawHearts(GuiGraphicsExtractor graphics, int left, int top, int points,
            Identifier full, Identifier half, int color, Identifier shine, int shineColor) {
        for (int i = 0; i < 10; i++) {
            // Icon i covers points 2i + 1 and 2i + 2: with 5 points icons 0 and 1 are full, icon 2
            // is half, and the method returns at icon 3.
            int icon = i * 2 + 1;
            Identifier sprite;
            if (icon < points) {
                sprite = full;
            } else if (icon == points) {
                sprite = half;
            } else {
                // Returning instead of drawing empty sprites leaves the slots to the right showing
                // whatever row was drawn beneath.
                return;
            }
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, left + i * 8, top, 9, 9, color);
            if (shine != null) {
                // The shine is blitted after each heart so it lies on top of that heart.
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, shine, left + i * 8, top, 9, 9, shineColor);
            }
        }
    }

    /** Hellt eine ARGB-Farbe RGB-weise Richtung Weiss auf; Ergebnis ist voll deckend. */
    private static int lighten(int argb, float t) {
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        // Each channel moves the fraction t of the way to 255, truncated: a channel of 0x55 (85)
        // with t 0.77 becomes 85 + 130 = 215.
        r += (int) ((255 - r) * t);
        g += (int) ((255 - g) * t);
        b += (int) ((255 - b) * t);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    // --- Armor ---------------------------------------------------------------

    private static void extractArmor(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (!shouldDraw(mc)) {
            return;
        }
        Player player = mc.player;
        int armor = player.getArmorValue();
        // Zero armor hides the whole row, empty icons included.
        if (armor <= 0) {
            return;
        }

        int left = left(graphics);
        int top = armorTop(graphics, player);

        // Vanilla-Basis: erste 20 Punkte.
        int base = Math.min(armor, 20);
        for (int i = 0; i < 10; i++) {
            int icon = i * 2 + 1;
            // The base row fills all 10 slots, using empty icons beyond the armor value, because
            // it replaces vanilla's own row.
            Identifier sprite = icon < base ? ARMOR_FULL : (icon == base ? ARMOR_HALF : ARMOR_EMPTY);
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, left + i * 8, top, 9, 9, WHITE);
        }

        // Ueberladene Stufen ab Punkt 21, von links gefuellt, je Stufe eigene Farbe.
        for (int layer = 1; 20 * layer < armor; layer++) {
            // For 45 armor, layer 1 has 20 points and layer 2 has 5, drawn as two full icons and
            // one half before the break; slots beyond keep the layer below.
            int points = Math.min(armor - 20 * layer, 20);
            int color = config.layerColor(layer);
            for (int i = 0; i < 10; i++) {
                int icon = i * 2 + 1;
                Identifier sprite;
                if (icon < points) {
                    sprite = ARMOR_FULL;
                } else if (icon == points) {
                    sprite = ARMOR_HALF;
                } else {
                    break;
                }
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, left + i * 8, top, 9, 9, color);
            }
        }
    }
}
