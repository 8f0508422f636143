// Stand-in for the game's block registry: the blocks a loader is built from, and air.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block();
    public static final Block OBSERVER = new ObserverBlock();
    public static final Block TRAPPED_CHEST = new Block();
}
