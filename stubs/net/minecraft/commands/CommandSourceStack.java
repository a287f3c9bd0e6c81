// Stand-in for Minecraft's command source: a permission level and the replies it was sent.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CommandSourceStack {

    public final List<String> replies = new ArrayList<>();
    private final int permissionLevel;

    public CommandSourceStack(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /**
     * Ignores broadcastToOps, which Minecraft uses to notify operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        replies.add(message.get().toString());
    }
}
