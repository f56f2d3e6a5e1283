// Stand-in for Minecraft's renderer: draws nothing and prints each call as one line of the frame.
package net.minecraft.client.gui;

import java.io.PrintStream;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final PrintStream out;

    public GuiGraphics(PrintStream out) { this.out = out; }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        out.printf("fill %d,%d %d,%d #%08X%n", x1, y1, x2, y2, color);
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        out.printf("outline %d,%d %dx%d #%08X%n", x, y, width, height, color);
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        // Font and shadow are ignored; Minecraft draws the text with that font and shadow.
        out.printf("text \"%s\" %d,%d #%08X%n", text.getString(), x, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }
}
