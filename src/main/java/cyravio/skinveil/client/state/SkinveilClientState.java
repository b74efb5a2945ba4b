/*
 * Answers whether a player's equipment should be drawn. The local player is judged by the local
 * config. Other players are judged by the last state the server sent for their UUID, kept in a map
 * that client setup fills, trims on entity unload and empties on disconnect. A player with no
 * stored state falls back to ALL_VISIBLE.
 */
package cyravio.skinveil.client.state;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

import cyravio.skinveil.client.SkinveilConfig;
import cyravio.skinveil.equipment.EquipmentType;
import cyravio.skinveil.equipment.EquipmentVisibilityState;

public final class SkinveilClientState {
    /**
     * Lookups check the local player's UUID first, so an entry stored under that UUID is not
     * consulted while a local player exists.
     */
    private static final Map<UUID, EquipmentVisibilityState> REMOTE_STATES = new HashMap<>();

    private SkinveilClientState() {
    }

    public static void setRemoteState(UUID playerId, EquipmentVisibilityState state) {
        REMOTE_STATES.put(playerId, state);
    }

    /**
     * Resolves the render state's entity id in the current level. Without a level, or when that id
     * is not a player, everything is visible.
     */
    public static boolean isVisible(AvatarRenderState state, EquipmentType type) {
        var client = Minecraft.getInstance();
        if (client.level == null) {
            return true;
        }

        var entity = client.level.getEntity(state.id);
        if (entity instanceof Player player) {
            return isVisible(player.getUUID(), type);
        }

        return true;
    }

    /**
     * Same lookup as the overload above, for a custom equipment identifier instead of a built-in
     * slot.
     */
    public static boolean isVisible(AvatarRenderState state, Identifier equipmentId) {
        var client = Minecraft.getInstance();
        if (client.level == null) {
            return true;
        }

        var entity = client.level.getEntity(state.id);
        if (entity instanceof Player player) {
            return isVisible(player.getUUID(), equipmentId);
        }

        return true;
    }

    public static boolean isVisible(UUID playerId, EquipmentType type) {
        var client = Minecraft.getInstance();
        // The local player always follows the local config
        if (client.player != null && client.player.getUUID().equals(playerId)) {
            return SkinveilConfig.isVisible(type);
        }

        return REMOTE_STATES.getOrDefault(playerId, EquipmentVisibilityState.ALL_VISIBLE).isVisible(type);
    }

    public static boolean isVisible(UUID playerId, Identifier equipmentId) {
        var client = Minecraft.getInstance();
        if (client.player != null && client.player.getUUID().equals(playerId)) {
            return SkinveilConfig.isCustomVisible(equipmentId);
        }

        return REMOTE_STATES.getOrDefault(playerId, EquipmentVisibilityState.ALL_VISIBLE).isVisible(equipmentId);
    }

    public static void remove(UUID playerId) {
        REMOTE_STATES.remove(playerId);
    }

    public static void clear() {
        REMOTE_STATES.clear();
    }
}
