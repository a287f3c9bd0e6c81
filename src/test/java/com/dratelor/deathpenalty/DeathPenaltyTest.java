/*
 * Drives DeathPenalty only through ExampleHost.post and the toggle command, then reads its static
 * maps, sometimes writing backdated times into them to skip waiting. Since that state is static
 * and shared by every test, startEnabledWithNoStacks turns the mod on and clears it before each
 * test, while each test instance builds its own dispatcher, operator and player.
 */
package com.dratelor.deathpenalty;

import static com.dratelor.deathpenalty.example.ExampleHost.post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;

import java.util.UUID;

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
import net.minecraftforge.server.ServerLifecycleHooks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DeathPenaltyTest {

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final CommandSourceStack operator = new CommandSourceStack(2);
    private final ServerPlayer player = new ServerPlayer();
    private final UUID id = player.m_20148_();

    @BeforeEach
    void startEnabledWithNoStacks() throws Exception {
        post(new RegisterCommandsEvent(dispatcher));
        // toggle flips the state rather than setting it, so it is run only when an earlier test
        // left the mod off.
        if (!DeathPenalty.isEnabled()) dispatcher.execute("deathpenalty toggle", operator);
        DeathPenalty.clearDebuffData();
        MinecraftServer server = new MinecraftServer();
        server.m_6846_().m_11314_().add(player);
        ServerLifecycleHooks.setCurrentServer(server);
    }

    private float hurt(LivingEntity attacker) throws Exception {
        LivingHurtEvent event = new LivingHurtEvent(new DamageSource(attacker), 10);
        post(event);
        // Read after all handlers ran; 10 means the attack was left alone.
        return event.getAmount();
    }

    private void tick(TickEvent.Phase phase) throws Exception {
        post(new TickEvent.ServerTickEvent(phase));
    }

    private String lastMessage() {
        return player.messages.get(player.messages.size() - 1);
    }

    private static boolean noStacks() {
        return DeathPenalty.getDeathCounts().isEmpty() && DeathPenalty.getLastDeathTimes().isEmpty()
                && DeathPenalty.getLastReminderTimes().isEmpty();
    }

    @Test
    void toggleNeedsAnOperatorAndSwitchingOffWipesStacks() throws Exception {
        // A level-1 source fails the command's requirement, which the level-2 operator meets.
        assertThrows(IllegalArgumentException.class, () -> dispatcher.execute("deathpenalty toggle", new CommandSourceStack(1)));
        assertTrue(DeathPenalty.isEnabled());
        post(new LivingDeathEvent(player));
        dispatcher.execute("deathpenalty toggle", operator);
        assertTrue(operator.replies.get(0).endsWith("DISABLED"));
        assertTrue(noStacks());
        post(new LivingDeathEvent(player));
        assertTrue(noStacks());
        // A stack written straight into the map while disabled; the next line shows it still
        // leaves damage untouched.
        DeathPenalty.getDeathCounts().put(id, 1);
        assertEquals(10f, hurt(player));
        dispatcher.execute("deathpenalty toggle", operator);
        assertTrue(operator.replies.get(1).endsWith("ENABLED") && DeathPenalty.isEnabled());
    }

    @Test
    void deathsStackUpToFiveAndRestartOnceTheLastIsFiveMinutesOld() throws Exception {
        for (int deaths = 1; deaths <= 6; deaths++) {
            post(new LivingDeathEvent(player));
            // The sixth death still reads 5, so the count is capped.
            assertEquals(Math.min(deaths, 5), DeathPenalty.getDeathCounts().get(id));
        }
        // Each stack adds 16%: one death gives 16%, five give 5 × 16 = 80%.
        assertTrue(player.messages.get(0).endsWith("16%") && lastMessage().endsWith("80%"));
        // A plain LivingEntity is not a ServerPlayer, so its death adds no entry.
        post(new LivingDeathEvent(new LivingEntity()));
        assertEquals(1, DeathPenalty.getDeathCounts().size());
        // Backdating the last death by exactly 300 000 ms, five minutes, makes the next death
        // start over at one stack.
        DeathPenalty.getLastDeathTimes().put(id, System.currentTimeMillis() - 300_000);
        post(new LivingDeathEvent(player));
        assertEquals(1, DeathPenalty.getDeathCounts().get(id));
    }

    @Test
    void damageDealtShrinksByTheAttackersStacksWhichServerStartKeeps() throws Exception {
        assertEquals(10f, hurt(player));
        post(new LivingDeathEvent(player));
        // Server start keeps the stack, as the 8.4 after it shows: 10 × (1 − 0.16).
        post(new ServerAboutToStartEvent());
        assertEquals(8.4f, hurt(player), 1e-4);
        for (int i = 0; i < 4; i++) post(new LivingDeathEvent(player));
        // Five stacks: 10 × (1 − 0.80) = 2.
        assertEquals(2f, hurt(player), 1e-4);
        assertEquals(10f, hurt(null));
    }

    @Test
    void endOfTickRemindsEachMinuteAndFadesAfterFive() throws Exception {
        post(new LivingDeathEvent(player));
        // Both times 61 s back, so one reminder is due.
        long minuteAgo = System.currentTimeMillis() - 61_000;
        DeathPenalty.getLastDeathTimes().put(id, minuteAgo);
        DeathPenalty.getLastReminderTimes().put(id, minuteAgo);
        tick(TickEvent.Phase.START);
        assertEquals(1, player.messages.size());
        tick(TickEvent.Phase.END);
        // Five minutes less the 61 s already passed shows as 4.0m.
        assertTrue(lastMessage().contains("Time remaining: 4.0m"));
        tick(TickEvent.Phase.END);
        // The reminder time was just renewed, so an immediate second END tick adds nothing.
        assertEquals(2, player.messages.size());
        DeathPenalty.getLastDeathTimes().put(id, System.currentTimeMillis() - 300_000);
        tick(TickEvent.Phase.END);
        // At five minutes all three maps lose the player and exactly one fading message is sent.
        assertTrue(noStacks() && lastMessage().contains("fades") && player.messages.size() == 3);
    }
}
