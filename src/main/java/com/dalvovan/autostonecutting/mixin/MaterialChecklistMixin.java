/*
 * Extends the schematic material checklist so stacks that can be processed into a required item
 * count toward gathered, and so book and clipboard output is written by ChecklistWriter. The
 * converted flag is set from outside through MaterialChecklistAccess and chooses the mode.
 * Collection counts sources only when that flag is on and the reverse-checklist config is enabled.
 * The writers receive the flag as their mode whenever the config is on. The source index is cached
 * per checklist.
 */
package com.dalvovan.autostonecutting.mixin;

import com.simibubi.create.content.schematics.cannon.MaterialChecklist;
import com.dalvovan.autostonecutting.Config;
import com.dalvovan.autostonecutting.MaterialChecklistAccess;
import com.dalvovan.autostonecutting.stonecutting.ChecklistWriter;
import com.dalvovan.autostonecutting.stonecutting.StonecuttingHelper;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 拓展 {@link MaterialChecklist}:把能加工成需求物品的来源物品计入 {@code gathered},
 * 并记住清单按加工品 (converted) 还是原物品统计。
 *
 * <ul>
 *   <li>{@link #autostonecutting$collectSources} 在物品不是原本的需求时,若它是某需求的来源则计入。</li>
 *   <li>{@code createWrittenBook} / {@code createWrittenClipboard} 在开启反向清单时改由
 *       {@link ChecklistWriter} 按当前模式写出。</li>
 * </ul>
 */
@Mixin(MaterialChecklist.class)
public abstract class MaterialChecklistMixin implements MaterialChecklistAccess {

    @Shadow
    public Object2IntMap<Item> required;
    @Shadow
    public Object2IntMap<Item> damageRequired;
    @Shadow
    public Object2IntMap<Item> gathered;

    /**
     * Starts true, so a checklist whose mode is never set counts in converted mode.
     */
    @Unique
    private boolean autostonecutting$converted = true;
    @Unique
    private Set<Item> autostonecutting$sourceIndex;

    @Override
    public boolean autostonecutting$isConverted() {
        return autostonecutting$converted;
    }

    @Override
    public void autostonecutting$setConverted(boolean converted) {
        this.autostonecutting$converted = converted;
    }

    /**
     * -1 marks an index that has not been built yet; otherwise this holds the size of required at
     * the last build.
     */
    @Unique
    private int autostonecutting$sourceIndexSize = -1;

    /** 反向索引缓存,仅当 required 的大小变化时才重建。 */
    @Override
    public Set<Item> autostonecutting$sourceIndex() {
        // Rebuilt when missing or when required has a different size than at the last build; a
        // required map whose size has not changed keeps the cached set.
        if (autostonecutting$sourceIndex == null
                || autostonecutting$sourceIndexSize != required.size()) {
            autostonecutting$sourceIndex =
                    StonecuttingHelper.buildSourceIndex((MaterialChecklist) (Object) this);
            autostonecutting$sourceIndexSize = required.size();
        }
        return autostonecutting$sourceIndex;
    }

    @Unique
    private boolean autostonecutting$active() {
        // Both the per-checklist mode and the global config must be on; if either is off, collect
        // runs as it would without this class.
        return autostonecutting$converted && Config.ENABLE_CHECKLIST_REVERSE.getAsBoolean();
    }

    /**
     * 当 <em>stack</em> 既不是需求也不是损坏需求时,判断它是否是某个需求的来源:
     * 是则记入 {@code gathered} 并取消原版处理。
     */
    @Inject(method = "collect", at = @At("HEAD"), cancellable = true)
    private void autostonecutting$collectSources(ItemStack stack, CallbackInfo ci) {
        if (!autostonecutting$active()) {
            return;
        }
        if (stack.isEmpty()) {
            return;
        }
        Item item = stack.getItem();
        // Items the original collect already matches are left to it, so they are never counted a
        // second time here.
        if (required.containsKey(item) || damageRequired.containsKey(item)) {
            return; // 原版能直接匹配
        }
        if (!StonecuttingHelper.isSourceOfRequired((MaterialChecklist) (Object) this, item)) {
            return;
        }
        // containsKey is checked first instead of relying on the map's default return value for a
        // missing key. Example: 5 already gathered plus a stack of 12 stores 17.
        int current = gathered.containsKey(item) ? gathered.getInt(item) : 0;
        gathered.put(item, current + stack.getCount());
        // Cancelling stops the original collect from handling the same stack after it has been
        // counted here.
        ci.cancel();
    }

    /** 开启反向清单时按当前模式写出书本。 */
    @Inject(method = "createWrittenBook", at = @At("HEAD"), cancellable = true)
    private void autostonecutting$writeBook(CallbackInfoReturnable<ItemStack> cir) {
        // With the config off, the original book is produced; with it on, the writer runs even
        // when converted is false and simply uses the other mode.
        if (!Config.ENABLE_CHECKLIST_REVERSE.getAsBoolean()) {
            return;
        }
        cir.setReturnValue(ChecklistWriter.writeBook((MaterialChecklist) (Object) this, autostonecutting$converted));
    }

    /** 开启反向清单时按当前模式写出剪贴板。 */
    @Inject(method = "createWrittenClipboard", at = @At("HEAD"), cancellable = true)
    private void autostonecutting$writeClipboard(CallbackInfoReturnable<ItemStack> cir) {
        if (!Config.ENABLE_CHECKLIST_REVERSE.getAsBoolean()) {
            return;
        }
        cir.setReturnValue(ChecklistWriter.writeClipboard((MaterialChecklist) (Object) this, autostonecutting$converted));
    }
}
