// Stand-in for Minecraft: keys by GLFW code and by the game's key names.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public final class InputConstants {
    private static final Map<Integer, String> KEYBOARD_NAMES = new HashMap<>();
    private static final Map<String, Key> BY_NAME = new HashMap<>();
    public static final Key UNKNOWN;

    static {
        String[] named = ("32 space 39 apostrophe 44 comma 45 minus 46 period 47 slash 59 semicolon 61 equal 91 left.bracket"
                + " 92 backslash 93 right.bracket 96 grave.accent 256 escape 257 enter 258 tab 259 backspace 280 caps.lock"
                + " 340 left.shift 341 left.control 342 left.alt 343 left.win 344 right.shift 345 right.control"
                + " 346 right.alt 347 right.win 348 menu").split(" ");
        for (int i = 0; i < named.length; i += 2) KEYBOARD_NAMES.put(Integer.parseInt(named[i]), named[i + 1]);
        for (int c = 48; c <= 90; c++) if (c <= 57 || c >= 65) KEYBOARD_NAMES.put(c, String.valueOf((char) c).toLowerCase());
        for (int c = 290; c <= 301; c++) KEYBOARD_NAMES.put(c, "f" + (c - 289));
        UNKNOWN = Type.KEYSYM.getOrCreate(-1);
        KEYBOARD_NAMES.keySet().forEach(Type.KEYSYM::getOrCreate);
        for (int b = 0; b < 3; b++) Type.MOUSE.getOrCreate(b);
    }

    /**
     * The scan code is ignored here; Minecraft's getKey returns a scan-code key when keyCode is
     * -1.
     */
    public static Key getKey(int keyCode, int scanCode) { return Type.KEYSYM.getOrCreate(keyCode); }

    public static Key getKey(String name) {
        if (!BY_NAME.containsKey(name)) throw new IllegalArgumentException("Unknown key name: " + name);
        return BY_NAME.get(name);
    }

    public enum Type {
        KEYSYM, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int code) {
            return keys.computeIfAbsent(code, c -> {
                Key key = new Key(this == KEYSYM ? "key.keyboard." + KEYBOARD_NAMES.getOrDefault(c, "unknown")
                        : "key.mouse." + (c < 3 ? new String[] {"left", "right", "middle"}[c] : c + 1), c);
                BY_NAME.putIfAbsent(key.name, key);
                return key;
            });
        }
    }

    public record Key(String name, int value) {
        /** Printable keys show their character, F-keys their number, the rest their translated name. */
        public Component getDisplayName() {
            if (value > 32 && value < 256) return Component.literal(String.valueOf((char) value));
            return value >= 290 && value <= 301 ? Component.literal("F" + (value - 289)) : Component.translatable(name);
        }
    }
}
