// Stand-in for Minecraft: the Controls screen, with its "Key Binds..." button.
package net.minecraft.client.gui.screens.options.controls;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ControlsScreen extends Screen {
    public ControlsScreen() { super(Component.translatable("controls.title")); }

    @Override
    protected void init() {
        // Only this button, at fixed coordinates; the game's screen has more.
        addRenderableWidget(Button.builder(Component.translatable("controls.keybinds"),
                b -> minecraft.setScreen(new KeyBindsScreen(this))).bounds(58, 48, 150, 20).build());
    }
}
