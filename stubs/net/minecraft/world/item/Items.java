// Stand-in for the game's item registry: each item that LoaderManager's fuel table names, each distinct.
package net.minecraft.world.item;

public final class Items {
    /**
     * Each item is a bare new Item with no registry id or properties, so items differ only by
     * identity. In the game, Items registers every item under an id.
     */
    public static final Item
        COAL = new Item(), CHARCOAL = new Item(), COAL_BLOCK = new Item(), LAVA_BUCKET = new Item(),
        STICK = new Item(), OAK_PLANKS = new Item(), SPRUCE_PLANKS = new Item(),
        BIRCH_PLANKS = new Item(), JUNGLE_PLANKS = new Item(), ACACIA_PLANKS = new Item(),
        DARK_OAK_PLANKS = new Item(), CHERRY_PLANKS = new Item(), BAMBOO_PLANKS = new Item(),
        CRIMSON_PLANKS = new Item(), WARPED_PLANKS = new Item(), OAK_SAPLING = new Item(),
        SPRUCE_SAPLING = new Item(), BIRCH_SAPLING = new Item(), JUNGLE_SAPLING = new Item(),
        ACACIA_SAPLING = new Item(), DARK_OAK_SAPLING = new Item(), CHERRY_SAPLING = new Item(),
        OAK_LOG = new Item(), SPRUCE_LOG = new Item(), BIRCH_LOG = new Item(),
        JUNGLE_LOG = new Item(), ACACIA_LOG = new Item(), DARK_OAK_LOG = new Item(),
        CHERRY_LOG = new Item(), CRIMSON_STEM = new Item(), WARPED_STEM = new Item(),
        STRIPPED_OAK_LOG = new Item(), STRIPPED_SPRUCE_LOG = new Item(),
        STRIPPED_BIRCH_LOG = new Item(), STRIPPED_JUNGLE_LOG = new Item(),
        STRIPPED_ACACIA_LOG = new Item(), STRIPPED_DARK_OAK_LOG = new Item(),
        STRIPPED_CHERRY_LOG = new Item(), STRIPPED_CRIMSON_STEM = new Item(),
        STRIPPED_WARPED_STEM = new Item(), OAK_FENCE = new Item(), OAK_STAIRS = new Item(),
        OAK_SLAB = new Item(), OAK_FENCE_GATE = new Item(), OAK_PRESSURE_PLATE = new Item(),
        OAK_TRAPDOOR = new Item(), OAK_DOOR = new Item(), BLAZE_ROD = new Item(),
        DRIED_KELP_BLOCK = new Item(), BAMBOO = new Item(), SCAFFOLDING = new Item(),
        OAK_BUTTON = new Item(), STONE_BUTTON = new Item(), LADDER = new Item(),
        BOOKSHELF = new Item(), CRAFTING_TABLE = new Item(), CHEST = new Item(),
        TRAPPED_CHEST = new Item(), WOODEN_AXE = new Item(), WOODEN_HOE = new Item(),
        WOODEN_PICKAXE = new Item(), WOODEN_SHOVEL = new Item(), WOODEN_SWORD = new Item(),
        BOW = new Item(), FISHING_ROD = new Item(), BOWL = new Item(), SPRUCE_STAIRS = new Item(),
        BIRCH_STAIRS = new Item(), JUNGLE_STAIRS = new Item(), ACACIA_STAIRS = new Item(),
        DARK_OAK_STAIRS = new Item(), CHERRY_STAIRS = new Item(), BAMBOO_STAIRS = new Item(),
        CRIMSON_STAIRS = new Item(), WARPED_STAIRS = new Item();
}
