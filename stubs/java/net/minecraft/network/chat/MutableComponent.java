// Stand-in for Minecraft: a literal or translatable text; styles are not drawn here.
package net.minecraft.network.chat;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.*;

import com.google.gson.Gson;

import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String text;
    private final boolean translate;

    MutableComponent(String text, boolean translate) {
        this.text = text;
        this.translate = translate;
    }

    /** Adds assets/NAMESPACE/lang/en_us.json. */
    public static void loadLanguage(String namespace) {
        var in = MutableComponent.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
        if (in != null) LANGUAGE.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
    }

    @Override
    public String getString() { return translate ? LANGUAGE.getOrDefault(text, text) : text; }

    /**
     * The style is ignored and this is returned; Minecraft's withStyle applies it.
     */
    public MutableComponent withStyle(ChatFormatting style) { return this; }
}
