// Stand-in for Minecraft's server-side player: its UUID and the chat messages it got.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class ServerPlayer extends LivingEntity {

    public final List<String> messages = new ArrayList<>();
    private final UUID uuid = UUID.randomUUID();

    public UUID m_20148_() {
        return uuid;
    }

    public void m_213846_(Component message) {
        messages.add(message.toString());
    }
}
