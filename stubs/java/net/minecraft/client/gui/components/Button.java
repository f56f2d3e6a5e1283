// Stand-in for Minecraft: a button that runs its action when clicked; builder() gives the button itself.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;
    private Component message;

    private Button(Component message, OnPress onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static Button builder(Component message, OnPress onPress) { return new Button(message, onPress); }

    public Button bounds(int x, int y, int width, int height) {
        setRectangle(width, height, x, y);
        return this;
    }

    public Button build() { return this; }

    public void setMessage(Component message) { this.message = message; }

    @Override
    protected void onClick() { onPress.onPress(this); }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        // Only an outline and a label are drawn, not the game's button sprite.
        graphics.renderOutline(x, y, width, height, 0xFFFFFFFF);
        graphics.drawCenteredString(Minecraft.getInstance().font, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    public interface OnPress {
        void onPress(Button button);
    }
}
