/*
 * Runs fuel-burning chunk loaders, each built from an observer directly beneath a trapped chest,
 * with one manager per ServerLevel. Chest positions arrive through load and unload events. Every
 * SCAN_INTERVAL ticks, tick rechecks each known chest: it starts a loader by burning one fuel item
 * from the chest, counts its fuel down, refuels it, or stops it. Active loaders are keyed by
 * observer position. A per-chunk count forces the chunk when its first loader starts and unforces
 * it when its last one stops.
 */
package kz.lanmeto.chunkloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LoaderManager {
    private static final int SCAN_INTERVAL = 20;
    /**
     * Managers are created lazily; weak keys let an entry go once its level is no longer
     * referenced elsewhere.
     */
    private static final Map<ServerLevel, LoaderManager> INSTANCES = new WeakHashMap<>();

    public static LoaderManager get(ServerLevel level) {
        return INSTANCES.computeIfAbsent(level, l -> new LoaderManager());
    }

    /**
     * Remaining burn time in ticks, reduced by SCAN_INTERVAL on each scan.
     */
    private static class Loader {
        int fuelTicks;
        Loader(int fuelTicks) { this.fuelTicks = fuelTicks; }
    }

    /**
     * Every loaded chest, plain or trapped; the structure check happens later, in tick.
     */
    private final Set<BlockPos> loadedChests = new HashSet<>();
    /**
     * Keyed by the observer position, which is always the chest position's below().
     */
    private final Map<BlockPos, Loader> activeLoaders = new HashMap<>();
    /**
     * Number of active loaders per chunk; an entry is removed once it drops to zero.
     */
    private final Map<ChunkPos, Integer> chunkCounters = new HashMap<>();
    /**
     * Counts calls for this level only, so each level scans on its own cadence.
     */
    private int tickCounter = 0;

    public void onChestLoad(BlockPos chestPos) {
        loadedChests.add(chestPos);
    }

    public void onChestUnload(ServerLevel level, BlockPos chestPos) {
        loadedChests.remove(chestPos);
        // This does nothing when that observer has no active loader.
        deactivate(level, chestPos.below());
    }

    public void tick(ServerLevel level) {
        tickCounter++;
        // Only every twentieth call scans, for example calls 20, 40 and 60.
        if (tickCounter % SCAN_INTERVAL != 0) return;

        // Iterating a snapshot keeps the loop independent of event callbacks that change
        // loadedChests during the scan.
        List<BlockPos> chestsCopy = new ArrayList<>(loadedChests);

        for (BlockPos chestPos : chestsCopy) {
            BlockPos observerPos = chestPos.below();
            // Arithmetic shift floors block coordinates to chunk coordinates: x = 35 gives 2 and x
            // = -1 gives -1.
            ChunkPos observerChunk = new ChunkPos(observerPos.getX() >> 4, observerPos.getZ() >> 4);

            // Breaking either block, or swapping the trapped chest for a plain one, stops the
            // loader at the next scan.
            boolean structureValid = level.getBlockState(observerPos).is(Blocks.OBSERVER) && isTrappedChest(level, chestPos);
            Loader loader = activeLoaders.get(observerPos);

            if (!structureValid) {
                if (loader != null) {
                    deactivate(level, observerPos);
                }
                continue;
            }

            if (loader == null) {
                tryActivate(level, observerPos, chestPos, observerChunk);
            } else {
                // Coal gives 1600 ticks, which lasts 1600 / 20 = 80 scans before another item is
                // taken.
                loader.fuelTicks -= SCAN_INTERVAL;
                if (loader.fuelTicks <= 0) {
                    int newFuelTicks = consumeFuel(level, chestPos);
                    if (newFuelTicks > 0) {
                        loader.fuelTicks = newFuelTicks;
                        // Notifies neighbours so comparators reading the observer refresh after
                        // refuelling.
                        level.updateNeighbourForOutputSignal(observerPos, Blocks.OBSERVER);
                    } else {
                        deactivate(level, observerPos);
                    }
                }
            }
        }
    }

    private boolean isTrappedChest(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos).is(Blocks.TRAPPED_CHEST);
    }

    /**
     * Fuel is burned before anything is recorded, so a chest with no fuel never counts toward the
     * chunk. The chunk is forced only on the 0-to-1 transition; a second loader in the same chunk
     * raises the count to 2 without forcing again.
     */
    private void tryActivate(ServerLevel level, BlockPos observerPos, BlockPos chestPos, ChunkPos chunkPos) {
        int fuelTicks = consumeFuel(level, chestPos);
        if (fuelTicks <= 0) {
            // Even without fuel, the chunk is unforced if no counted loader holds it.
            ensureChunkUnforcedIfNoLoaders(level, chunkPos);
            return;
        }

        activeLoaders.put(observerPos, new Loader(fuelTicks));
        int count = chunkCounters.merge(chunkPos, 1, Integer::sum);

        if (count == 1) {
            level.setChunkForced(chunkPos.x(), chunkPos.z(), true);
        }

        level.updateNeighbourForOutputSignal(observerPos, Blocks.OBSERVER);
    }

    private void deactivate(ServerLevel level, BlockPos observerPos) {
        // Removing first means a second call for the same position returns early, so a chunk count
        // is never decremented twice for one loader.
        Loader loader = activeLoaders.remove(observerPos);
        if (loader == null) return;

        // Uses the same formula as tick, so this key matches the one counted at activation.
        ChunkPos chunkPos = new ChunkPos(observerPos.getX() >> 4, observerPos.getZ() >> 4);
        int count = chunkCounters.merge(chunkPos, -1, Integer::sum);

        // Once the last loader in the chunk stops, the entry is dropped and the chunk is released.
        if (count <= 0) {
            chunkCounters.remove(chunkPos);
            level.setChunkForced(chunkPos.x(), chunkPos.z(), false);
        }

        level.updateNeighbourForOutputSignal(observerPos, Blocks.OBSERVER);
    }

    private void ensureChunkUnforcedIfNoLoaders(ServerLevel level, ChunkPos chunkPos) {
        if (chunkCounters.getOrDefault(chunkPos, 0) <= 0) {
            level.setChunkForced(chunkPos.x(), chunkPos.z(), false);
        }
    }

    /**
     * Returns 1 when the observer has an active loader and 0 otherwise.
     */
    public int getComparatorSignal(ServerLevel level, BlockPos observerPos) {
        return activeLoaders.containsKey(observerPos) ? 1 : 0;
    }

    /**
     * Burn times are in ticks per single item. Lookups scan this map with ItemStack.isSameItem
     * rather than calling get, so only the item type matters, not stack size or data.
     */
    private static final Map<ItemStack, Integer> FUEL_MAP = createFuelMap();

    private static Map<ItemStack, Integer> createFuelMap() {
        Map<ItemStack, Integer> map = new HashMap<>();
        map.put(new ItemStack(Items.COAL, 1), 1600);
        map.put(new ItemStack(Items.CHARCOAL, 1), 1600);
        map.put(new ItemStack(Items.COAL_BLOCK, 1), 16000);
        map.put(new ItemStack(Items.LAVA_BUCKET, 1), 20000);

        map.put(new ItemStack(Items.STICK, 1), 100);
        map.put(new ItemStack(Items.OAK_PLANKS, 1), 300);
        map.put(new ItemStack(Items.SPRUCE_PLANKS, 1), 300);
        map.put(new ItemStack(Items.BIRCH_PLANKS, 1), 300);
        map.put(new ItemStack(Items.JUNGLE_PLANKS, 1), 300);
        map.put(new ItemStack(Items.ACACIA_PLANKS, 1), 300);
        map.put(new ItemStack(Items.DARK_OAK_PLANKS, 1), 300);
        map.put(new ItemStack(Items.CHERRY_PLANKS, 1), 300);
        map.put(new ItemStack(Items.BAMBOO_PLANKS, 1), 300);
        map.put(new ItemStack(Items.CRIMSON_PLANKS, 1), 300);
        map.put(new ItemStack(Items.WARPED_PLANKS, 1), 300);

        map.put(new ItemStack(Items.OAK_SAPLING, 1), 100);
        map.put(new ItemStack(Items.SPRUCE_SAPLING, 1), 100);
        map.put(new ItemStack(Items.BIRCH_SAPLING, 1), 100);
        map.put(new ItemStack(Items.JUNGLE_SAPLING, 1), 100);
        map.put(new ItemStack(Items.ACACIA_SAPLING, 1), 100);
        map.put(new ItemStack(Items.DARK_OAK_SAPLING, 1), 100);
        map.put(new ItemStack(Items.CHERRY_SAPLING, 1), 100);

        map.put(new ItemStack(Items.OAK_LOG, 1), 300);
        map.put(new ItemStack(Items.SPRUCE_LOG, 1), 300);
        map.put(new ItemStack(Items.BIRCH_LOG, 1), 300);
        map.put(new ItemStack(Items.JUNGLE_LOG, 1), 300);
        map.put(new ItemStack(Items.ACACIA_LOG, 1), 300);
        map.put(new ItemStack(Items.DARK_OAK_LOG, 1), 300);
        map.put(new ItemStack(Items.CHERRY_LOG, 1), 300);
        map.put(new ItemStack(Items.CRIMSON_STEM, 1), 300);
        map.put(new ItemStack(Items.WARPED_STEM, 1), 300);
        map.put(new ItemStack(Items.STRIPPED_OAK_LOG, 1), 300);
        map.put(new ItemStack(Items.STRIPPED_SPRUCE_LOG, 1), 300);
        map.put(new ItemStack(Items.STRIPPED_BIRCH_LOG, 1), 300);
        map.put(new ItemStack(Items.STRIPPED_JUNGLE_LOG, 1), 300);
        map.put(new ItemStack(Items.STRIPPED_ACACIA_LOG, 1), 300);
        map.put(new ItemStack(Items.STRIPPED_DARK_OAK_LOG, 1), 300);
        map.put(new ItemStack(Items.STRIPPED_CHERRY_LOG, 1), 300);
        map.put(new ItemStack(Items.STRIPPED_CRIMSON_STEM, 1), 300);
        map.put(new ItemStack(Items.STRIPPED_WARPED_STEM, 1), 300);

        map.put(new ItemStack(Items.OAK_FENCE, 1), 300);
        map.put(new ItemStack(Items.OAK_STAIRS, 1), 300);
        map.put(new ItemStack(Items.OAK_SLAB, 1), 150);
        map.put(new ItemStack(Items.OAK_FENCE_GATE, 1), 300);
        map.put(new ItemStack(Items.OAK_PRESSURE_PLATE, 1), 300);
        map.put(new ItemStack(Items.OAK_TRAPDOOR, 1), 300);
        map.put(new ItemStack(Items.OAK_DOOR, 1), 200);

        map.put(new ItemStack(Items.BLAZE_ROD, 1), 2400);
        map.put(new ItemStack(Items.DRIED_KELP_BLOCK, 1), 4000);
        map.put(new ItemStack(Items.BAMBOO, 1), 50);
        map.put(new ItemStack(Items.SCAFFOLDING, 1), 400);
        map.put(new ItemStack(Items.OAK_BUTTON, 1), 100);
        map.put(new ItemStack(Items.STONE_BUTTON, 1), 100);
        map.put(new ItemStack(Items.LADDER, 1), 300);
        map.put(new ItemStack(Items.BOOKSHELF, 1), 300);
        map.put(new ItemStack(Items.CRAFTING_TABLE, 1), 300);

        map.put(new ItemStack(Items.CHEST, 1), 300);
        map.put(new ItemStack(Items.TRAPPED_CHEST, 1), 300);
        map.put(new ItemStack(Items.WOODEN_AXE, 1), 200);
        map.put(new ItemStack(Items.WOODEN_HOE, 1), 200);
        map.put(new ItemStack(Items.WOODEN_PICKAXE, 1), 200);
        map.put(new ItemStack(Items.WOODEN_SHOVEL, 1), 200);
        map.put(new ItemStack(Items.WOODEN_SWORD, 1), 200);
        map.put(new ItemStack(Items.BOW, 1), 300);
        map.put(new ItemStack(Items.FISHING_ROD, 1), 300);
        map.put(new ItemStack(Items.BOWL, 1), 100);

        map.put(new ItemStack(Items.SPRUCE_STAIRS, 1), 300);
        map.put(new ItemStack(Items.BIRCH_STAIRS, 1), 300);
        map.put(new ItemStack(Items.JUNGLE_STAIRS, 1), 300);
        map.put(new ItemStack(Items.ACACIA_STAIRS, 1), 300);
        map.put(new ItemStack(Items.DARK_OAK_STAIRS, 1), 300);
        map.put(new ItemStack(Items.CHERRY_STAIRS, 1), 300);
        map.put(new ItemStack(Items.BAMBOO_STAIRS, 1), 300);
        map.put(new ItemStack(Items.CRIMSON_STAIRS, 1), 300);
        map.put(new ItemStack(Items.WARPED_STAIRS, 1), 300);

        return map;
    }

    /**
     * Takes one item from the first slot, in slot order, holding a listed fuel, and returns that
     * item's burn time. Non-fuel items are skipped, and the method returns 0 if the block is not a
     * Container or holds no fuel. For example, with dirt in slot 0 and three coal in slot 1, the
     * coal drops to two and 1600 is returned.
     */
    private int consumeFuel(ServerLevel level, BlockPos chestPos) {
        BlockEntity be = level.getBlockEntity(chestPos);
        if (be instanceof Container container) {
            for (int i = 0; i < container.getContainerSize(); i++) {
                ItemStack stack = container.getItem(i);
                if (!stack.isEmpty()) {
                    for (var entry : FUEL_MAP.entrySet()) {
                        if (ItemStack.isSameItem(entry.getKey(), stack)) {
                            int burnTime = entry.getValue();
                            // shrink edits the stack in the slot directly, and setChanged marks
                            // the chest so the change is saved. A lava bucket is removed whole;
                            // nothing is put back.
                            stack.shrink(1);
                            container.setChanged();
                            return burnTime;
                        }
                    }
                }
            }
        }
        return 0;
    }
}
