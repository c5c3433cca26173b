/*
 * Adds mode buttons to the clipboard screen when the clipboard carries checklist data, read from
 * the item components captured at construction or from the player's inventory slot. Every run of
 * init rebuilds the buttons. The first run also picks which stored version of the pages to show,
 * from the client's display choice or else the checklist's default. The display button swaps the
 * screen's pages to the other stored version, and the pull button toggles the client's pull
 * preference; both rerun init to refresh the labels. For checklist clipboards send is cancelled,
 * so nothing shown or switched here is written back to the item.
 */
package com.dalvovan.autostonecutting.mixin.client;

import com.simibubi.create.content.equipment.clipboard.ClipboardEntry;
import com.simibubi.create.content.equipment.clipboard.ClipboardScreen;
import com.dalvovan.autostonecutting.CreateSchematicannonAutoStonecutting;
import com.dalvovan.autostonecutting.client.ClientChecklistMode;
import com.dalvovan.autostonecutting.client.widget.ChecklistModeButton;
import com.dalvovan.autostonecutting.stonecutting.ChecklistWriter;
import com.dalvovan.autostonecutting.stonecutting.ColorFamily;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 给物料清单剪贴板加展示/统计按钮:展示按钮在已存的两版分页之间切换,统计按钮切换客户端的
 * 统计偏好。切换只在本地生效,清单剪贴板的内容不回传。普通剪贴板不加按钮。
 */
@Mixin(ClipboardScreen.class)
public abstract class ClipboardScreenMixin {

    @Shadow
    List<List<ClipboardEntry>> pages;
    @Shadow
    List<ClipboardEntry> currentEntries;
    @Shadow
    int currentPage;
    @Shadow
    int editingIndex;
    @Shadow
    public BlockPos targetedBlock;
    @Shadow
    private int targetSlot;

    @Shadow
    protected abstract void init();

    /**
     * Captured at the end of the constructor, before the lookups made by init.
     */
    @Unique
    private DataComponentMap autostonecutting$components;
    /**
     * Caches checklist data once it is found; a null result is not cached, so a later call looks
     * again.
     */
    @Unique
    private CompoundTag autostonecutting$data;
    @Unique
    private boolean autostonecutting$isChecklist;
    /**
     * init reruns after every button press, so this flag stops the first-open choice of version
     * from being reapplied.
     */
    @Unique
    private boolean autostonecutting$initialized;
    /**
     * The checklist's own default mode, read on first open; pages are swapped only when the wanted
     * version differs from it.
     */
    @Unique
    private boolean autostonecutting$defaultConverted = true;
    /**
     * The version currently on screen; it drives the display button's label and green state.
     */
    @Unique
    private boolean autostonecutting$shownConverted = true;

    /**
     * Prefix for every translation key used by the buttons and their tooltips.
     */
    private static final String LANG = "create_schematicannon_autostonecutting.gui.checklist.";

    /** 记下构造时传入的数据组件,供读取清单数据。 */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void autostonecutting$captureComponents(int targetSlot, DataComponentMap components,
                                                    BlockPos pos, CallbackInfo ci) {
        this.autostonecutting$components = components;
    }

    /** 在 init() 末尾为清单剪贴板添加模式按钮。 */
    @Inject(method = "init", at = @At("RETURN"))
    private void autostonecutting$addModeButtons(CallbackInfo ci) {
        CompoundTag data = autostonecutting$checklistData();
        if (data == null) {
            // Recorded here so that send is not cancelled for plain clipboards.
            this.autostonecutting$isChecklist = false; // 普通剪贴板
            return;
        }
        this.autostonecutting$isChecklist = true;

        // Switchable means stored page versions exist to swap between; without them only the pull
        // button is added.
        boolean switchable = ChecklistWriter.hasStoredPages(data);
        if (!switchable && !ChecklistWriter.hasPullGroups(data)) { // 两种模式数据都没有:无事可做
            CreateSchematicannonAutoStonecutting.LOGGER.info(
                    "Checklist clipboard carries no stored mode data, no buttons added (reprint it to enable them)");
            return;
        }
        if (!switchable) {
            // 没有已存分页:只留统计按钮
            CreateSchematicannonAutoStonecutting.LOGGER.debug(
                    "Checklist clipboard was printed by an older version: display toggle unavailable");
        }

        // Runs on every init, so it also covers the pages the screen loaded itself before any
        // swap.
        autostonecutting$localizeColorFamilies();

        // 首次打开时按客户端选择 (未选则按清单默认) 决定展示哪一版
        if (!this.autostonecutting$initialized) {
            this.autostonecutting$initialized = true;
            this.autostonecutting$defaultConverted = ChecklistWriter.isConvertedDefault(data);
            // A display the client has explicitly chosen wins over the checklist's default.
            boolean converted = ClientChecklistMode.isDisplayChosen()
                    ? ClientChecklistMode.getDisplay() == ClientChecklistMode.Display.CONVERTED
                    : this.autostonecutting$defaultConverted;
            this.autostonecutting$shownConverted = converted;
            // Pages are swapped only when switchable and the wanted version differs from the
            // default; otherwise the loaded pages stay.
            if (switchable && converted != this.autostonecutting$defaultConverted) {
                autostonecutting$applyPages(data, converted);
            }
        }

        // 按钮排成一行,居中于剪贴板上方,并夹在屏幕内
        int guiLeft = ((SimiScreenAccessorMixin) (Object) this).autostonecutting$guiLeft();
        int guiTop = ((SimiScreenAccessorMixin) (Object) this).autostonecutting$guiTop();
        int screenWidth = autostonecutting$screenWidth();
        int screenHeight = autostonecutting$screenHeight();
        // 宽度按最宽的标签定,切换时不必重新布局
        int designWidth = autostonecutting$buttonWidth(switchable);
        int width = ChecklistModeButton.scaled(designWidth);
        int height = ChecklistModeButton.scaledHeight();
        // Example: two buttons 100 wide with a gap of 4 give a rowWidth of 204. With guiLeft 100
        // the row would start at 225 - 102 = 123, but on a 300-wide screen the upper bound 300 -
        // 204 - 2 = 94 moves it to 94.
        int count = switchable ? 2 : 1;
        int rowWidth = count * width + (count - 1) * ChecklistModeButton.scaledGap();
        int centerX = guiLeft + 125;
        // Math.max keeps the upper bound at least 2, so on a screen narrower than the row the
        // clamp yields 2 instead of getting an inverted range.
        int x0 = Mth.clamp(centerX - rowWidth / 2, 2, Math.max(2, screenWidth - rowWidth - 2));
        // Sits 2 pixels above guiTop and is kept at least 2 pixels from the top and bottom edges.
        int y = Mth.clamp(guiTop - 2, 2, Math.max(2, screenHeight - height - 2));

        int x = x0;
        if (switchable) {
            // Green when the converted version is shown.
            ChecklistModeButton display = new ChecklistModeButton(x, y, designWidth, autostonecutting$displayLabel())
                    .withGreen(this.autostonecutting$shownConverted)
                    .withToolTip(List.of(Component.translatable(LANG + "display.tooltip"),
                            Component.translatable(LANG + "click_to_toggle")));
            // The new client display choice is stored before the pages are swapped.
            display.withCallback(() -> {
                ClientChecklistMode.Display next = ClientChecklistMode.toggleDisplay();
                autostonecutting$playClick();
                autostonecutting$showDisplay(next);
            });
            autostonecutting$addWidget(display);
            // Moves the pull button one button width plus one gap to the right.
            x += width + ChecklistModeButton.scaledGap();
        }

        // The pull button is always added; green marks the prefer-original pull setting.
        ChecklistModeButton pull = new ChecklistModeButton(x, y, designWidth, autostonecutting$pullLabel())
                .withGreen(ClientChecklistMode.getPull() == ClientChecklistMode.Pull.PREFER_ORIGINAL)
                .withToolTip(List.of(Component.translatable(LANG + "pull.tooltip"),
                        Component.translatable(LANG + "click_to_toggle")));
        pull.withCallback(() -> {
            ClientChecklistMode.togglePull();
            autostonecutting$playClick();
            init(); // 重建按钮以刷新标签
        });
        autostonecutting$addWidget(pull);
    }

    /** 清单剪贴板的内容不回传。 */
    @Inject(method = "send", at = @At("HEAD"), cancellable = true)
    private void autostonecutting$keepStoredContent(CallbackInfo ci) {
        // Cancelled at the head, so the original send never runs for checklist clipboards.
        if (this.autostonecutting$isChecklist) {
            ci.cancel();
        }
    }

    /** 往界面注册一个组件。 */
    @Unique
    private void autostonecutting$addWidget(GuiEventListener widget) {
        ((ScreenAccessorMixin) (Object) this).autostonecutting$addRenderableWidget(widget);
    }

    /** 读取清单数据:先看数据组件,没有则回落到玩家背包的目标槽位。 */
    @Unique
    private CompoundTag autostonecutting$checklistData() {
        if (this.autostonecutting$data != null) {
            return this.autostonecutting$data;
        }
        CompoundTag data = ChecklistWriter.checklistDataOf(this.autostonecutting$components);
        // The inventory fallback is used only when the screen targets no block and the slot index
        // is non-negative.
        if (data == null && this.targetedBlock == null && this.targetSlot >= 0) {
            Player player = Minecraft.getInstance().player;
            if (player != null) {
                data = ChecklistWriter.checklistDataOf(player.getInventory().getItem(this.targetSlot));
            }
        }
        this.autostonecutting$data = data;
        return data;
    }

    /** 切换展示:换上已存的对应分页,不改物品本身。 */
    @Unique
    private void autostonecutting$showDisplay(ClientChecklistMode.Display display) {
        CompoundTag data = autostonecutting$checklistData();
        if (data == null) {
            return;
        }
        boolean converted = display == ClientChecklistMode.Display.CONVERTED;
        // 只有换页成功才更新展示状态
        if (autostonecutting$applyPages(data, converted)) {
            this.autostonecutting$shownConverted = converted;
        }
        init(); // 重建按钮以刷新标签
    }

    /** 读入该模式的已存分页。有非空分页时返回 true,否则 false。 */
    @Unique
    private boolean autostonecutting$applyPages(CompoundTag data, boolean converted) {
        List<List<ClipboardEntry>> stored =
                ChecklistWriter.readStoredPages(data, converted, autostonecutting$registries());
        // A null or empty result leaves the current pages and state unchanged and returns false.
        if (stored != null && !stored.isEmpty()) {
            this.pages = stored;
            // Keeps the current page index valid for the new page count; for example, index 3 with
            // two new pages becomes 1.
            this.currentPage = Mth.clamp(this.currentPage, 0, this.pages.size() - 1);
            this.currentEntries = this.pages.get(this.currentPage);
            // -1 drops any entry being edited, because the old entries have been replaced.
            this.editingIndex = -1;
            // Stored pages are read fresh, so they must be localized again here.
            autostonecutting$localizeColorFamilies();
            return true;
        }
        return false;
    }

    /** 把条目中的色族名换成本地化文本 (只改展示)。 */
    @Unique
    private void autostonecutting$localizeColorFamilies() {
        for (List<ClipboardEntry> entries : this.pages) {
            for (ClipboardEntry entry : entries) {
                Component localized = ColorFamily.localizeAnyColor(entry.text);
                // Identity test: only entries whose text comes back as a different object are
                // replaced, and they are replaced with a copy of it.
                if (localized != entry.text) {
                    entry.text = localized.copy();
                }
            }
        }
    }

    /** 展示按钮的标签:当前展示的模式。 */
    @Unique
    private Component autostonecutting$displayLabel() {
        String now = LANG + (this.autostonecutting$shownConverted ? "display.converted" : "display.original");
        return Component.translatable(now);
    }

    @Unique
    private Component autostonecutting$pullLabel() {
        boolean pullOriginal = ClientChecklistMode.getPull() == ClientChecklistMode.Pull.PREFER_ORIGINAL;
        return Component.translatable(LANG + (pullOriginal ? "pull.prefer_original" : "pull.converted"));
    }

    @Unique
    private int autostonecutting$buttonWidth(boolean switchable) {
        Minecraft mc = Minecraft.getInstance();
        // Measures the current pull label and, when switchable, both display labels. Example: a
        // widest label of 90 gives 102, while one of 50 gives the minimum of 80.
        int width = mc.font.width(autostonecutting$pullLabel());
        if (switchable) {
            width = Math.max(width, mc.font.width(Component.translatable(LANG + "display.converted")));
            width = Math.max(width, mc.font.width(Component.translatable(LANG + "display.original")));
        }
        // 两侧各留 6px 内边距,最小宽度 80
        return Math.max(80, width + 12);
    }

    @Unique
    private int autostonecutting$screenHeight() {
        return ((ClipboardScreen) (Object) this).height;
    }

    @Unique
    private int autostonecutting$screenWidth() {
        return ((ClipboardScreen) (Object) this).width;
    }

    @Unique
    private void autostonecutting$playClick() {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.0F));
    }

    @Unique
    private static HolderLookup.Provider autostonecutting$registries() {
        // Without a client level the empty registry access is used, so readStoredPages still
        // receives a provider.
        if (Minecraft.getInstance().level == null) {
            return RegistryAccess.EMPTY;
        }
        return Minecraft.getInstance().level.registryAccess();
    }
}
