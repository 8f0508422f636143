// Stand-in for the game's Container: the slots a block entity holds.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setChanged();
}
