// Stand-in for Forge's event posted as the server is about to start.
package net.minecraftforge.event.server;

public class ServerAboutToStartEvent {
}
