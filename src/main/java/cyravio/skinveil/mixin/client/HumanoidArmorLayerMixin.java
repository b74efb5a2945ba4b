/*
 * Cancels HumanoidArmorLayer.renderArmorPiece at its head when SkinveilClientState.isVisible
 * reports that the piece's equipment type is hidden for the player being drawn. The armor slot is
 * first mapped to an EquipmentType, and only player render states are checked.
 */
package cyravio.skinveil.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import cyravio.skinveil.client.state.SkinveilClientState;
import cyravio.skinveil.equipment.EquipmentType;

/**
 * Skips an armor piece that its player switched off.
 */
@Mixin(HumanoidArmorLayer.class)
public abstract class HumanoidArmorLayerMixin {
    @Inject(method = "renderArmorPiece", at = @At("HEAD"), cancellable = true)
    private void skinveil$hideArmorPiece(PoseStack poseStack, SubmitNodeCollector collector, ItemStack stack, EquipmentSlot slot, int light, HumanoidRenderState state, CallbackInfo info) {
        // The game calls this for the four armor slots only, so the last one is FEET.
        var type = switch (slot) {
            case HEAD -> EquipmentType.HELMET;
            case CHEST -> EquipmentType.CHESTPLATE;
            case LEGS -> EquipmentType.LEGGINGS;
            default -> EquipmentType.BOOTS;
        };
        // A state that is not an AvatarRenderState, such as another humanoid mob's, skips the
        // check and keeps its armor.
        if (state instanceof AvatarRenderState avatar && !SkinveilClientState.isVisible(avatar, type)) {
            // Cancelling at the head returns before any part of this piece is submitted, while
            // each other slot still goes through its own call.
            info.cancel();
        }
    }
}
