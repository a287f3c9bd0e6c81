package com.dratelor.deathpenalty;

import com.mojang.brigadier.CommandDispatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod(DeathPenalty.MOD_ID)
@Mod.EventBusSubscriber
public class DeathPenalty {

    public static final String MOD_ID = "deathpenalty";

    // Flag to track if the mod is enabled
    private static boolean isEnabled = true;

    // Constants for the death penalty mechanic
    private static final double DAMAGE_REDUCTION_PER_STACK = 0.16; // 16% per stack
    /**
     * MAX_STACKS times DAMAGE_REDUCTION_PER_STACK must stay below 1.0. Otherwise the multiplier in
     * onLivingHurt goes to zero or negative.
     */
    private static final int MAX_STACKS = 5; // 5 * 0.16 = 0.8 ->20% damage left
    private static final long DECAY_TIME_MS = 5 * 60 * 1000; // 5 minutes in milliseconds
    private static final long REMINDER_INTERVAL_MS = 1 * 60 * 1000; // 1 minute in milliseconds

    // Player data storage
    private static final Map<UUID, Integer> deathCounts = new HashMap<>();
    private static final Map<UUID, Long> lastDeathTimes = new HashMap<>();
    private static final Map<UUID, Long> lastReminderTimes = new HashMap<>(); // Store last reminder time for each player

    // Public getter to access mod enabled state
    public static boolean isEnabled() {
        return isEnabled;
    }

    // Public getters to access player data
    public static Map<UUID, Integer> getDeathCounts() {
        return deathCounts;
    }

    public static Map<UUID, Long> getLastDeathTimes() {
        return lastDeathTimes;
    }

    public static Map<UUID, Long> getLastReminderTimes() {
        return lastReminderTimes;
    }

    public static void clearDebuffData()
    {
        deathCounts.clear();
        lastDeathTimes.clear();
        lastReminderTimes.clear();
    }



    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Register the /deathpenalty command
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(Commands.m_82127_("deathpenalty")
                .requires(source -> source.m_6761_(2)) // Only operators can execute this command
                .then(Commands.m_82127_("toggle")
                        .executes(context -> toggleDeathPenalty(context.getSource()))));
    }

    private static int toggleDeathPenalty(CommandSourceStack source) {
        // Toggle the state
        isEnabled = !isEnabled;

        // Report the new state to the command source
        Component message = Component.m_237113_("Death Penalty Mod is now ")
                .m_7220_(Component.m_237113_(isEnabled ? "ENABLED" : "DISABLED")
                        .m_130940_(isEnabled ? ChatFormatting.GREEN : ChatFormatting.RED));

        // The false argument means the message is not broadcast to other operators.
        source.m_288197_(() -> message, false);

        // Disabling wipes all stacks, so enabling again starts every player with no debuff.
        if (isEnabled == false) {
            clearDebuffData();
        }

        return 1; // Success
    }

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        //persistent storage is not currently implemented
        if (!isEnabled)
        {
            // The maps live only in memory and are static, so they outlast a server restart within
            // the same process. They are cleared here only when the mod is disabled.
            clearDebuffData();
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!isEnabled) return; // Do nothing if mod is disabled

        LivingEntity entity = event.getEntity();
        if (entity instanceof ServerPlayer player) {
            UUID playerId = player.m_20148_();
            // Decay uses wall-clock time, not game ticks, so debuffs keep running out while the
            // server is paused or the player is offline.
            long currentTime = System.currentTimeMillis();

            // Update death count and last death time
            int previousStacks = deathCounts.getOrDefault(playerId, 0);
            // Stacking happens only when the previous death is under DECAY_TIME_MS old. An older
            // entry, or none at all, restarts at one stack, even if the tick handler has not yet
            // removed the stale entry.
            if (lastDeathTimes.containsKey(playerId) && (currentTime - lastDeathTimes.get(playerId)) < DECAY_TIME_MS) {
                // Stack existing debuff
                deathCounts.put(playerId, Math.min(previousStacks + 1, MAX_STACKS));
            } else {
                // Reset if the previous debuff has decayed
                deathCounts.put(playerId, 1);
            }

            // The decay clock restarts on every death, including at MAX_STACKS. Dying again keeps
            // the debuff for another full DECAY_TIME_MS.
            lastDeathTimes.put(playerId, currentTime);

            // Calculate and notify the player about the current damage reduction
            int currentStacks = deathCounts.get(playerId);
            double currentReduction = currentStacks * DAMAGE_REDUCTION_PER_STACK * 100;

            player.m_213846_(Component.m_237113_(ChatFormatting.RED + "You feel weaker! Current damage reduction: " + String.format("%.0f", currentReduction) + "%"));

            // Reset last reminder time when a new debuff is applied
            lastReminderTimes.put(playerId, currentTime);
        }
    }

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onLivingHurt(LivingHurtEvent event) {
        // Even while the mod is disabled, no stored stacks survive, because toggling off clears
        // the maps.
        if (!isEnabled) return; // Do nothing if mod is disabled

        // The reduction applies only when the attacker is a player, and it covers any target,
        // players and mobs alike. It is keyed on the attacker's stacks, not the victim's.
        if (event.getSource().m_7639_() instanceof ServerPlayer attacker) {
            UUID attackerId = attacker.m_20148_();

            // Check how many death stacks the attacker has
            int currentStacks = deathCounts.getOrDefault(attackerId, 0);

            if (currentStacks > 0) {
                // Initial damage before the reduction
                float originalDamage = event.getAmount();

                // One stack gives 0.16, so 10 damage becomes 8.4. Five stacks give 0.8, so 10
                // damage becomes 2.
                double damageReduction = currentStacks * DAMAGE_REDUCTION_PER_STACK; // 0.8 at max

                // Apply the damage reduction
                float reducedDamage = originalDamage * (1.0f - (float)damageReduction); // Reduce damage by the percentage based on death stacks
                event.setAmount(reducedDamage);
            }
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (!isEnabled)
            return; // Do nothing if disabled

        // Work runs once per tick, in the END phase only. Without this check it would run twice
        // per tick.
        if (event.phase == TickEvent.Phase.END) {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server != null) {
                List<ServerPlayer> players = server.m_6846_().m_11314_();
                for (ServerPlayer player : players) {
                    tickPlayerDebuff(player); // Call helper method for debuff handling
                }
            }
        }
    }

    private static void tickPlayerDebuff(ServerPlayer player) {
        // This repeats the caller's check, so the helper stays inert when it is called on its own.
        if (!isEnabled)
            return; // Do nothing if disabled

        UUID playerId = player.m_20148_();

        // Handle debuff expiration
        if (lastDeathTimes.containsKey(playerId)) {
            long currentTime = System.currentTimeMillis();
            // Expiry clears all three maps together, so the reminder check below never sees a
            // count without a death time. The early return skips the reminder on the same tick.
            if (currentTime - lastDeathTimes.get(playerId) >= DECAY_TIME_MS) {
                deathCounts.remove(playerId); // Decay the debuff
                lastDeathTimes.remove(playerId);
                lastReminderTimes.remove(playerId);
                player.m_213846_(Component.m_237113_(ChatFormatting.GREEN + "The weakness fades... your damage returns to normal."));
                return;
            }
        }

        // Handle periodic reminders
        if (deathCounts.containsKey(playerId)) {
            // onLivingDeath always writes a reminder time, so the 0L default would only fire a
            // reminder at once. The first reminder comes one REMINDER_INTERVAL_MS after the death.
            long lastReminderTime = lastReminderTimes.getOrDefault(playerId, 0L);
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastReminderTime >= REMINDER_INTERVAL_MS) {
                int currentStacks = deathCounts.get(playerId);
                double currentReduction = currentStacks * DAMAGE_REDUCTION_PER_STACK * 100;

                // Calculate remaining time for the debuff
                long remainingTimeMs = DECAY_TIME_MS - (currentTime - lastDeathTimes.get(playerId));
                long remainingTimeSeconds = remainingTimeMs / 1000; // Total seconds
                // Whole minutes rounded up from whole seconds, so any part-minute left counts as a
                // full minute: 299 seconds gives ceil(4.98) = 5, 61 seconds gives 2. The value is
                // a double, so the message shows it as, for example, "5.0m".
                double remainingTimeMinutes = Math.ceil(remainingTimeSeconds / 60.0); // Total minutes, rounded up

                player.m_213846_(Component.m_237113_(ChatFormatting.YELLOW + "You still feel weak (" + String.format("%.0f", currentReduction) + "% damage reduction). Time remaining: " + remainingTimeMinutes + "m "));

                lastReminderTimes.put(playerId, currentTime);
            }
        }
    }
}
