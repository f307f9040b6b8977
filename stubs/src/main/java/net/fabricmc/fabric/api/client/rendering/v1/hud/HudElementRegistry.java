// Stand-in for Fabric API, which can't be had here: only what the mods call, plus what the
// stand-in client needs to run a HUD frame.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/** The HUD elements in the order they run: the health bar, then the armor bar. */
public final class HudElementRegistry {
    private record Slot(Identifier id, HudElement element) {
    }

    private static final List<Slot> SLOTS = new ArrayList<>();

    static {
        reset();
    }

    private HudElementRegistry() {
    }

    /** Runs the new element right after the anchor. */
    public static void attachElementAfter(Identifier anchor, Identifier id, HudElement element) {
        SLOTS.add(indexOf(anchor) + 1, new Slot(id, element));
    }

    /** The replacer gets the current element, and its result runs in its place. */
    public static void replaceElement(Identifier id, Function<HudElement, HudElement> replacer) {
        int index = indexOf(id);
        SLOTS.set(index, new Slot(id, replacer.apply(SLOTS.get(index).element())));
    }

    /** Forgets what mods registered; only the vanilla health and armor bars are left. */
    public static void reset() {
        SLOTS.clear();
        for (Identifier id : List.of(VanillaHudElements.HEALTH_BAR, VanillaHudElements.ARMOR_BAR)) {
            // The stand-in's vanilla elements draw nothing; they only report that they ran.
            SLOTS.add(new Slot(id, (graphics, deltaTracker) -> graphics.lines.add("vanilla " + id)));
        }
    }

    /** One HUD frame: each element in order, reported as it runs. */
    public static void extractFrame(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (Slot slot : SLOTS) {
            graphics.lines.add("element " + slot.id());
            slot.element().extract(graphics, deltaTracker);
        }
    }

    private static int indexOf(Identifier id) {
        for (int i = 0; i < SLOTS.size(); i++) {
            if (SLOTS.get(i).id().equals(id)) {
                return i;
            }
        }
        throw new IllegalArgumentException("no HUD element " + id);
    }
}
