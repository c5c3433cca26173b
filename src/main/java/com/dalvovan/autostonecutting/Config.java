/*
 * Declares the mod's settings through one NeoForge config spec builder: five boolean toggles, each
 * defaulting to true and carrying its own description. The spec is built last. Static fields are
 * initialised top to bottom, so every define call runs on the shared builder before the spec is
 * built.
 */
package com.dalvovan.autostonecutting;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config
{
    /**
     * Shared by every option below and used only while the class initialises; each define call
     * adds its value to this builder.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * The dotted key puts the value under a "stonecutting" section of the config file, alongside
     * the four options that follow.
     */
    public static final ModConfigSpec.BooleanValue ENABLE_PRINT_CRAFTING = BUILDER
            .comment("When the Schematicannon cannot find a material that can be produced by a stonecutter recipe, "
                    + "automatically craft it from the raw ingredient found in adjacent containers.")
            .define("stonecutting.printCrafting", true);

    public static final ModConfigSpec.BooleanValue ENABLE_CHECKLIST_REVERSE = BUILDER
            .comment("When generating the material checklist, convert every material that can be produced by "
                    + "a stonecutter recipe back into its raw ingredient (rounded up).")
            .define("stonecutting.checklistReverse", true);

    /**
     * Passing several strings to comment gives the description several lines, one per string.
     */
    public static final ModConfigSpec.BooleanValue YUUSHYA_BISMUTH = BUILDER
            .comment("Yuushya Townscape / Yuushya Modelling support. Those blocks are cut from intermediate items",
                    "(blueprints, 模板 templates), which in turn are cut from a raw item (Bismuth Crystal, Pictor",
                    "油漆工). With this on, the intermediate steps are reversed away: a finished block is sourced",
                    "from the raw item at the bottom of the chain, with the counts of the recipes unchanged.")
            .define("stonecutting.yuushyaBismuth", true);

    public static final ModConfigSpec.BooleanValue ANY_COLOR = BUILDER
            .comment("Treat items that only differ by a vanilla colour prefix (red and green concrete powder,",
                    "purple and green stained glass, ...) as interchangeable: the cannon may print one colour from",
                    "any other colour, the checklist merges them into one \"(Any Color)\" line and the stock keeper",
                    "pulls whichever colours the network has. When a colour is crafted from a colourless item plus",
                    "a dye (terracotta, glass, candles), the list asks for that colourless item instead.")
            .define("stonecutting.anyColor", true);

    public static final ModConfigSpec.BooleanValue WOOD_CUTTING_CHAIN = BUILDER
            .comment("Merge the wooden cutting chain into a single step: 1 log -> 6 planks -> wooden shapes, so one",
                    "log is treated as the stonecutting source of 6 planks, 12 slabs, 6 stairs, 6 doors, 6 fences,",
                    "6 trapdoors, 6 fences gates, 6 signs, 6 pressure plates, 6 buttons and so on.")
            .define("stonecutting.woodCuttingChain", true);

    /**
     * Must stay after every define, since an option declared below this line would not be part of
     * the built spec. It is package-private, so only code in this package can register it.
     */
    static final ModConfigSpec SPEC = BUILDER.build();
}
