// Stand-in for Minecraft: a one-line text box; focused and editable, it takes typed text and Backspace.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.*;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;
    private Component hint;
    private Consumer<String> responder = text -> {};

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        setRectangle(width, height, x, y);
        this.font = font;
    }

    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }

    public void setHint(Component hint) { this.hint = hint; }

    public void setEditable(boolean editable) { this.editable = editable; }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public String getValue() { return value; }

    /** Every call, even with the same text, calls the responder. */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        responder.accept(value);
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        // Appends at the end with no cursor or allowed-character check; Minecraft's box inserts at
        // the cursor and drops disallowed characters.
        if (isFocused() && editable) setValue(value + c);
        return isFocused() && editable;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Only Backspace at the end; Minecraft also handles arrows, Delete and shortcuts.
        if (!isFocused() || !editable || keyCode != 259) return false; // Backspace
        if (!value.isEmpty()) setValue(value.substring(0, value.length() - 1));
        return true;
    }

    /** Shows the hint while empty and unfocused; grey when not editable. */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(font, value.isEmpty() && hint != null && !isFocused() ? hint : Component.literal(value),
                x + 4, y + (height - 8) / 2, editable ? 0xFFE0E0E0 : 0xFF707070, true);
    }
}
