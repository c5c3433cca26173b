package com.dalvovan.autostonecutting.stonecutting;

import com.simibubi.create.content.processing.recipe.ProcessingRecipe;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.StonecutterRecipe;

import org.jetbrains.annotations.Nullable;

/**
 * Per-server cache of the stonecutter recipe graph, built from the RecipeManager.
 * <p>
 * {@link #recipesFor(Item)} returns every stonecutter recipe that produces a given item, so callers
 * can walk upstream. "Recycle" recipes whose ingredient contains the output itself through a tag
 * named after the output are recorded as base material instead.
 * <p>
 * It also holds the saw adjacency (recipe type {@code create:cutting}) and derives from it the
 * wood chains: for each saw product whose ancestors include a root of some planks, every saw
 * ancestor with the accumulated output count.
 * <p>
 * Finally it records coloured items that are dyed from an uncoloured base item, and coloured items
 * that are recoloured from a sibling colour with a single dye.
 */
public final class StonecuttingRecipeCache {

	/** Create's {@code create:cutting} processing recipe type. */
	private static final ResourceLocation CUTTING_TYPE = ResourceLocation.fromNamespaceAndPath("create", "cutting");
	/** Max number of saw steps walked upstream from an item. */
	private static final int MAX_CHAIN_DEPTH = 4;

	/**
	 * One cache per server instance, built on the first get for that server and reused until
	 * invalidateAll clears the map.
	 */
	private static final Map<MinecraftServer, StonecuttingRecipeCache> CACHES = new ConcurrentHashMap<>();

	/** Output item -> stonecutter recipes that produce it (excludes base-material recycle recipes). */
	private final Map<Item, List<RecipeHolder<StonecutterRecipe>>> byOutput = new LinkedHashMap<>();
	/** Items consumed only as base material (recycle recipes whose ingredient is a base tag). */
	private final Set<Item> baseMaterials = new HashSet<>();
	/** Output item -> items the saw cuts it from, each with the count produced. */
	private final Map<Item, List<RawAlternative>> sawSources = new LinkedHashMap<>();
	/** Wooden saw product -> its saw ancestors, each with the accumulated count produced. */
	private final Map<Item, List<RawAlternative>> woodChain = new LinkedHashMap<>();
	/** Saw ancestors of planks that are not themselves produced by the saw. */
	private final Set<Item> woodRoots = new HashSet<>();
	/** For each planks item, the root with the smallest registry id. */
	private final Set<Item> preferredWoodRoots = new HashSet<>();
	/** Coloured item -> uncoloured base item it is dyed from. */
	private final Map<Item, Item> colorBases = new LinkedHashMap<>();
	/** Coloured items recoloured from a sibling colour with a single dye. */
	private final Set<Item> recolorable = new HashSet<>();

	/**
	 * All maps are filled here and by the two collectors below; afterwards they are only read.
	 */
	private StonecuttingRecipeCache(MinecraftServer server) {
		HolderLookup.Provider registries = server.registryAccess();
		for (RecipeHolder<StonecutterRecipe> holder : server.getRecipeManager().getAllRecipesFor(RecipeType.STONECUTTING)) {
			ItemStack out = holder.value().getResultItem(registries);
			if (out.isEmpty()) continue;
			Item outItem = out.getItem();
			// Only the first ingredient of a recipe is considered; recipes with no ingredients are
			// skipped.
			if (holder.value().getIngredients().isEmpty()) continue;
			Ingredient ingredient = holder.value().getIngredients().get(0);

			boolean containsOutput = false;
			for (ItemStack is : ingredient.getItems()) {
				if (is.getItem() == outItem) {
					containsOutput = true;
					break;
				}
			}
			if (containsOutput) {
				boolean baseRecycling = false;
				// A recipe counts as base recycling when a tag in its ingredient has a last path
				// segment equal to the output's path, e.g. tag path "stones/granite" for output
				// path "granite". A tag path without '/' is compared whole.
				String outPath = BuiltInRegistries.ITEM.getKey(outItem).getPath();
				for (Ingredient.Value value : ingredient.getValues()) {
					if (value instanceof Ingredient.TagValue tagValue) {
						String tagPath = tagValue.tag().location().getPath();
						String tagBase = tagPath.substring(tagPath.lastIndexOf('/') + 1);
						if (tagBase.equals(outPath)) {
							baseRecycling = true;
							break;
						}
					}
				}
				// Base-recycle recipes never reach byOutput, so recipesFor never offers them.
				if (baseRecycling) {
					baseMaterials.add(outItem);
					continue;
				}
			}

			// Recipes whose ingredient lists the output without a matching tag are kept;
			// alternativesFor drops the output item itself.
			byOutput.computeIfAbsent(outItem, k -> new ArrayList<>()).add(holder);
		}
		collectSawRecipes(server, registries);
		collectColorBases(server, registries);
	}

	public static @Nullable StonecuttingRecipeCache get(@Nullable MinecraftServer server) {
		if (server == null) return null;
		// Returns null for a null server instead of creating a cache.
		return CACHES.computeIfAbsent(server, StonecuttingRecipeCache::new);
	}

	/** Drop all cached graphs. */
	public static void invalidateAll() {
		CACHES.clear();
	}

	/** All stonecutter recipes that produce {@code output}. */
	public List<RecipeHolder<StonecutterRecipe>> recipesFor(Item output) {
		return byOutput.getOrDefault(output, List.of());
	}

	public boolean isBaseMaterial(Item item) {
		return baseMaterials.contains(item);
	}

	/**
	 * Every item a stonecutter can turn into {@code output}, as raw alternatives carrying the
	 * recipe's output count, excluding {@code output} itself.
	 */
	public List<RawAlternative> alternativesFor(Item output, HolderLookup.Provider registries) {
		List<RawAlternative> result = new ArrayList<>();
		Set<Item> seen = new HashSet<>();
		for (RecipeHolder<StonecutterRecipe> holder : recipesFor(output)) {
			StonecutterRecipe recipe = holder.value();
			if (recipe.getIngredients().isEmpty()) continue;
			// Carry the recipe's output count: a raw turning into N>1 outputs covers the target
			// with ceil(needed/N) raws, not needed.
			int count = Math.max(1, recipe.getResultItem(registries).getCount());
			for (ItemStack is : recipe.getIngredients().get(0).getItems()) {
				Item item = is.getItem();
				// An item offered by several recipes keeps the count of the first recipe that
				// lists it.
				if (item != output && seen.add(item)) {
					result.add(new RawAlternative(item, count));
				}
			}
		}
		return result;
	}

	public List<RawAlternative> woodChainFor(Item product) {
		return woodChain.getOrDefault(product, List.of());
	}

	public boolean isPreferredWoodRoot(Item item) {
		return preferredWoodRoots.contains(item);
	}

	/** The uncoloured base a coloured item can be dyed from by a registered recipe. */
	@Nullable
	public Item colorBaseOf(Item colored) {
		return colorBases.get(colored);
	}

	public boolean isRecolorable(Item item) {
		return recolorable.contains(item);
	}

	private void collectSawRecipes(MinecraftServer server, HolderLookup.Provider registries) {
		for (RecipeHolder<?> holder : server.getRecipeManager().getRecipes()) {
			Recipe<?> recipe = holder.value();
			// Only create:cutting recipes with at least one ingredient become saw edges.
			if (!CUTTING_TYPE.equals(BuiltInRegistries.RECIPE_TYPE.getKey(recipe.getType()))
					|| recipe.getIngredients().isEmpty()) continue;
			List<ItemStack> outputs = sawOutputs(recipe, registries);
			if (outputs.isEmpty()) continue;
			// Every item of the first ingredient becomes a source of every output. Air and
			// self-loops are skipped, and the count is at least 1.
			for (ItemStack inputStack : recipe.getIngredients().get(0).getItems()) {
				Item input = inputStack.getItem();
				if (input == Items.AIR) continue;
				for (ItemStack outputStack : outputs) {
					Item output = outputStack.getItem();
					if (output == Items.AIR || output == input) continue;
					addSawSource(output, input, Math.max(1, outputStack.getCount()));
				}
			}
		}
		buildWoodChain();
	}

	private static List<ItemStack> sawOutputs(Recipe<?> recipe, HolderLookup.Provider registries) {
		// Processing recipes contribute all their rollable results, so each possible output
		// becomes an edge.
		if (recipe instanceof ProcessingRecipe<?,?> processing) {
			return processing.getRollableResultsAsItemStacks();
		}
		ItemStack single = recipe.getResultItem(registries);
		return single.isEmpty() ? List.of() : List.of(single);
	}

	/**
	 * Register each recipe that dyes a single uncoloured base item into a coloured item (the base
	 * count matching the result count), and each recipe that recolours a sibling colour with one dye.
	 */
	private void collectColorBases(MinecraftServer server, HolderLookup.Provider registries) {
		for (RecipeHolder<?> holder : server.getRecipeManager().getRecipes()) {
			ItemStack result = holder.value().getResultItem(registries);
			if (result.isEmpty() || result.getCount() <= 0) continue;
			Item output = result.getItem();
			// Only coloured outputs are considered. The first recipe that classifies an output
			// wins; later recipes for it are skipped.
			if (output == null || ColorFamily.colorOf(output) == null
					|| colorBases.containsKey(output) || recolorable.contains(output)) continue;

			Item base = null;
			int baseCount = 0;
			int dyeCount = 0;
			int otherCount = 0;
			boolean onlySiblings = true;
			boolean usable = true;
			for (Ingredient ingredient : holder.value().getIngredients()) {
				// Empty ingredient slots are ignored entirely.
				if (ingredient.isEmpty()) continue;
				if (isDye(ingredient)) {
					dyeCount++;
					continue;
				}
				otherCount++;
				// onlySiblings stays true only while every non-dye ingredient is another colour of
				// the output's family.
				if (onlySiblings && !isSiblingColour(ingredient, output)) onlySiblings = false;
				ItemStack[] items = ingredient.getItems();
				// Dyeing from a base requires each non-dye ingredient to resolve to exactly one
				// uncoloured item, the same item every time.
				if (items.length != 1) {
					usable = false;
					continue;
				}
				Item item = items[0].getItem();
				if (ColorFamily.colorOf(item) != null) {
					usable = false;
					continue;
				}
				// A second, different base item makes the recipe unusable.
				if (base != null && base != item) usable = false;
				else {
					base = item;
					baseCount++;
				}
			}
			// One already-coloured item and one dye is an in-place recolour, not a dyeing from a base.
			if (dyeCount == 1 && otherCount == 1 && onlySiblings && result.getCount() == 1) {
				recolorable.add(output);
			} else if (usable && base != null && dyeCount >= 1 && baseCount == result.getCount()) {
				colorBases.put(output, base);
			}
		}
	}

	/**
	 * True if every item of the ingredient is in the colour family of {@code output} and at least
	 * one of them is a different colour than {@code output}.
	 */
	private static boolean isSiblingColour(Ingredient ingredient, Item output) {
		ItemStack[] items = ingredient.getItems();
		// An empty ingredient is never a sibling colour.
		if (items.length == 0) return false;
		boolean otherColour = false;
		for (ItemStack stack : items) {
			Item item = stack.getItem();
			if (!ColorFamily.sameFamily(item, output)) return false;
			if (item != output) otherColour = true;
		}
		return otherColour;
	}

	/** Dyes are recognised by item paths ending in {@code _dye}. */
	private static boolean isDye(Ingredient ingredient) {
		ItemStack[] items = ingredient.getItems();
		// An empty ingredient is not a dye, and one non-dye item disqualifies the whole
		// ingredient.
		if (items.length == 0) return false;
		for (ItemStack stack : items) {
			if (!BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath().endsWith("_dye"))
				return false;
		}
		return true;
	}

	/** Record one saw step, keeping the highest count per input. */
	private void addSawSource(Item output, Item input, int count) {
		List<RawAlternative> sources = sawSources.computeIfAbsent(output, k -> new ArrayList<>());
		for (int i = 0; i < sources.size(); i++) {
			RawAlternative existing = sources.get(i);
			if (existing.item() != input) continue;
			// When an input is already listed for this output, the higher count replaces the
			// lower; the entry's position is unchanged.
			if (existing.count() < count) sources.set(i, new RawAlternative(input, count));
			return;
		}
		sources.add(new RawAlternative(input, count));
	}

	/**
	 * Collect the wood roots from the saw ancestors of every planks item, then record the saw
	 * ancestors of every saw product that descends from such a root.
	 */
	private void buildWoodChain() {
		for (Item planksItem : new ArrayList<>(sawSources.keySet())) {
			// Planks are recognised only by an item path ending in _planks.
			if (!isPlanks(planksItem)) continue;
			List<RawAlternative> ancestors = sawAncestors(planksItem);
			if (ancestors.isEmpty()) continue;
			for (RawAlternative ancestor : ancestors) {
				// A root is an ancestor that the saw does not produce. It is found only within
				// MAX_CHAIN_DEPTH steps.
				if (!sawSources.containsKey(ancestor.item())) woodRoots.add(ancestor.item());
			}
			Item preferred = preferredRoot(ancestors);
			if (preferred != null) preferredWoodRoots.add(preferred);
		}
		// Without any wood root no product can be wooden, so no chains are built.
		if (woodRoots.isEmpty()) return;

		for (Item product : new ArrayList<>(sawSources.keySet())) {
			List<RawAlternative> ancestors = sawAncestors(product);
			if (ancestors.isEmpty()) continue;
			boolean wooden = false;
			for (RawAlternative ancestor : ancestors) {
				// A product is wooden if any of its ancestors is a wood root. All of its ancestors
				// are then recorded, not only the root.
				if (woodRoots.contains(ancestor.item())) { wooden = true; break; }
			}
			if (!wooden) continue;
			for (RawAlternative ancestor : ancestors) {
				addWoodChain(product, ancestor);
			}
		}
	}

	private void addWoodChain(Item product, RawAlternative alternative) {
		// Self-references and non-positive counts are never recorded.
		if (alternative.item() == product || alternative.count() <= 0) return;
		List<RawAlternative> chain = woodChain.computeIfAbsent(product, k -> new ArrayList<>());
		for (int i = 0; i < chain.size(); i++) {
			RawAlternative existing = chain.get(i);
			if (existing.item() != alternative.item()) continue;
			if (existing.count() < alternative.count()) chain.set(i, alternative);
			return;
		}
		chain.add(alternative);
	}

	/** Breadth-first upstream closure of the saw graph from one item, with multiplied counts. */
	private List<RawAlternative> sawAncestors(Item item) {
		List<RawAlternative> result = new ArrayList<>();
		Set<Item> visited = new HashSet<>();
		visited.add(item);
		Deque<Step> queue = new ArrayDeque<>();
		// Starts at count 1 and depth 0, so direct sources get their own recipe count.
		queue.add(new Step(item, 1, 0));
		while (!queue.isEmpty()) {
			Step step = queue.poll();
			// Items at depth 4 are not expanded, so ancestors lie at most 4 saw steps upstream.
			if (step.depth() >= MAX_CHAIN_DEPTH) continue;
			for (RawAlternative source : sawSources.getOrDefault(step.item(), List.of())) {
				// Counts multiply along the path: if A is cut from B giving 2 and B from C giving
				// 3, C is listed with count 6.
				int count = multiply(step.count(), source.count());
				// Breadth-first order means the shortest path to an item fixes its count; later
				// paths to it are ignored.
				if (!visited.add(source.item())) continue;
				result.add(new RawAlternative(source.item(), count));
				queue.add(new Step(source.item(), count, step.depth() + 1));
			}
		}
		return result;
	}

	private @Nullable Item preferredRoot(List<RawAlternative> ancestors) {
		Item root = null;
		String rootId = null;
		for (RawAlternative candidate : ancestors) {
			// Only true roots (not saw outputs) count; the smallest registry id wins.
			if (sawSources.containsKey(candidate.item())) continue;
			String id = BuiltInRegistries.ITEM.getKey(candidate.item()).toString();
			// Ties are broken by the lexicographically smallest "namespace:path" string.
			if (rootId == null || id.compareTo(rootId) < 0) {
				root = candidate.item();
				rootId = id;
			}
		}
		return root;
	}

	private static boolean isPlanks(Item item) {
		return BuiltInRegistries.ITEM.getKey(item).getPath().endsWith("_planks");
	}

	private static int multiply(int a, int b) {
		// Saturates at Integer.MAX_VALUE instead of overflowing.
		return (int) Math.min(Integer.MAX_VALUE, (long) a * b);
	}

	private record Step(Item item, int count, int depth) { }
}
