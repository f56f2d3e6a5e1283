// Stand-in for Minecraft: the Key Binds screen, declaring the methods that the mod's mixin injects into.
package net.minecraft.client.gui.screens.options.controls;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class KeyBindsScreen extends Screen {
    private final Screen lastScreen;
    private KeyBindsList keyBindsList;

    public KeyBindsScreen(Screen lastScreen) {
        super(Component.translatable("controls.keybinds.title"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void init() {
        // Only the list is added; the game also adds Reset Keys and Done buttons.
        keyBindsList = addRenderableWidget(new KeyBindsList(this, minecraft));
        repositionElements();
    }

    @Override
    protected void repositionElements() { keyBindsList.setRectangle(width, height - 64, 0, 32); }

    @Override
    public void onClose() { minecraft.setScreen(lastScreen); }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) { return super.mouseClicked(mouseX, mouseY, button); }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) { return super.keyPressed(keyCode, scanCode, modifiers); }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { super.render(graphics, mouseX, mouseY, partialTick); }
}
