/*
 * Injects at the head of two class_4970 methods so that, for class_2426 instances, one returns
 * true and the other returns a LoaderManager signal; every other instance runs the original
 * methods.
 */
package kz.lanmeto.chunkloader.mixin;

import kz.lanmeto.chunkloader.LoaderManager;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2426;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gives the loader block a comparator output whose signal strength is
 * supplied by {@link LoaderManager} for the block's server world.
 */
@Mixin(class_4970.class)
public abstract class AbstractBlockMixin {
    @Inject(method = "method_9498", at = @At("HEAD"), cancellable = true)
    private void ccl$hasComparatorOutput(class_2680 state, CallbackInfoReturnable<Boolean> cir) {
        // The cast to Object lets this instanceof test compile inside the mixin class; setting a
        // return value cancels the original method.
        if ((Object) this instanceof class_2426) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "method_9572", at = @At("HEAD"), cancellable = true)
    private void ccl$getComparatorOutput(class_2680 state, class_1937 world, class_2338 pos, CallbackInfoReturnable<Integer> cir) {
        // When the world is not a class_3218, no value is set and the original method runs
        // unchanged.
        if ((Object) this instanceof class_2426 && world instanceof class_3218 serverWorld) {
            cir.setReturnValue(LoaderManager.get(serverWorld).getComparatorSignal(serverWorld, pos));
        }
    }
}
