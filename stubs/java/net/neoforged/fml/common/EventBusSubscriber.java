// Stand-in for NeoForge: the loader registers a class so marked on the game bus.
package net.neoforged.fml.common;

import java.lang.annotation.*;

import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
public @interface EventBusSubscriber {
    /**
     * There are no defaults here; NeoForge's members have defaults, and its Bus also has MOD.
     */
    String modid();

    Dist[] value();

    Bus bus();

    enum Bus { GAME }
}
