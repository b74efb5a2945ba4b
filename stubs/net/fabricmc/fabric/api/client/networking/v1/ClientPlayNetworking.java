// Stand-in for Fabric API's client networking: this client's side of the integrated server's connection.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload.Type;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {
    private static final Map<Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    // The server's player for this client, null while not connected.
    private static ServerPlayer connection;

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static boolean hasReceiver(Type<?> type) {
        return RECEIVERS.containsKey(type);
    }

    // The host connects this client as that player, or disconnects it with null.
    public static void connect(ServerPlayer player) {
        connection = player;
        if (player != null) {
            ServerPlayNetworking.connect(player, true, ClientPlayNetworking::receive);
        }
    }

    public static boolean canSend(Type<?> type) {
        return connection != null && ServerPlayNetworking.hasReceiver(type);
    }

    /**
     * With no connection, this passes a null player on to the server side, whereas Fabric API
     * throws IllegalStateException when sending while not in a game.
     */
    public static void send(CustomPacketPayload payload) {
        ServerPlayNetworking.receive(connection, payload);
    }

    @SuppressWarnings("unchecked")
    private static void receive(CustomPacketPayload payload) {
        var handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type());
        if (handler != null) {
            handler.receive(payload, new Context(Minecraft.getInstance()));
        }
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client) {
    }
}
