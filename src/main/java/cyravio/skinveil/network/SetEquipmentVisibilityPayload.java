/*
 * Client-to-server packet carrying the sender's own visibility choice; no player ID is encoded, so
 * the server assigns it to the connection's player.
 */
package cyravio.skinveil.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

import cyravio.skinveil.Skinveil;
import cyravio.skinveil.equipment.EquipmentVisibilityState;

public record SetEquipmentVisibilityPayload(EquipmentVisibilityState state) implements CustomPacketPayload {
    public static final Type<SetEquipmentVisibilityPayload> TYPE =
            new Type<>(Skinveil.id("set_equipment_visibility"));
    /**
     * The payload is only the state, so its wire format is exactly EquipmentVisibilityState.write
     * and read.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SetEquipmentVisibilityPayload> CODEC =
            StreamCodec.of(
                    (buffer, payload) -> payload.state().write(buffer),
                    buffer -> new SetEquipmentVisibilityPayload(EquipmentVisibilityState.read(buffer))
            );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
