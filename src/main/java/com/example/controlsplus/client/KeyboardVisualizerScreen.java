/*
 * Draws a keyboard from the text row specs and tints each key by how many key mappings are bound
 * to it: grey for none, green for one, red for two or more. Every render rebuilds the
 * key-to-mappings table from the client options, so a binding changed on another screen shows on
 * the next frame. The key under the mouse gets a white outline, and the translated names of its
 * mappings are listed one per 10 px line from y = 166, below the keyboard. The Done button and
 * onClose both return to the screen this one was opened from.
 */
package com.example.controlsplus.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** A US keyboard, each key tinted by how many key mappings use it; hovering lists them. */
public class KeyboardVisualizerScreen extends Screen {
    /** Names after "key.keyboard."; "*N" is a width in quarter keys (default 4), "_" a gap. */
    private static final String[] ROWS = {
            "escape _ f1 f2 f3 f4 _*2 f5 f6 f7 f8 _*2 f9 f10 f11 f12",
            "grave.accent 1 2 3 4 5 6 7 8 9 0 minus equal backspace*8",
            "tab*6 q w e r t y u i o p left.bracket right.bracket backslash*6",
            "caps.lock*7 a s d f g h j k l semicolon apostrophe enter*9",
            "left.shift*9 z x c v b n m comma period slash right.shift*11",
            "left.control*5 left.win*5 left.alt*5 space*25 right.alt*5 right.win*5 menu*5 right.control*5"
    };
    // Rows are 15 keys × 24 px = 360 px wide and end at y = 30 + 5×22 + 20 = 160.
    private static final int QUARTER_W = 6, KEY_H = 20, ROW_STEP = 22, TOP = 30;
    private static final int COLOR_NONE = 0xFF3A3A3A, COLOR_ONE = 0xFF2E7D32, COLOR_CONFLICT = 0xFFC62828;

    private final Screen parent;

    public KeyboardVisualizerScreen(Screen parent) {
        super(Component.translatable("controlsplus.button.keyboard_view"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> this.onClose())
                .bounds(this.width / 2 - 100, this.height - 28, 200, 20).build());
    }

    @Override
    public void render(GuiGraphics gg, int mouseX, int mouseY, float partialTick) {
        super.render(gg, mouseX, mouseY, partialTick);
        // Same rule as the conflict filter: UNKNOWN never counts.
        Map<InputConstants.Key, List<KeyMapping>> bound = new HashMap<>();
        // Mappings are grouped by their Key value, so mappings on the same key share one list, and
        // that list's size picks the colour.
        for (KeyMapping km : Minecraft.getInstance().options.keyMappings) {
            InputConstants.Key k = km.getKey();
            if (k != null && !k.equals(InputConstants.UNKNOWN))
                bound.computeIfAbsent(k, key -> new ArrayList<>()).add(km);
        }

        // Stays empty when the mouse is over no key or over a gap, so no names are listed then.
        List<KeyMapping> hovered = List.of();
        for (int row = 0; row < ROWS.length; row++) {
            // Every row starts at the same left edge: 60 quarters × 6 px = 360 px, centred, so at
            // width 427 x starts at 33.
            int x = (this.width - 60 * QUARTER_W) / 2;
            int y = TOP + row * ROW_STEP;
            for (String token : ROWS[row].split(" ")) {
                String[] part = token.split("\\*");
                // A token's quarters times 6, minus the 2 px gap: the default 4 gives 22 px,
                // backspace*8 gives 46 px, and a gap _*2 takes 10 px.
                int w = (part.length > 1 ? Integer.parseInt(part[1]) : 4) * QUARTER_W - 2;
                if (!part[0].equals("_")) {
                    // The name must be a key name InputConstants knows; gap tokens are skipped
                    // above, so "_" is never looked up.
                    InputConstants.Key key = InputConstants.getKey("key.keyboard." + part[0]);
                    List<KeyMapping> mappings = bound.getOrDefault(key, List.of());
                    gg.fill(x, y, x + w, y + KEY_H, mappings.isEmpty() ? COLOR_NONE
                            : mappings.size() == 1 ? COLOR_ONE : COLOR_CONFLICT);
                    gg.drawCenteredString(this.font, key.getDisplayName(), x + w / 2, y + 6, 0xFFFFFFFF);
                    // Half-open bounds and the 2 px gaps let at most one key match, e.g. mouse
                    // 100,80 hits W at 93..115 by 74..94 in the third row.
                    if (mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + KEY_H) {
                        hovered = mappings;
                        gg.renderOutline(x, y, w, KEY_H, 0xFFFFFFFF);
                    }
                }
                // Adding the gap back makes every token advance exactly its quarters × 6 px, so
                // each row totals 360 px.
                x += w + 2; // 2 px gap
            }
        }
        // 悬停按键的绑定，每行一个
        for (int i = 0; i < hovered.size(); i++)
            gg.drawCenteredString(this.font, Component.translatable(hovered.get(i).getName()),
                    this.width / 2, TOP + ROWS.length * ROW_STEP + 4 + i * 10, 0xFFFFFFFF);
    }

    /** Back to the screen it was opened from. */
    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(parent);
    }
}
