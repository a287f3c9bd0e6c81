// Example host: plays the server and the Forge loader for DeathPenalty, on the stand-ins in stubs/.
package com.dratelor.deathpenalty.example;

import com.dratelor.deathpenalty.DeathPenalty;
import com.mojang.brigadier.CommandDispatcher;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

public class ExampleHost {

    // Hands the event to each public static @SubscribeEvent handler of the mod that takes it.
    public static void post(Object event) throws ReflectiveOperationException {
        // Nothing is dispatched unless DeathPenalty carries @Mod.EventBusSubscriber, so handlers
        // on a class without that mark never run.
        if (!DeathPenalty.class.isAnnotationPresent(Mod.EventBusSubscriber.class)) return;
        // getMethods yields only public methods, inherited ones included, in no fixed order, so
        // two handlers for one event run in no set order.
        for (Method method : DeathPenalty.class.getMethods()) {
            // isInstance lets a handler whose parameter is a supertype of the event receive it
            // too; the static check matters because invoke below passes no receiver.
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)) {
                // An exception thrown by a handler arrives wrapped in InvocationTargetException, a
                // ReflectiveOperationException, which is why post and main declare that type.
                method.invoke(null, event);
            }
        }
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        MinecraftServer server = new MinecraftServer();
        // The stub hands out its own list, so adding to it puts these two players online.
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        players.addAll(List.of(new ServerPlayer(), new ServerPlayer()));
        // Set before any event is posted, so a handler that looks the server up through
        // ServerLifecycleHooks sees these players.
        ServerLifecycleHooks.setCurrentServer(server);

        post(new ServerAboutToStartEvent());
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        post(new RegisterCommandsEvent(dispatcher));
        CommandSourceStack operator = new CommandSourceStack(2);
        // The level-0 source goes first, then the same level-2 source twice, so the toggle runs
        // from an operator two times in a row.
        for (CommandSourceStack source : List.of(new CommandSourceStack(0), operator, operator)) {
            try {
                dispatcher.execute("deathpenalty toggle", source);
                // replies keeps growing on the shared operator source, so only its newest entry
                // belongs to this run.
                System.out.println("Reply: " + source.replies.get(source.replies.size() - 1));
            } catch (IllegalArgumentException refused) {
                System.out.println("Refused: " + refused.getMessage());
            }
        }

        post(new LivingDeathEvent(players.get(0)));
        post(new LivingDeathEvent(players.get(0)));
        post(new LivingDeathEvent(new LivingEntity()));
        for (ServerPlayer player : players) {
            // Each player attacks with 10 damage; getAmount then reads whatever the handlers left
            // on the event.
            LivingHurtEvent hurt = new LivingHurtEvent(new DamageSource(player), 10);
            post(hurt);
            System.out.println("Player " + players.indexOf(player) + " deals 10 damage, " + hurt.getAmount() + " left");
        }
        post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        for (ServerPlayer player : players) {
            System.out.println("Chat of player " + players.indexOf(player) + ": " + player.messages);
        }
    }
}
