// Stand-in for NeoForge: the physical side a class belongs to.
package net.neoforged.api.distmarker;

/**
 * Only CLIENT; NeoForge's Dist also has DEDICATED_SERVER.
 */
public enum Dist { CLIENT }
