// Stand-in for Fabric API, which can't be had here: only what the mods call.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** One element of the HUD, run once a frame. */
@FunctionalInterface
public interface HudElement {
    void extract(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker);
}
