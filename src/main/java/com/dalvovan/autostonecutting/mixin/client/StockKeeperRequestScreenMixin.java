/*
 * Replaces the stock keeper's schematic request list with a list of items to pull from the network
 * when the programmed item carries pull groups. Unless the client checklist mode is
 * CONVERTED_ONLY, the HEAD hook reads the groups from the item's custom data. For each group it
 * first takes the finished output from stock, then covers what is left from the group's sources.
 * Per-item remaining stock is tracked so later groups cannot claim stock already taken. The result
 * replaces itemsToOrder and cancels the original method; with no valid groups the original runs
 * unchanged.
 */
package com.dalvovan.autostonecutting.mixin.client;

import com.simibubi.create.content.logistics.BigItemStack;
import com.simibubi.create.content.logistics.packager.InventorySummary;
import com.simibubi.create.content.logistics.stockTicker.StockKeeperRequestScreen;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlockEntity;
import com.dalvovan.autostonecutting.client.ClientChecklistMode;
import com.dalvovan.autostonecutting.stonecutting.PullGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(StockKeeperRequestScreen.class)
public abstract class StockKeeperRequestScreenMixin {
	@Shadow
	ItemStack itemToProgram;
	@Shadow
	public List<BigItemStack> itemsToOrder;

	@Shadow
	StockTickerBlockEntity blockEntity;

	@Inject(
		method = "requestSchematicList",
		at = @At("HEAD"),
		cancellable = true
	)
	private void autostonecutting$pullRequests(CallbackInfo ci) {
		// In converted-only mode the original request list is used.
		if (ClientChecklistMode.getPull() == ClientChecklistMode.Pull.CONVERTED_ONLY)
			return;

		List<PullGroup> groups = readPullGroups(itemToProgram);
		if (groups == null)
			return;

		InventorySummary summary = blockEntity.getLastClientsideStockSnapshotAsSummary();
		// With no stock snapshot nothing can be pulled, so the list is emptied and the original
		// method is still skipped.
		if (summary == null) {
			itemsToOrder.clear();
			ci.cancel();
			return;
		}

		// remainingNetwork holds stock left after earlier pulls; pulls keeps insertion order, so
		// the final list follows the order of first pulls.
		Map<Item, Integer> remainingNetwork = new HashMap<>();
		Map<Item, Integer> pulls = new LinkedHashMap<>();

		for (PullGroup group : groups) {
			int remaining = group.need();

			Item outItem = BuiltInRegistries.ITEM.get(group.output());
			// Output already in stock counts toward need one for one.
			if (outItem != Items.AIR && remaining > 0) {
				int available = available(remainingNetwork, summary, outItem);
				int pulled = Math.min(remaining, available);
				if (pulled > 0) {
					pulls.merge(outItem, pulled, Integer::sum);
					remainingNetwork.put(outItem, available - pulled);
					remaining -= pulled;
				}
			}

			for (PullGroup.Source source : group.sources()) {
				if (remaining <= 0)
					break;
				Item item = BuiltInRegistries.ITEM.get(source.item());
				if (item == Items.AIR)
					continue;

				// Ceiling division, since each source item yields count outputs: remaining 5 and
				// count 2 give 3 items and 6 outputs, so remaining becomes -1 and the loop stops.
				// If stock is short, remaining stays positive and the next source is tried.
				int needed = (remaining + source.count() - 1) / source.count();
				int available = available(remainingNetwork, summary, item);
				int pulled = Math.min(needed, available);
				if (pulled <= 0)
					continue;

				pulls.merge(item, pulled, Integer::sum);
				remainingNetwork.put(item, available - pulled);
				remaining -= pulled * source.count();
			}
		}

		itemsToOrder.clear();
		for (Map.Entry<Item, Integer> entry : pulls.entrySet()) {
			itemsToOrder.add(new BigItemStack(new ItemStack(entry.getKey()), entry.getValue()));
		}

		ci.cancel();
	}

	private static int available(Map<Item, Integer> remainingNetwork, InventorySummary summary, Item item) {
		// The first lookup of an item caches its snapshot count; callers store the leftover, so
		// later lookups see what earlier pulls left.
		return remainingNetwork.computeIfAbsent(item, it -> summary.getCountOf(new ItemStack(it)));
	}

	private List<PullGroup> readPullGroups(ItemStack stack) {
		// A null return tells the hook to let the original method run.
		if (stack == null || stack.isEmpty() || !stack.has(DataComponents.CUSTOM_DATA))
			return null;

		CustomData data = stack.getOrDefault(
			DataComponents.CUSTOM_DATA,
			CustomData.EMPTY
		);
		CompoundTag tag = data.copyTag();
		// Expects a PullGroups list of compounds, each with output, need and a sources list of
		// item and count entries.
		if (!tag.contains("PullGroups", Tag.TAG_LIST))
			return null;

		ListTag groupsTag = tag.getList("PullGroups", Tag.TAG_COMPOUND);
		if (groupsTag.isEmpty())
			return null;

		List<PullGroup> groups = new ArrayList<>();
		for (int i = 0; i < groupsTag.size(); i++) {
			CompoundTag groupTag = groupsTag.getCompound(i);
			ResourceLocation output = ResourceLocation.tryParse(groupTag.getString("output"));
			int need = groupTag.getInt("need");
			// Groups with an unparseable output or a non-positive need are skipped; a group whose
			// sources are all dropped can only be met from output stock.
			if (output == null || need <= 0)
				continue;

			List<PullGroup.Source> sources = new ArrayList<>();
			ListTag sourcesTag = groupTag.getList("sources", Tag.TAG_COMPOUND);
			for (int j = 0; j < sourcesTag.size(); j++) {
				CompoundTag sourceTag = sourcesTag.getCompound(j);
				ResourceLocation item = ResourceLocation.tryParse(sourceTag.getString("item"));
				int count = sourceTag.getInt("count");
				// Dropping non-positive counts also keeps the ceiling division in the hook from
				// dividing by zero.
				if (item == null || count <= 0)
					continue;
				sources.add(new PullGroup.Source(item, count));
			}

			groups.add(new PullGroup(output, need, sources));
		}

		// An empty result is treated the same as a missing tag.
		return groups.isEmpty() ? null : groups;
	}
}
