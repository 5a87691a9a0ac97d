// Stand-in for Fabric API: server-to-client packets, handed in process to the client's receiver.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;

public final class ServerPlayNetworking {

    /** True while the player is connected and the client has a receiver for the channel. */
    public static boolean canSend(class_3222 player, class_2960 channel) {
        return player.connection != null && ClientPlayNetworking.RECEIVERS.containsKey(channel);
    }

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        if (!canSend(player, channel)) throw new IllegalStateException("Cannot send on " + channel);
        ClientPlayNetworking.RECEIVERS.get(channel).receive(class_310.method_1551(), player.connection, buf, null);
    }
}
