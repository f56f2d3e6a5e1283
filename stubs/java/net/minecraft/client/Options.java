// Stand-in for Minecraft: the options, with some of the game's default key mappings.
package net.minecraft.client;

import java.util.Arrays;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    /**
     * Only 17 mappings, unlike the game's full list.
     */
    public final KeyMapping[] keyMappings = Arrays.stream(("forward w movement,left a movement,"
            + "back s movement,right d movement,jump space movement,"
            + "sneak left.shift movement,sprint left.control movement,attack mouse.left gameplay,"
            + "use mouse.right gameplay,pickItem mouse.middle gameplay,inventory e inventory,"
            + "drop q inventory,swapOffhand f inventory,chat t misc,playerlist tab misc,"
            + "screenshot f2 misc,togglePerspective f5 misc").split(","))
            .map(m -> m.split(" "))
            .map(m -> new KeyMapping("key." + m[0], InputConstants.getKey((m[1].startsWith("mouse") ? "key." : "key.keyboard.") + m[1]), "key.categories." + m[2]))
            .toArray(KeyMapping[]::new);
}
