// Stand-in for Minecraft's living entity; a plain instance is a mob.
package net.minecraft.world.entity;

public class LivingEntity {
}
