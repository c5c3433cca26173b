// Stand-in for Create's ItemRequirement: the item a placed block needs.
package com.simibubi.create.content.schematics.requirement;

import net.minecraft.world.item.ItemStack;

public class ItemRequirement {
    public enum ItemUseType {
        CONSUME, DAMAGE
    }

    public static class StackRequirement {
        public final ItemStack stack;
        public final ItemUseType usage;

        public StackRequirement(ItemStack stack, ItemUseType usage) {
            this.stack = stack;
            this.usage = usage;
        }

        public boolean matches(ItemStack other) {
            return other.is(stack.getItem());
        }
    }

    /**
     * This subclass keeps the item-only match, unlike Create, which also compares item components.
     */
    public static class StrictNbtStackRequirement extends StackRequirement {
        public StrictNbtStackRequirement(ItemStack stack, ItemUseType usage) {
            super(stack, usage);
        }
    }
}
