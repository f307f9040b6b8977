/*
 * Draws extra armor rows over the vanilla armor bar once armor exceeds 20 points.
 * onInitializeClient registers extract to run right after the vanilla armor bar, so each frame it
 * paints over icons vanilla has already drawn. extract recomputes vanilla's row position from max
 * health and absorption. It then redraws full and half icons from the left for each further block
 * of 20 points, tinted with a color that cycles through LAYER_COLORS.
 */
package de.cynezo;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

/**
 * Überladene Armor Bar: Wie die vanillische Armor Bar, aber ab dem 21. Punkt
 * wird erneut von links gefüllt – jede Farb-Überlagerung zeigt eine weitere
 * 20er-Stufe an. Rein additiv, ersetzt das Original-HUD-Element nicht.
 */
public class OverloadedArmorBarClient implements ClientModInitializer {
    public static final String MOD_ID = "overloaded_armor_bar";

    private static final Identifier ARMOR_FULL = Identifier.withDefaultNamespace("hud/armor_full");
    private static final Identifier ARMOR_HALF = Identifier.withDefaultNamespace("hud/armor_half");

    /** Überladungsfarben (ARGB); für jede weitere 20er-Stufe eine neue. */
    private static final int[] LAYER_COLORS = {
        0xFFFFAA00, 0xFF55FFFF, 0xFF55FF55, 0xFFFF55FF,
        0xFFFF5555, 0xFF5599FF, 0xFFFFFF55
    };

    @Override
    public void onInitializeClient() {
        HudElementRegistry.attachElementAfter(
                VanillaHudElements.ARMOR_BAR,
                Identifier.fromNamespaceAndPath(MOD_ID, "overloaded_armor"),
                OverloadedArmorBarClient::extract);
    }

    private static void extract(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.gameMode == null || !mc.gameMode.canHurtPlayer()) {
            return;
        }
        Player player = mc.player;

        int armor = player.getArmorValue();
        // Nur bei Überladung (>20 Punkte) zusätzliche Tracks zeichnen.
        if (armor <= 20) {
            return;
        }

        // Position der Armor-Zeile über den Herzreihen.
        int absorption = Mth.ceil(player.getAbsorptionAmount());
        int healthRows = Mth.ceil((player.getMaxHealth() + absorption) / 2.0F / 10.0F);
        // Rows shrink as more health rows stack, down to 3 pixels: 40 max health with no
        // absorption gives healthRows 2 and rowHeight 10, so top below is guiHeight - 59.
        int rowHeight = Math.max(10 - (healthRows - 2), 3);

        int left = graphics.guiWidth() / 2 - 91;
        int top = graphics.guiHeight() - 39 - (healthRows - 1) * rowHeight - 10;

        // Zweite, dritte, … Stufe übereinander auf derselben Position.
        int layers = (armor - 1) / 20;
        // layers is (armor - 1) / 20, so 40 armor gives 1 layer and 41 gives 2; a layer is only
        // drawn when it holds at least one point.
        for (int layer = 1; layer <= layers; layer++) {
            // For 45 armor, layer 2 gets 5 points: icons 1 and 3 are full, icon 5 is half, and the
            // loop breaks at icon 7, so the icons to the right keep the layer below.
            int points = Math.min(armor - 20 * layer, 20);
            // Layer 8 wraps back to the first color.
            int color = LAYER_COLORS[(layer - 1) % LAYER_COLORS.length];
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
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite,
                        left + i * 8, top, 9, 9, color);
            }
        }
    }
}
