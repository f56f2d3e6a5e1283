// Stand-in for Minecraft's entry point: opens the Controls screen and drives it with typed commands.
package net.minecraft.client.main;

import java.io.*;
import java.util.*;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.controls.ControlsScreen;

public final class Main {
    /**
     * Unlike Minecraft's Main, which parses launch arguments and runs the game loop, this opens
     * the Controls screen and executes commands line by line, printing each render as a frame.
     */
    public static void run(BufferedReader in, PrintStream out, List<String> modIds) throws IOException {
        Minecraft minecraft = new Minecraft(modIds);
        minecraft.setScreen(new ControlsScreen());
        int mouseX = -1, mouseY = -1;
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split(" +");
            Screen screen = minecraft.screen;
            try {
                switch (w[0]) {
                    case "click" -> screen.mouseClicked(mouseX = Integer.parseInt(w[1]), mouseY = Integer.parseInt(w[2]),
                            w.length > 3 ? Integer.parseInt(w[3]) : 0);
                    case "key" -> screen.keyPressed(InputConstants.getKey("key.keyboard." + w[1]).value(), 0, 0);
                    case "type" -> line.trim().substring(5).chars().forEach(c -> screen.charTyped((char) c, 0));
                    case "resize" -> screen.resize(minecraft, Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                    case "bind" -> Arrays.stream(minecraft.options.keyMappings).filter(k -> k.getName().equals(w[1])).findFirst()
                            .orElseThrow(() -> new IllegalArgumentException("Unknown mapping: " + w[1])).setKey(InputConstants.getKey(w[2]));
                    case "render" -> {
                        mouseX = w.length > 2 ? Integer.parseInt(w[1]) : mouseX;
                        mouseY = w.length > 2 ? Integer.parseInt(w[2]) : mouseY;
                        out.println("frame \"" + screen.getTitle().getString() + "\"");
                        screen.render(new GuiGraphics(out), mouseX, mouseY, 0);
                    }
                    default -> out.println("Unknown command: " + w[0]);
                }
            } catch (RuntimeException e) {
                out.println("error: " + e.getMessage());
            }
        }
    }
}
