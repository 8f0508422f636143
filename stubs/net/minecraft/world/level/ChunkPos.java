// Stand-in for the game's chunk position, equal by value.
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {}
