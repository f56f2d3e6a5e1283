/*
 * Exposes the private KeyMapping field "key" of vanilla key binding list rows to the screen
 * mixin's filtering.
 */
package com.example.controlsplus.mixin;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "net.minecraft.client.gui.screens.options.controls.KeyBindsList$KeyEntry")
public interface KeyEntryAccessor {

    @Accessor("key")
    KeyMapping controlsplus$getKey();
}
