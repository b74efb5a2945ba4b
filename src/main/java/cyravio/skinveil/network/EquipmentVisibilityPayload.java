/*
 * Server-to-client packet that tells a client the equipment visibility of one player, identified
 * by UUID. Its codec writes the UUID first and then hands the rest to EquipmentVisibilityState,
 * and decoding reads them back in the same order.
 */
package cyravio.skinveil.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

import cyravio.skinveil.Skinveil;
import cyravio.skinveil.equipment.EquipmentVisibilityState;

public record EquipmentVisibilityPayload(
        UUID playerId,
        EquipmentVisibilityState state
) implements CustomPacketPayload {
    public static final Type<EquipmentVisibilityPayload> TYPE =
            new Type<>(Skinveil.id("equipment_visibility"));
    /**
     * Encoder and decoder must keep the UUID-then-state order; changing one side without the other
     * misreads every field.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, EquipmentVisibilityPayload> CODEC =
            StreamCodec.of(
                    (buffer, payload) -> {
                        buffer.writeUUID(payload.playerId());
                        payload.state().write(buffer);
                    },
                    buffer -> new EquipmentVisibilityPayload(
                            buffer.readUUID(),
                            EquipmentVisibilityState.read(buffer)
                    )
            );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
