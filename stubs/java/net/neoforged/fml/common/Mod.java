// Stand-in for NeoForge: marks a mod's main class, constructed by the loader.
package net.neoforged.fml.common;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    String value();
}
