package kz.lanmeto.chunkloader.mixin;

import kz.lanmeto.chunkloader.LoaderManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ObserverBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Targeting the shared base class hooks every block, so each injection checks for an observer
 * first.
 */
@Mixin(BlockBehaviour.class)
public abstract class BlockBehaviourMixin {

    /**
     * Если блок — наблюдатель, говорим игре, что он умеет выдавать аналоговый сигнал (компаратор).
     * Без этого шага getAnalogOutputSignal никогда не вызовется.
     */
    @Inject(method = "hasAnalogOutputSignal", at = @At("HEAD"), cancellable = true)
    private void ccl$hasAnalogOutputSignal(BlockState state, CallbackInfoReturnable<Boolean> cir) {
        // The cast to Object is needed because the mixin class has no static relation to
        // ObserverBlock; at runtime this is the merged block instance.
        if ((Object) this instanceof ObserverBlock) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Отдаём уровень сигнала, который попадает в компаратор.
     * Берём значение из нашего LoaderManager, не трогая состояние блока,
     * поэтому мы не нарушаем изначальное поведение стандартного наблюдателя.
     */
    @Inject(method = "getAnalogOutputSignal", at = @At("HEAD"), cancellable = true)
    private void ccl$getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction,
                                           CallbackInfoReturnable<Integer> cir) {
        // Only a ServerLevel reaches LoaderManager; on any other Level the injection does nothing
        // and the game's own result is kept.
        if ((Object) this instanceof ObserverBlock && level instanceof ServerLevel serverLevel) {
            cir.setReturnValue(LoaderManager.get(serverLevel).getComparatorSignal(serverLevel, pos));
        }
    }
}
