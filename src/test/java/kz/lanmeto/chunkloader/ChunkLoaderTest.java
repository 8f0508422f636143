package kz.lanmeto.chunkloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** Runs inside the stand-in loader, so these tests only place blocks, load chests and tick. */
class ChunkLoaderTest {
    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty level and
     * no forced chunks.
     */
    private final ServerLevel level = new ServerLevel();
    private final MinecraftServer server = new MinecraftServer(level);

    /** An observer with a trapped chest above it holding the stacks from slot 0 on. */
    private void loader(int x, int z, ItemStack... stacks) {
        level.setBlock(new BlockPos(x, 64, z), Blocks.OBSERVER.defaultBlockState());
        level.setBlock(new BlockPos(x, 65, z), Blocks.TRAPPED_CHEST.defaultBlockState());
        ChestBlockEntity chest = new ChestBlockEntity(new BlockPos(x, 65, z));
        for (int slot = 0; slot < stacks.length; slot++) {
            chest.setItem(slot, stacks[slot]);
        }
        // The chest is registered last, so the load event sees its slots already filled.
        level.setBlockEntity(chest);
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    private int comparator(int x, int z) {
        BlockPos pos = new BlockPos(x, 64, z);
        BlockState state = level.getBlockState(pos);
        Block block = state.getBlock();
        // Reads the signal the way a comparator does: a block that reports no signal gives 0.
        return block.hasAnalogOutputSignal(state) ? block.getAnalogOutputSignal(state, level, pos, Direction.NORTH) : 0;
    }

    @Test
    void loaderStartsOnTwentiethTickBurningFirstFuelInSlotOrder() {
        ItemStack dirt = new ItemStack(new Item(), 1);
        ItemStack stick = new ItemStack(Items.STICK, 2);
        ItemStack coal = new ItemStack(Items.COAL, 1);
        // x -1 and z 35 lie in chunk (-1, 2), since -1 >> 4 is -1 and 35 >> 4 is 2. The bare Item
        // in slot 0 is not fuel, so the stick in slot 1 burns and the coal in slot 2 is left.
        loader(-1, 35, dirt, stick, coal);
        // Nineteen ticks pass without a scan, and the twentieth runs the first one.
        tick(19);
        assertEquals(Set.of(), level.getForcedChunks());
        assertEquals(0, comparator(-1, 35));

        tick(1);
        assertEquals(Set.of(new ChunkPos(-1, 2)), level.getForcedChunks());
        assertEquals(1, comparator(-1, 35));
        assertEquals(1, dirt.getCount());
        assertEquals(1, stick.getCount());
        assertEquals(1, coal.getCount());
    }

    @Test
    void oneStickLastsFiveScansAndASecondKeepsTheChunkForced() {
        loader(0, 0, new ItemStack(Items.STICK, 1));
        loader(100, 0, new ItemStack(Items.STICK, 2));
        loader(1, 1);
        // After 100 ticks (five scans), both stick loaders force their chunks, with x 100 giving
        // chunk 6. The empty loader at (1, 1) shares chunk 0 but forces nothing itself.
        tick(100);
        assertEquals(Set.of(new ChunkPos(0, 0), new ChunkPos(6, 0)), level.getForcedChunks());
        // The sixth scan, at tick 120, finds the single stick spent and releases chunk 0. The
        // other loader then burns its second stick, which still lasts at tick 200.
        tick(20);
        assertEquals(Set.of(new ChunkPos(6, 0)), level.getForcedChunks());
        assertEquals(0, comparator(0, 0));
        assertEquals(1, comparator(100, 0));
        tick(80);
        assertEquals(1, comparator(100, 0));
    }

    @Test
    void brokenStructureReleasesOrNeverForces() {
        loader(0, 0, new ItemStack(Items.COAL, 1));
        tick(20);
        // With the observer gone, the next scan releases the chunk.
        level.setBlock(new BlockPos(0, 64, 0), Blocks.AIR.defaultBlockState());
        tick(20);
        assertEquals(Set.of(), level.getForcedChunks());

        ItemStack coal = new ItemStack(Items.COAL, 1);
        loader(50, 0, coal);
        // The chest block is swapped while its block entity stays, so this loader burns no coal
        // and leaves chunk 3 (forced by other means) alone. Chunk 12, also forced beforehand, ends
        // unforced with the empty loader at x 200 standing in it.
        level.setBlock(new BlockPos(50, 65, 0), new Block().defaultBlockState());
        loader(200, 0);
        level.setChunkForced(3, 0, true);
        level.setChunkForced(12, 0, true);
        tick(20);
        assertEquals(Set.of(new ChunkPos(3, 0)), level.getForcedChunks());
        assertEquals(1, coal.getCount());
    }

    @Test
    void chestUnloadReleasesTheChunkOnceNoOtherLoaderInItRuns() {
        loader(1, 1, new ItemStack(Items.COAL, 1));
        loader(14, 14, new ItemStack(Items.COAL, 1));
        tick(20);
        // An unload acts at once, without a tick, and chunk 0 stays forced while the loader at
        // (14, 14) in the same chunk still runs.
        level.removeBlockEntity(new BlockPos(1, 65, 1));
        assertEquals(Set.of(new ChunkPos(0, 0)), level.getForcedChunks());
        level.removeBlockEntity(new BlockPos(14, 65, 14));
        assertEquals(Set.of(), level.getForcedChunks());
        assertEquals(0, comparator(14, 14));
    }

    @Test
    void otherBlocksAndLevelsKeepTheGameAnswers() {
        loader(0, 0, new ItemStack(Items.COAL, 1));
        tick(20);
        BlockPos observer = new BlockPos(0, 64, 0);
        BlockState chest = Blocks.TRAPPED_CHEST.defaultBlockState();
        assertFalse(Blocks.TRAPPED_CHEST.hasAnalogOutputSignal(chest));
        assertEquals(0, Blocks.TRAPPED_CHEST.getAnalogOutputSignal(chest, level, observer, Direction.NORTH));
        BlockState state = Blocks.OBSERVER.defaultBlockState();
        // An observer read through a plain Level, not a ServerLevel, gives 0 even though a loader
        // at that position is running.
        assertEquals(0, Blocks.OBSERVER.getAnalogOutputSignal(state, new Level(), observer, Direction.NORTH));
    }
}
