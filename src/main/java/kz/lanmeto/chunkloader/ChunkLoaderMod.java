/*
 * Reports every loaded or unloaded chest block entity to its level's LoaderManager by position,
 * and drives each level's manager once at the end of every server tick. Chests are recorded here
 * without further checks; the manager decides at scan time whether one actually forms a loader.
 */
package kz.lanmeto.chunkloader;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerBlockEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

public class ChunkLoaderMod implements ModInitializer {
    public static final String MOD_ID = "coalchunkloader";

    @Override
    public void onInitialize() {
        ServerBlockEntityEvents.BLOCK_ENTITY_LOAD.register((blockEntity, level) -> {
            if (blockEntity instanceof ChestBlockEntity) {
                LoaderManager.get(level).onChestLoad(blockEntity.getBlockPos());
            }
        });

        // Unloading also makes the manager stop any loader on the observer one block below, so
        // that loader's chunk count is released.
        ServerBlockEntityEvents.BLOCK_ENTITY_UNLOAD.register((blockEntity, level) -> {
            if (blockEntity instanceof ChestBlockEntity) {
                LoaderManager.get(level).onChestUnload(level, blockEntity.getBlockPos());
            }
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (var level : server.getAllLevels()) {
                LoaderManager.get(level).tick(level);
            }
        });
    }
}
