/*
 * Adds a 120×20 button to the top-right corner of the controls screen and the key binds screen,
 * and the button opens KeyboardVisualizerScreen with the current screen passed in. onScreenInit
 * runs after each of those screens finishes initialising, so the button is added again every time
 * the screen is rebuilt.
 */
package com.example.controlsplus.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.controls.ControlsScreen;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Registered on the game event bus for the client side only, so the static handler below receives
 * screen events without being registered by hand.
 */
@EventBusSubscriber(modid = "controlsplus", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
public final class ClientEvents {
    private ClientEvents() {}

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        Screen screen = event.getScreen();
        // Every other screen is left untouched.
        if (screen instanceof ControlsScreen || screen instanceof KeyBindsScreen) {
            addVisualizerButton(event, screen);
        }
    }

    private static void addVisualizerButton(ScreenEvent.Init.Post event, Screen screen) {
        int width = 120;
        int height = 20;
        // Right-aligned with a 4 px margin, for example a screen 427 wide gives x = 427 - 120 - 4
        // = 303.
        int x = screen.width - width - 4;
        int y = 4;

        Button button = Button.builder(
                Component.translatable("controlsplus.button.keyboard_view"),
                b -> Minecraft.getInstance().setScreen(new KeyboardVisualizerScreen(screen))
        ).bounds(x, y, width, height).build();

        // Registers the button with the screen being initialised, because a widget that is only
        // built is never added to the screen.
        event.addListener(button);
    }
}
