// Stand-in for Minecraft: the client, with its options, font and open screen.
package net.minecraft.client;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.MutableComponent;

public class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    public final Font font = new Font();
    public Screen screen;

    public Minecraft(List<String> modIds) {
        instance = this;
        MutableComponent.loadLanguage("minecraft");
        modIds.forEach(MutableComponent::loadLanguage);
    }

    public static Minecraft getInstance() { return instance; }

    /** The GUI is 427×240: a 854×480 window at GUI scale 2. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        // Unlike Minecraft, the old screen's removed() is never called.
        if (screen != null) screen.init(this, 427, 240);
    }
}
