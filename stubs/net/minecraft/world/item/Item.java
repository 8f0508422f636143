// Stand-in for the game's Item: one kind of item, known by identity.
package net.minecraft.world.item;

public class Item {}
