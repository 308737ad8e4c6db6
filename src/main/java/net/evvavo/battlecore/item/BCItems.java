/*
 * Holds the mod's item deferred register; items added to ITEMS are registered only once the
 * register has been attached to an event bus.
 */
package net.evvavo.battlecore.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import static net.evvavo.battlecore.ShelBattleCore.MOD_ID;

public class BCItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
}
