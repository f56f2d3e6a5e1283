// Stand-in for Minecraft: the key list, a header row before each category's key rows.
package net.minecraft.client.gui.screens.options.controls;

import java.util.*;

import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class KeyBindsList extends AbstractWidget {
    private final List<Entry> children = new ArrayList<>();
    private double scrollAmount;

    public KeyBindsList(KeyBindsScreen screen, Minecraft minecraft) {
        setRectangle(screen.width, screen.height - 64, 0, 32);
        String category = null;
        // Rows follow the order of the options array; Minecraft's list sorts a copy of the
        // mappings, grouping them by category.
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            if (!mapping.getCategory().equals(category)) children.add(new CategoryEntry(category = mapping.getCategory()));
            children.add(new KeyEntry(mapping));
        }
    }

    public List<Entry> children() { return children; }

    public void setScrollAmount(double scrollAmount) { this.scrollAmount = scrollAmount; }

    /** Prints every row, 20 px each, without clipping. */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        var font = Minecraft.getInstance().font;
        for (int i = 0, top = y + 10 - (int) scrollAmount; i < children.size(); i++, top += 20) {
            // Key rows have no change or reset buttons, unlike the game's.
            if (children.get(i) instanceof KeyEntry row) {
                graphics.drawString(font, Component.translatable(row.key.getName()), width / 2 - 150, top, 0xFFFFFFFF, true);
                graphics.drawString(font, row.key.getKey().getDisplayName(), width / 2 + 40, top, 0xFFFFFFFF, true);
            } else {
                graphics.drawCenteredString(font, Component.translatable(((CategoryEntry) children.get(i)).category), width / 2, top, 0xFFFFFFFF);
            }
        }
    }

    public abstract static class Entry {}

    public static class CategoryEntry extends Entry {
        private final String category;

        CategoryEntry(String category) { this.category = category; }
    }

    public static class KeyEntry extends Entry {
        private final KeyMapping key;

        KeyEntry(KeyMapping key) { this.key = key; }
    }
}
