/*
 * Client-side entry points for other mods. Registering an equipment toggle is passed to the
 * config. Visibility queries are passed to the client state, which answers from the local config
 * for the local player and from received state for everyone else.
 */
package cyravio.skinveil.api.client;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.resources.Identifier;

import cyravio.skinveil.client.SkinveilConfig;
import cyravio.skinveil.client.state.SkinveilClientState;

@Environment(EnvType.CLIENT)
public final class SkinveilApi
{
    private SkinveilApi()
    {
    }

    public static SkinveilRegistrationResult registerEquipment(Identifier id, String displayName, boolean defaultVisible)
    {
        return SkinveilConfig.registerCustomEquipment(id, displayName, defaultVisible);
    }

    public static boolean isVisible(UUID playerId, Identifier equipmentId)
    {
        return SkinveilClientState.isVisible(playerId, equipmentId);
    }

    /**
     * With no local player, such as before a world is joined, the answer is always visible.
     */
    public static boolean isVisible(Identifier equipmentId)
    {
        var client = Minecraft.getInstance();
        if (client.player == null)
        {
            return true;
        }

        return isVisible(client.player.getUUID(), equipmentId);
    }

    public static boolean isVisible(AvatarRenderState state, Identifier equipmentId)
    {
        return SkinveilClientState.isVisible(state, equipmentId);
    }
}
