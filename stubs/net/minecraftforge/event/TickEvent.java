// Stand-in for Forge's tick events: a server tick posted at its START and END.
package net.minecraftforge.event;

public class TickEvent {

    public enum Phase { START, END }

    public static class ServerTickEvent {

        public final Phase phase;

        public ServerTickEvent(Phase phase) {
            this.phase = phase;
        }
    }
}
