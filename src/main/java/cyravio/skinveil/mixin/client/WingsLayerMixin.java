/*
 * Cancels WingsLayer.submit at its head when SkinveilClientState.isVisible reports ELYTRA hidden
 * for the player whose render state is passed, so no wings are submitted for that player.
 */
package cyravio.skinveil.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.WingsLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import cyravio.skinveil.client.state.SkinveilClientState;
import cyravio.skinveil.equipment.EquipmentType;

/**
 * Skips the elytra of a player who switched it off.
 */
@Mixin(WingsLayer.class)
public abstract class WingsLayerMixin {
    @Inject(method = "submit", at = @At("HEAD"), cancellable = true)
    private void skinveil$hideElytra(PoseStack poseStack, SubmitNodeCollector collector, int light, HumanoidRenderState state, float yRot, float xRot, CallbackInfo info) {
        // Render states that are not an AvatarRenderState are never checked, so other users of
        // this layer still show their wings.
        if (state instanceof AvatarRenderState avatar && !SkinveilClientState.isVisible(avatar, EquipmentType.ELYTRA)) {
            info.cancel();
        }
    }
}
