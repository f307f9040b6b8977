// Stand-in for the Minecraft client, which can't be had here: it draws nothing, it records each
// draw as a line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public final class GuiGraphicsExtractor {
    /** What the frame did, in order: elements as they run and one line a draw. */
    public final List<String> lines = new ArrayList<>();

    private final int width;
    private final int height;
    private final ClassLoader resources;

    /** Sprites outside the minecraft namespace are looked up through resources. */
    public GuiGraphicsExtractor(int width, int height, ClassLoader resources) {
        this.width = width;
        this.height = height;
        this.resources = resources;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void blitSprite(String pipeline, Identifier sprite, int x, int y, int width, int height,
            int color) {
        boolean missing = !sprite.namespace().equals("minecraft") && resources.getResource(
                "assets/" + sprite.namespace() + "/textures/gui/sprites/" + sprite.path() + ".png") == null;
        lines.add(String.format("draw %s %d %d %dx%d %08X%s", sprite, x, y, width, height, color,
                missing ? " MISSING TEXTURE" : ""));
    }
}
