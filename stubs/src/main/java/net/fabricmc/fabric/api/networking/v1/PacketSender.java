// Stand-in for Fabric API: the side that can answer a received packet.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
