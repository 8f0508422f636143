// Stand-in for the game's Level: the base of every level, of which only ServerLevel reaches the mod.
package net.minecraft.world.level;

public class Level {}
