// Stand-in for Fabric API's server networking: the integrated server's receivers and player connections.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload.Type;
import net.minecraft.server.level.ServerPlayer;

/**
 * Static maps hold global receivers by payload type and each connected player's client, and
 * payloads cross through PayloadTypeRegistry's transfer.
 */
public final class ServerPlayNetworking {
    private static final Map<Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    private static final Map<ServerPlayer, Connection> CONNECTIONS = new HashMap<>();

    /**
     * Fabric API throws if the type has no registered payload codec, but this stub skips that
     * check.
     */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static boolean hasReceiver(Type<?> type) {
        return RECEIVERS.containsKey(type);
    }

    // The host connects a player's client; one that runs this mod has this client's receivers.
    public static void connect(ServerPlayer player, boolean runsMod, Consumer<CustomPacketPayload> client) {
        CONNECTIONS.put(player, new Connection(runsMod, client));
    }

    public static boolean canSend(ServerPlayer player, Type<?> type) {
        var connection = CONNECTIONS.get(player);
        return connection != null && connection.runsMod() && ClientPlayNetworking.hasReceiver(type);
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        CONNECTIONS.get(player).client().accept(PayloadTypeRegistry.clientboundPlay().transfer(payload));
    }

    @SuppressWarnings("unchecked")
    public static void receive(ServerPlayer player, CustomPacketPayload payload) {
        var received = PayloadTypeRegistry.serverboundPlay().transfer(payload);
        var handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(received.type());
        if (handler != null) {
            handler.receive(received, new Context(player));
        }
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(ServerPlayer player) {
    }

    private record Connection(boolean runsMod, Consumer<CustomPacketPayload> client) {
    }
}
