package com.dalvovan.autostonecutting.stonecutting;

import com.simibubi.create.content.schematics.cannon.SchematicannonBlockEntity;
import com.simibubi.create.content.schematics.requirement.ItemRequirement;
import com.simibubi.create.foundation.item.ItemHelper;
import com.dalvovan.autostonecutting.SchematicannonBlockEntityAccess;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/**
 * Crafts a missing schematic ingredient for the schematicannon from stonecutter raw alternatives
 * found in its attached inventories. Outputs judged unavailable are remembered on the block entity
 * and skipped afterwards.
 */
public final class StonecuttingService {

	/**
	 * Static utility; not instantiated.
	 */
	private StonecuttingService() {}

	/**
	 * Try to cover {@code required} from raw base material in an attached inventory, returning
	 * whether it could/did. On simulate this only checks availability; on execute it extracts the
	 * raws and returns any surplus output to the inventories (dropping it if none accepts it).
	 * {@code CONSUME} requirements only; strict-NBT requirements are never crafted.
	 */
	public static boolean tryCraft(ItemRequirement.StackRequirement required, boolean simulate,
		SchematicannonBlockEntity be) {
		if (required.usage != ItemRequirement.ItemUseType.CONSUME)
			return false;
		if (required instanceof ItemRequirement.StrictNbtStackRequirement)
			return false;

		Level level = be.getLevel();
		// Crafting only happens on the server; the client side always reports false.
		if (level == null || level.isClientSide)
			return false;

		Item output = required.stack.getItem();
		Set<Item> unavailable = ((SchematicannonBlockEntityAccess) be).autostonecutting$getUnavailable();
		// Outputs already marked unavailable on this cannon are refused without touching any
		// inventory.
		if (unavailable.contains(output))
			return false;

		List<RawAlternative> alternatives = StonecuttingHelper.alternativesFor(output);
		if (alternatives.isEmpty())
			return false;

		// Lowest tier first.
		List<RawAlternative> ordered = alternatives.stream()
			.sorted(Comparator.comparingInt(a -> StonecuttingHelper.tierOf(a.item())))
			.toList();
		// required.stack may carry a merged count; scale the raw demand by the number needed.
		int needed = required.stack.getCount();
		// Copied so removing null handlers leaves the block entity's list unchanged.
		List<IItemHandler> inventories = new ArrayList<>(be.attachedInventories);
		inventories.removeIf(Objects::isNull);

		if (simulate) {
			// Only judge feasibility now; the execute pass will extract for real.
			for (RawAlternative alt : ordered) {
				// E.g. needed 5 with a recipe yielding 2 requires 3 raws.
				int rawNeeded = StonecuttingHelper.ceilDiv(needed, alt.count());
				if (isAvailable(inventories, alt.item(), rawNeeded)) {
					return true;
				}
			}
			// A failed simulation also marks the output unavailable, so the execute pass is never
			// attempted for it.
			unavailable.add(output);
			return false;
		}

		// Execute: try each raw alternative for real.
		for (RawAlternative alt : ordered) {
			if (craftFrom(alt, output, needed, level, be, inventories))
				return true;
		}
		unavailable.add(output);
		return false;
	}

	/** True if {@code inventories} together hold at least {@code rawNeeded} of {@code raw}. */
	private static boolean isAvailable(List<IItemHandler> inventories, Item raw, int rawNeeded) {
		int found = 0;
		for (IItemHandler cap : inventories) {
			// Simulated extraction per handler, summed until the demand is met.
			found += ItemHelper.extract(cap, s -> s.is(raw), ItemHelper.ExtractionCountMode.UPTO, rawNeeded, true)
				.getCount();
			if (found >= rawNeeded)
				return true;
		}
		return false;
	}

	/**
	 * Extract the raws, then insert the surplus output into an attached inventory (drop as a
	 * fallback if none accepts it). Returns whether the extraction fully covered the (rounded-up)
	 * demand.
	 */
	private static boolean craftFrom(RawAlternative alt, Item output, int needed, Level level,
		SchematicannonBlockEntity be, List<IItemHandler> inventories) {
		int rawNeeded = StonecuttingHelper.ceilDiv(needed, alt.count());
		Item raw = alt.item();
		// Rechecked because inventories may have changed since the simulate pass.
		if (!isAvailable(inventories, raw, rawNeeded))
			return false;

		IItemHandler source = null;
		int extracted = 0;
		for (IItemHandler cap : inventories) {
			if (extracted >= rawNeeded)
				break;
			ItemStack got = ItemHelper.extract(cap, s -> s.is(raw), ItemHelper.ExtractionCountMode.UPTO,
				rawNeeded - extracted, false);
			if (!got.isEmpty()) {
				// The first handler that gave raws is remembered so the surplus goes back there
				// first.
				if (source == null)
					source = cap;
				extracted += got.getCount();
			}
		}
		if (extracted < rawNeeded) {
			// Handlers sharing one inventory count its stock twice above: put the raws back.
			ItemStack back = new ItemStack(raw, extracted);
			for (IItemHandler cap : inventories)
				back = ItemHandlerHelper.insertItem(cap, back, false);
			if (!back.isEmpty())
				dropAtCannon(level, be, back);
			return false;
		}

		// E.g. 3 raws yielding 2 each make 6; with 5 needed, 1 surplus output is returned.
		int produced = extracted * alt.count();
		int leftover = produced - needed;
		if (leftover > 0) {
			ItemStack leftoverStack = new ItemStack(output, leftover);
			if (source != null)
				leftoverStack = ItemHandlerHelper.insertItem(source, leftoverStack, false);
			for (IItemHandler cap : inventories) {
				if (cap == source || leftoverStack.isEmpty())
					continue;
				leftoverStack = ItemHandlerHelper.insertItem(cap, leftoverStack, false);
			}
			if (!leftoverStack.isEmpty())
				dropAtCannon(level, be, leftoverStack);
		}
		return true;
	}

	/** Drop what no attached inventory accepts on top of the cannon. */
	private static void dropAtCannon(Level level, SchematicannonBlockEntity be, ItemStack stack) {
		BlockPos pos = be.getBlockPos();
		Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, stack);
	}

}
