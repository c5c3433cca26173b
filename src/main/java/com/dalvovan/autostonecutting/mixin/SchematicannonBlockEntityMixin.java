/*
 * Gives each schematicannon an enabled flag, saved to and loaded from its NBT, which both allows
 * crafting from raw materials and sets its checklist's counting mode. Before each paper-printer
 * tick, the flag is copied into the checklist as its converted mode. After the original grab from
 * attached inventories fails, and if the flag and the print-crafting config are both on,
 * StonecuttingService.tryCraft gets a chance; a success turns the result to true. A set of
 * unavailable items is kept per game tick for callers of the getter to fill and read.
 */
package com.dalvovan.autostonecutting.mixin;

import com.simibubi.create.content.schematics.cannon.MaterialChecklist;
import com.simibubi.create.content.schematics.cannon.SchematicannonBlockEntity;
import com.simibubi.create.content.schematics.requirement.ItemRequirement;
import com.dalvovan.autostonecutting.Config;
import com.dalvovan.autostonecutting.MaterialChecklistAccess;
import com.dalvovan.autostonecutting.SchematicannonBlockEntityAccess;
import com.dalvovan.autostonecutting.stonecutting.StonecuttingService;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 让蓝图加农炮记住是否启用本功能 ({@link #autostonecutting$isEnabled}),打印清单前同步给清单,
 * 并在原版从相连库存抽不到物品时尝试从原料加工。另外按游戏刻记录本刻内不可用的物品。
 */
@Mixin(SchematicannonBlockEntity.class)
public abstract class SchematicannonBlockEntityMixin implements SchematicannonBlockEntityAccess {

    @Shadow
    public MaterialChecklist checklist;

    /**
     * The same instance lasts for the cannon's lifetime; it is cleared, not replaced, when the
     * tick changes.
     */
    @Unique
    private final Set<Item> autostonecutting$unavailable = new HashSet<>();
    @Unique
    private long autostonecutting$unavailableTick = -1L;
    /**
     * Starts true, so a cannon whose saved data lacks the tag stays enabled.
     */
    @Unique
    private boolean autostonecutting$enabled = true;

    /** 每到新的游戏刻就清空不可用集合。 */
    @Override
    public Set<Item> autostonecutting$getUnavailable() {
        Level level = ((BlockEntity) (Object) this).getLevel();
        // Without a level the time is -1, which equals the initial marker, so the set is not
        // cleared between calls while no level is present.
        long time = level == null ? -1L : level.getGameTime();
        if (time != autostonecutting$unavailableTick) {
            autostonecutting$unavailableTick = time;
            autostonecutting$unavailable.clear();
        }
        return autostonecutting$unavailable;
    }

    @Override
    public boolean autostonecutting$isEnabled() {
        return autostonecutting$enabled;
    }

    @Override
    public void autostonecutting$setEnabled(boolean enabled) {
        this.autostonecutting$enabled = enabled;
    }

    @Inject(method = "read", at = @At("TAIL"))
    private void autostonecutting$read(CompoundTag compound, HolderLookup.Provider registries,
                                       boolean clientPacket, CallbackInfo ci) {
        // A missing key keeps the current value rather than reading false.
        if (compound.contains(TAG_ENABLED)) {
            this.autostonecutting$enabled = compound.getBoolean(TAG_ENABLED);
        }
    }

    @Inject(method = "write", at = @At("TAIL"))
    private void autostonecutting$write(CompoundTag compound, HolderLookup.Provider registries,
                                        boolean clientPacket, CallbackInfo ci) {
        // Written at the end of the original write, for both saves and client packets.
        compound.putBoolean(TAG_ENABLED, this.autostonecutting$enabled);
    }

    /** 打印清单前把本设备的启用状态同步为清单的统计模式。 */
    @Inject(method = "tickPaperPrinter", at = @At("HEAD"))
    private void autostonecutting$syncChecklistMode(CallbackInfo ci) {
        // The pattern test is false for a null checklist, so no mode is set in that case.
        if (this.checklist instanceof MaterialChecklistAccess access) {
            access.autostonecutting$setConverted(this.autostonecutting$enabled);
        }
    }

    /** 原版抽不到需求物品时,交给 {@link StonecuttingService#tryCraft} 尝试从原料加工。 */
    @Inject(method = "grabItemsFromAttachedInventories", at = @At("TAIL"), cancellable = true)
    private void autostonecutting$craftFromRaw(ItemRequirement.StackRequirement required,
                                               boolean simulate,
                                               CallbackInfoReturnable<Boolean> cir) {
        if (!this.autostonecutting$enabled) {
            return;
        }
        if (!Config.ENABLE_PRINT_CRAFTING.getAsBoolean()) {
            return; // 配置关闭了打印时加工
        }
        // A successful original grab is kept; crafting is only tried as a fallback.
        if (cir.getReturnValue()) {
            return;
        }
        // The simulate flag is passed through unchanged; only a true result overrides the original
        // false.
        if (StonecuttingService.tryCraft(required, simulate, (SchematicannonBlockEntity) (Object) this)) {
            cir.setReturnValue(true);
        }
    }
}
