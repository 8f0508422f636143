// Stand-in for the game's observer block.
package net.minecraft.world.level.block;

public class ObserverBlock extends Block {}
