// Stand-in for the game's server start: one level with one chunk loader, ticked for 240 ticks, with
// what the loader does printed on each 20th tick.
package net.minecraft.server;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class Main {
    public static void main(String[] args) {
        ServerLevel level = new ServerLevel();
        MinecraftServer server = new MinecraftServer(level);
        BlockPos observerPos = new BlockPos(35, 64, -1);
        BlockPos chestPos = new BlockPos(35, 65, -1);
        level.setBlock(observerPos, Blocks.OBSERVER.defaultBlockState());
        level.setBlock(chestPos, Blocks.TRAPPED_CHEST.defaultBlockState());
        ChestBlockEntity chest = new ChestBlockEntity(chestPos);
        ItemStack sticks = new ItemStack(Items.STICK, 2);
        chest.setItem(0, new ItemStack(new Item(), 1));
        chest.setItem(1, sticks);
        level.setBlockEntity(chest);

        for (int tick = 1; tick <= 240; tick++) {
            server.tickServer();
            if (tick % 20 == 0) {
                // A comparator reads a signal only from a block that says it has one.
                BlockState state = level.getBlockState(observerPos);
                Block block = state.getBlock();
                int signal = block.hasAnalogOutputSignal(state)
                        ? block.getAnalogOutputSignal(state, level, observerPos, Direction.NORTH) : 0;
                System.out.printf("tick %d: forced chunks %s, comparator signal %d, sticks left %d%n",
                        tick, level.getForcedChunks(), signal, sticks.getCount());
            }
        }
    }
}
