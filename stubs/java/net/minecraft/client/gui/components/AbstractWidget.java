// Stand-in for Minecraft: a widget with bounds that takes clicks and, when focused, keys.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

public abstract class AbstractWidget {
    public boolean visible = true;
    protected int x, y, width, height;
    private boolean focused;

    public abstract void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    /** Takes a left click inside a visible widget. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Unlike Minecraft, no active flag is checked and no click sound plays.
        boolean hit = visible && button == 0 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        if (hit) onClick();
        return hit;
    }

    protected void onClick() {}

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) { return false; }

    public boolean charTyped(char c, int modifiers) { return false; }

    public void setRectangle(int width, int height, int x, int y) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }

    public void setY(int y) { this.y = y; }

    public void setHeight(int height) { this.height = height; }

    public void setFocused(boolean focused) { this.focused = focused; }

    public boolean isFocused() { return focused; }
}
