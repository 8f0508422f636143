// Stand-in for the game's block position: equal positions are equal, as LoaderManager's maps need.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public BlockPos below() {
        return new BlockPos(x, y - 1, z);
    }
}
