// Stand-in for the game's Direction: the side a comparator reads a block from (only the one used here).
package net.minecraft.core;

public enum Direction { NORTH }
