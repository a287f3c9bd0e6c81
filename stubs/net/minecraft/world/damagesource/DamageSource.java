// Stand-in for Minecraft's damage source: the entity that dealt the damage, or null.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class DamageSource {

    private final LivingEntity attacker;

    public DamageSource(LivingEntity attacker) {
        this.attacker = attacker;
    }

    public LivingEntity m_7639_() {
        return attacker;
    }
}
