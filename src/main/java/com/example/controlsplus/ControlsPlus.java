package com.example.controlsplus;

import net.neoforged.fml.common.Mod;

/** The mod's entry point. ClientEvents registers itself through @EventBusSubscriber. */
@Mod("controlsplus")
public final class ControlsPlus {}
