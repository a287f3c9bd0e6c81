// Stand-in for Forge's event handler priorities.
package net.minecraftforge.eventbus.api;

/**
 * Only NORMAL here; Forge also has HIGHEST, HIGH, LOW and LOWEST.
 */
public enum EventPriority { NORMAL }
