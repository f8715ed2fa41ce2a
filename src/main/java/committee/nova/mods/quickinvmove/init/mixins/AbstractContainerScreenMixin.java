/*
 * Adds multi-slot selection and bulk moving to container screens by hooking mouse, key, close and
 * render events. Clicking a slot with the Screen.m_96637_() modifier toggles it into a set of menu
 * slot indices. A right-button drag draws a rectangle that selects slots by their centres, and a
 * left-button drag that starts on a selected slot moves every selected stack from that side to the
 * other on release. Moves are sent as ordinary click calls through m_171799_, one per step, so
 * every step reads the carried stack again. Each gesture is a press/drag/release state machine: a
 * press only arms a candidate, and a press that never crosses the drag threshold is replayed as a
 * normal click on release.
 */
package committee.nova.mods.quickinvmove.init.mixins;

import committee.nova.mods.quickinvmove.client.QuickInvMoveClient;
import committee.nova.mods.quickinvmove.client.config.QuickInvMoveClientConfig;
import committee.nova.mods.quickinvmove.client.selection.BoxSelectMode;
import committee.nova.mods.quickinvmove.client.selection.SlotSelectionRules;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractContainerScreen.class)
public abstract class AbstractContainerScreenMixin {
    @Shadow
    @Nullable
    protected Slot f_97734_;

    @Shadow
    @Final
    protected AbstractContainerMenu f_97732_;

    @Shadow
    protected int f_97735_;

    @Shadow
    protected int f_97736_;

    @Shadow
    protected int f_97726_;

    @Shadow
    protected int f_97727_;

    @Shadow
    protected int f_97728_;

    @Shadow
    protected int f_97729_;

    @Unique
    private final Set<Integer> qim$selectedSlotIds = new LinkedHashSet<>();

    @Unique
    private boolean qim$isBoxSelectCandidate;

    @Unique
    private boolean qim$isBoxSelecting;

    // -999 is the vanilla slot id for a click outside the container
    @Unique
    private int qim$boxCandidateSlotId = -999;

    @Unique
    private BoxSelectMode qim$boxSelectionMode = BoxSelectMode.REPLACE;

    /**
     * Box corners are in screen coordinates. The start is fixed at press and the current corner
     * follows every drag and release event.
     */
    @Unique
    private double qim$boxStartX;

    @Unique
    private double qim$boxStartY;

    @Unique
    private double qim$boxCurrentX;

    @Unique
    private double qim$boxCurrentY;

    @Unique
    private boolean qim$isMoveDragCandidate;

    @Unique
    private boolean qim$isMoveDragging;

    @Unique
    private int qim$moveCandidateSlotId = -999;

    @Unique
    private double qim$moveStartX;

    @Unique
    private double qim$moveStartY;

    /**
     * Last known mouse position, kept up to date by every hook including render, and used to place
     * the drag preview.
     */
    @Unique
    private double qim$currentMouseX;

    @Unique
    private double qim$currentMouseY;

    /**
     * Which side the drag began on. Only selected slots on that same side are moved or previewed.
     */
    @Unique
    private boolean qim$dragSourcePlayerInventory;

    /**
     * Stacks shown next to the cursor during a move drag. The list is built once at press time and
     * is not refreshed while dragging.
     */
    @Unique
    private final List<ItemStack> qim$previewStacks = new ArrayList<>();

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void qim$mouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        this.qim$currentMouseX = mouseX;
        this.qim$currentMouseY = mouseY;
        Slot slot = this.f_97734_;

        // Toggle click: when Screen.m_96637_() is true and the slot is selectable, the click is
        // consumed and nothing else happens.
        if (button == 0 && Screen.m_96637_() && this.qim$canSelectSlot(slot)) {
            this.qim$toggleSelection(slot);
            cir.setReturnValue(true);
            return;
        }

        if (button == 1) {
            // Every right press is consumed here, even off a slot, so that release can decide
            // between a box selection and a replayed right click.
            this.qim$isBoxSelectCandidate = true;
            this.qim$isBoxSelecting = false;
            // The slot is recorded at press time, so a replayed click goes to the slot that was
            // pressed even if the mouse moved a little.
            this.qim$boxCandidateSlotId = this.qim$slotIdOrOutside(slot);
            this.qim$boxSelectionMode = this.qim$resolveBoxSelectMode();
            this.qim$boxStartX = mouseX;
            this.qim$boxStartY = mouseY;
            this.qim$boxCurrentX = mouseX;
            this.qim$boxCurrentY = mouseY;
            cir.setReturnValue(true);
            return;
        }

        // A left press on an unselected slot falls through to vanilla, so selection only takes
        // over presses that start on the selection.
        if (button == 0 && slot != null && this.qim$selectedSlotIds.contains(this.qim$slotId(slot))) {
            this.qim$isMoveDragCandidate = true;
            this.qim$isMoveDragging = false;
            this.qim$moveCandidateSlotId = this.qim$slotIdOrOutside(slot);
            this.qim$moveStartX = mouseX;
            this.qim$moveStartY = mouseY;
            this.qim$dragSourcePlayerInventory = this.qim$isPlayerInventorySlot(slot);
            // The preview is rebuilt on each press, so stacks left over from an earlier drag are
            // never shown.
            this.qim$previewStacks.clear();
            this.qim$previewStacks.addAll(this.qim$collectPreviewStacks(this.qim$dragSourcePlayerInventory));
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "mouseDragged", at = @At("HEAD"), cancellable = true)
    private void qim$mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY, CallbackInfoReturnable<Boolean> cir) {
        this.qim$currentMouseX = mouseX;
        this.qim$currentMouseY = mouseY;

        // The button check means a left drag never moves the box. Once the threshold is crossed,
        // qim$isBoxSelecting stays set until release even if the mouse comes back near the start.
        if (this.qim$isBoxSelectCandidate && button == 1) {
            this.qim$boxCurrentX = mouseX;
            this.qim$boxCurrentY = mouseY;
            if (!this.qim$isBoxSelecting && this.qim$isDragThresholdReached(this.qim$boxStartX, this.qim$boxStartY, mouseX, mouseY)) {
                this.qim$isBoxSelecting = true;
            }
            cir.setReturnValue(true);
            return;
        }

        // Drag events are consumed while armed even below the threshold, so vanilla drag-splitting
        // does not act on the selected slot.
        if ((this.qim$isMoveDragCandidate || this.qim$isMoveDragging) && button == 0) {
            if (!this.qim$isMoveDragging && this.qim$isDragThresholdReached(this.qim$moveStartX, this.qim$moveStartY, mouseX, mouseY)) {
                this.qim$isMoveDragging = true;
            }
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "mouseReleased", at = @At("HEAD"), cancellable = true)
    private void qim$mouseReleased(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        this.qim$currentMouseX = mouseX;
        this.qim$currentMouseY = mouseY;

        if (button == 1 && this.qim$isBoxSelectCandidate) {
            this.qim$boxCurrentX = mouseX;
            this.qim$boxCurrentY = mouseY;
            // The box is applied only at release, so the selection does not change while the
            // rectangle is being drawn.
            if (this.qim$isBoxSelecting) {
                this.qim$selectByRectangle();
            } else {
                // No drag happened, so pass the click on as a normal right click
                this.qim$replayPickupClick(this.qim$boxCandidateSlotId, 1);
            }
            // Only the box state is reset. The selection itself is kept so it can then be dragged.
            this.qim$resetBoxSelectionState();
            cir.setReturnValue(true);
            return;
        }

        if (button == 0 && (this.qim$isMoveDragCandidate || this.qim$isMoveDragging)) {
            if (this.qim$isMoveDragging) {
                this.qim$moveSelectedItems();
            } else {
                // A left press on a selected slot that never dragged is sent on as a plain left
                // click, or a quick move when shift is held.
                this.qim$replayPickupClick(this.qim$moveCandidateSlotId, 0);
            }
            this.qim$resetMoveDragState();
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void qim$keyPressed(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        if (QuickInvMoveClient.isClearSelectionPressed(keyCode, scanCode)) {
            this.qim$clearState();
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "removed", at = @At("HEAD"))
    private void qim$removed(CallbackInfo ci) {
        this.qim$clearState();
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void qim$render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        this.qim$currentMouseX = mouseX;
        this.qim$currentMouseY = mouseY;
        // Invalid ids are pruned before drawing, so stale highlights and counts never show.
        this.qim$cleanupSelection();
        this.qim$renderSelectedSlots(guiGraphics);
        this.qim$renderSelectionCounter(guiGraphics);
        if (this.qim$isBoxSelecting) {
            this.qim$renderSelectBox(guiGraphics);
        }
        if (this.qim$isMoveDragging) {
            this.qim$renderDragPreview(guiGraphics);
        }
    }

    @Unique
    private void qim$renderSelectedSlots(GuiGraphics guiGraphics) {
        for (Integer slotId : this.qim$selectedSlotIds) {
            Slot slot = this.qim$getSlot(slotId);
            if (slot == null) {
                continue;
            }
            int x = this.f_97735_ + slot.f_40220_;
            int y = this.f_97736_ + slot.f_40221_;
            guiGraphics.m_280509_(x, y, x + 16, y + 16, 0x553D8BFF);
            guiGraphics.m_280509_(x, y, x + 16, y + 1, 0xFF74B2FF);
            guiGraphics.m_280509_(x, y + 15, x + 16, y + 16, 0xFF74B2FF);
            guiGraphics.m_280509_(x, y, x + 1, y + 16, 0xFF74B2FF);
            guiGraphics.m_280509_(x + 15, y, x + 16, y + 16, 0xFF74B2FF);
        }
    }

    @Unique
    private void qim$renderSelectionCounter(GuiGraphics guiGraphics) {
        if (this.qim$selectedSlotIds.isEmpty()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91062_ == null) {
            return;
        }

        Component selectedText = Component.m_237110_("text.quickinvmove.selected_count", this.qim$selectedSlotIds.size());
        int lineHeight = 9;
        int hudWidth = minecraft.f_91062_.m_92852_(selectedText);
        // The text is right-aligned 6 pixels inside the panel's right edge. For example, a left
        // edge of 100, a width of 176 and a text width of 50 give hudX = 100 + 176 - 50 - 6 = 220.
        int hudX = this.f_97735_ + this.f_97726_ - hudWidth - 6;
        int hudY = this.f_97736_ + 6;

        // Move the counter below the screen title if they would overlap
        Component title = ((Screen) ((Object) this)).m_96636_();
        int titleX = this.f_97735_ + this.f_97728_;
        int titleY = this.f_97736_ + this.f_97729_;
        int titleWidth = minecraft.f_91062_.m_92852_(title);
        // If the counter's box overlaps the title's box, the counter moves to 2 pixels below the
        // title line. Boxes that only touch at an edge do not count as overlapping.
        if (this.qim$rectsOverlap(hudX, hudY, hudX + hudWidth, hudY + lineHeight, titleX, titleY, titleX + titleWidth, titleY + lineHeight)) {
            hudY = titleY + lineHeight + 2;
        }

        guiGraphics.m_280614_(minecraft.f_91062_, selectedText, hudX, hudY, 0xFFFFFF, true);
    }

    @Unique
    private void qim$renderSelectBox(GuiGraphics guiGraphics) {
        int minX = (int) Math.min(this.qim$boxStartX, this.qim$boxCurrentX);
        int minY = (int) Math.min(this.qim$boxStartY, this.qim$boxCurrentY);
        int maxX = (int) Math.max(this.qim$boxStartX, this.qim$boxCurrentX);
        int maxY = (int) Math.max(this.qim$boxStartY, this.qim$boxCurrentY);
        // The +1 makes the max row and column part of the box, so a drag from 10 to 20 covers 11
        // pixels. Each edge is one pixel wide.
        guiGraphics.m_280509_(minX, minY, maxX + 1, maxY + 1, 0x223D8BFF);
        guiGraphics.m_280509_(minX, minY, maxX + 1, minY + 1, 0xFF74B2FF);
        guiGraphics.m_280509_(minX, maxY, maxX + 1, maxY + 1, 0xFF74B2FF);
        guiGraphics.m_280509_(minX, minY, minX + 1, maxY + 1, 0xFF74B2FF);
        guiGraphics.m_280509_(maxX, minY, maxX + 1, maxY + 1, 0xFF74B2FF);
    }

    @Unique
    private void qim$renderDragPreview(GuiGraphics guiGraphics) {
        // At most four stacks are drawn, each 8 pixels further right and down. With 6 stacks, four
        // are drawn and "+2" appears at offset 32, where a fifth item would sit.
        int displayCount = Math.min(this.qim$previewStacks.size(), 4);
        int baseX = (int) this.qim$currentMouseX + 10;
        int baseY = (int) this.qim$currentMouseY + 8;
        for (int i = 0; i < displayCount; i++) {
            ItemStack stack = this.qim$previewStacks.get(i);
            guiGraphics.m_280203_(stack, baseX + i * 8, baseY + i * 8);
        }

        if (this.qim$previewStacks.size() > displayCount) {
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft.f_91062_ != null) {
                Component extra = Component.m_237113_("+" + (this.qim$previewStacks.size() - displayCount));
                guiGraphics.m_280614_(minecraft.f_91062_, extra, baseX + displayCount * 8, baseY + displayCount * 8, 0xFFFFFF, true);
            }
        }
    }

    @Unique
    private void qim$selectByRectangle() {
        if (this.qim$boxSelectionMode == BoxSelectMode.REPLACE) {
            this.qim$selectedSlotIds.clear();
        }

        double minX = Math.min(this.qim$boxStartX, this.qim$boxCurrentX);
        double minY = Math.min(this.qim$boxStartY, this.qim$boxCurrentY);
        double maxX = Math.max(this.qim$boxStartX, this.qim$boxCurrentX);
        double maxY = Math.max(this.qim$boxStartY, this.qim$boxCurrentY);

        // A slot is selected when its centre, 8 pixels into the 16-pixel slot, lies inside the box
        // with inclusive bounds. For example, a slot at (8, 18) in a panel at (100, 50) has its
        // centre at (116, 76).
        for (int slotId = 0; slotId < this.f_97732_.f_38839_.size(); slotId++) {
            Slot slot = this.qim$getSlot(slotId);
            if (!this.qim$canSelectSlot(slot)) {
                continue;
            }
            int centerX = this.f_97735_ + slot.f_40220_ + 8;
            int centerY = this.f_97736_ + slot.f_40221_ + 8;
            if (centerX >= minX && centerX <= maxX && centerY >= minY && centerY <= maxY) {
                this.qim$selectedSlotIds.add(slotId);
            }
        }
    }

    @Unique
    private void qim$moveSelectedItems() {
        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;
        if (player == null || minecraft.f_91072_ == null) {
            return;
        }
        if (!this.f_97732_.m_142621_().m_41619_()) {
            return;
        }

        List<Integer> sourceSlotIds = this.qim$collectSourceSlotIds();
        // If nothing on the drag's side is still movable, the whole selection is dropped rather
        // than left in place.
        if (sourceSlotIds.isEmpty()) {
            this.qim$clearState();
            return;
        }

        if (this.qim$dragSourcePlayerInventory) {
            // Player-side stacks use the menu's own quick-move, one click per source slot in
            // selection order, so the menu decides where each one lands.
            for (Integer slotId : sourceSlotIds) {
                minecraft.f_91072_.m_171799_(this.f_97732_.f_38840_, slotId, 0, ClickType.QUICK_MOVE, player);
            }
            // Anything left on the cursor goes back to the source slots, otherwise it is dropped
            if (!this.f_97732_.m_142621_().m_41619_() && !this.qim$tryReturnCarriedToSource(sourceSlotIds, minecraft, player)) {
                minecraft.f_91072_.m_171799_(this.f_97732_.f_38840_, -999, 1, ClickType.THROW, player);
            }
        } else {
            this.qim$moveFromContainerToPlayer(sourceSlotIds, minecraft, player);
        }

        // The selection is cleared after every completed move, whichever direction it went.
        this.qim$clearState();
    }

    @Unique
    private List<Integer> qim$collectSourceSlotIds() {
        List<Integer> sourceSlotIds = new ArrayList<>();
        for (Integer slotId : this.qim$selectedSlotIds) {
            Slot slot = this.qim$getSlot(slotId);
            if (!this.qim$canMoveSlot(slot) || this.qim$isPlayerInventorySlot(slot) != this.qim$dragSourcePlayerInventory) {
                continue;
            }
            sourceSlotIds.add(slotId);
        }
        return sourceSlotIds;
    }

    @Unique
    private void qim$moveFromContainerToPlayer(List<Integer> sourceSlotIds, Minecraft minecraft, Player player) {
        List<Integer> targetSlotIds = this.qim$collectPlayerStorageSlots();
        for (Integer sourceSlotId : sourceSlotIds) {
            this.qim$moveContainerSlotToPlayer(sourceSlotId, targetSlotIds, minecraft, player);
        }
        // A final guard: anything still carried after all sources is thrown with the -999
        // outside-click id.
        if (!this.f_97732_.m_142621_().m_41619_()) {
            minecraft.f_91072_.m_171799_(this.f_97732_.f_38840_, -999, 1, ClickType.THROW, player);
        }
    }

    /**
     * Picks up the whole source stack. An empty slot, or a pickup that leaves the cursor empty,
     * ends the step. The first pass only tops up matching stacks, the second fills empty slots.
     * Any remainder goes back to the source slot, or is thrown if it cannot, so the next source
     * starts with an empty cursor.
     */
    @Unique
    private void qim$moveContainerSlotToPlayer(int sourceSlotId, List<Integer> targetSlotIds, Minecraft minecraft, Player player) {
        Slot sourceSlot = this.qim$getSlot(sourceSlotId);
        // Checks m_6657_() first, so a source that fails it costs no click at all.
        if (sourceSlot == null || !sourceSlot.m_6657_()) {
            return;
        }
        minecraft.f_91072_.m_171799_(this.f_97732_.f_38840_, sourceSlotId, 0, ClickType.PICKUP, player);
        if (this.f_97732_.m_142621_().m_41619_()) {
            return;
        }

        // First top up matching stacks, then fill empty slots
        this.qim$placeCarriedIntoPlayerSlots(targetSlotIds, minecraft, player, true);
        this.qim$placeCarriedIntoPlayerSlots(targetSlotIds, minecraft, player, false);
        if (!this.f_97732_.m_142621_().m_41619_() && !this.qim$tryReturnCarriedToSource(List.of(sourceSlotId), minecraft, player)) {
            minecraft.f_91072_.m_171799_(this.f_97732_.f_38840_, -999, 1, ClickType.THROW, player);
        }
    }

    @Unique
    private void qim$placeCarriedIntoPlayerSlots(List<Integer> targetSlotIds, Minecraft minecraft, Player player, boolean mergeOnly) {
        for (Integer targetSlotId : targetSlotIds) {
            ItemStack carried = this.f_97732_.m_142621_();
            if (carried.m_41619_()) {
                return;
            }
            Slot targetSlot = this.qim$getSlot(targetSlotId);
            if (this.qim$canPlaceCarriedInPlayerSlot(targetSlot, carried, mergeOnly)) {
                minecraft.f_91072_.m_171799_(this.f_97732_.f_38840_, targetSlotId, 0, ClickType.PICKUP, player);
            }
        }
    }

    @Unique
    private boolean qim$canPlaceCarriedInPlayerSlot(@Nullable Slot targetSlot, ItemStack carried, boolean mergeOnly) {
        if (targetSlot == null || !this.qim$isPlayerInventorySlot(targetSlot) || !targetSlot.m_5857_(carried)) {
            return false;
        }
        ItemStack targetStack = targetSlot.m_7993_();
        if (mergeOnly) {
            if (targetStack.m_41619_() || !ItemStack.m_150942_(targetStack, carried)) {
                return false;
            }
            // The cap is the smaller of the slot limit and the carried item's limit. For example,
            // with limits 64 and 16, a target holding 16 is refused and one holding 10 is
            // accepted.
            int maxCount = Math.min(targetSlot.m_6641_(), carried.m_41741_());
            return targetStack.m_41613_() < maxCount;
        }
        return targetStack.m_41619_();
    }

    // Player slots in menu order: main inventory first, then the hotbar
    @Unique
    private List<Integer> qim$collectPlayerStorageSlots() {
        // Sorted by player inventory index: 9 to 35 fill first, then 0 to 8. Any other index is
        // not used as a target.
        List<Integer> backpackSlots = new ArrayList<>();
        List<Integer> hotbarSlots = new ArrayList<>();
        for (int slotId = 0; slotId < this.f_97732_.f_38839_.size(); slotId++) {
            Slot slot = this.qim$getSlot(slotId);
            if (slot == null || !this.qim$isPlayerInventorySlot(slot)) {
                continue;
            }
            int playerSlotIndex = slot.m_150661_();
            if (playerSlotIndex >= 9 && playerSlotIndex <= 35) {
                backpackSlots.add(slotId);
            } else if (playerSlotIndex >= 0 && playerSlotIndex <= 8) {
                hotbarSlots.add(slotId);
            }
        }
        // Appending the hotbar after the main inventory gives the fill order that both passes rely
        // on.
        backpackSlots.addAll(hotbarSlots);
        return backpackSlots;
    }

    @Unique
    private boolean qim$tryReturnCarriedToSource(List<Integer> sourceSlotIds, Minecraft minecraft, Player player) {
        for (Integer slotId : sourceSlotIds) {
            ItemStack carried = this.f_97732_.m_142621_();
            if (carried.m_41619_()) {
                return true;
            }
            Slot slot = this.qim$getSlot(slotId);
            if (slot == null || !slot.m_5857_(carried)) {
                continue;
            }

            ItemStack existing = slot.m_7993_();
            // An empty slot always qualifies here. An occupied one must match and sit below its
            // own m_41741_() limit.
            if (!existing.m_41619_() && (!ItemStack.m_150942_(existing, carried) || existing.m_41613_() >= existing.m_41741_())) {
                continue;
            }

            minecraft.f_91072_.m_171799_(this.f_97732_.f_38840_, slotId, 0, ClickType.PICKUP, player);
        }
        return this.f_97732_.m_142621_().m_41619_();
    }

    @Unique
    private List<ItemStack> qim$collectPreviewStacks(boolean playerInventorySide) {
        List<ItemStack> stacks = new ArrayList<>();
        for (Integer slotId : this.qim$selectedSlotIds) {
            Slot slot = this.qim$getSlot(slotId);
            if (!this.qim$canMoveSlot(slot) || this.qim$isPlayerInventorySlot(slot) != playerInventorySide) {
                continue;
            }
            stacks.add(slot.m_7993_().m_41777_());
        }
        return stacks;
    }

    @Unique
    private void qim$toggleSelection(Slot slot) {
        int slotId = this.qim$slotId(slot);
        // A slot that is not in the menu's slot list gives -1 and is ignored.
        if (slotId < 0) {
            return;
        }
        if (this.qim$selectedSlotIds.contains(slotId)) {
            // Set has no remove(int) overload, so this boxes slotId and removes the value rather
            // than a position.
            this.qim$selectedSlotIds.remove(slotId);
        } else {
            this.qim$selectedSlotIds.add(slotId);
        }
    }

    @Unique
    private void qim$cleanupSelection() {
        Iterator<Integer> iterator = this.qim$selectedSlotIds.iterator();
        while (iterator.hasNext()) {
            int slotId = iterator.next();
            Slot slot = this.qim$getSlot(slotId);
            if (!this.qim$canMoveSlot(slot)) {
                iterator.remove();
            }
        }
    }

    /**
     * The button 1 replay may pass -999, which sends the click as one outside the container. A
     * button 0 replay with shift held is a quick move, as a normal shift-click is.
     */
    @Unique
    private void qim$replayPickupClick(int slotId, int button) {
        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;
        if (player == null || minecraft.f_91072_ == null) {
            return;
        }
        // Only a left-button replay can become QUICK_MOVE. A right-button replay is always PICKUP
        // with button 1.
        ClickType clickType = button == 0 && Screen.m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP;
        minecraft.f_91072_.m_171799_(this.f_97732_.f_38840_, slotId, button, clickType, player);
    }

    @Unique
    private void qim$resetBoxSelectionState() {
        this.qim$isBoxSelectCandidate = false;
        this.qim$isBoxSelecting = false;
        this.qim$boxCandidateSlotId = -999;
    }

    @Unique
    private void qim$resetMoveDragState() {
        this.qim$isMoveDragCandidate = false;
        this.qim$isMoveDragging = false;
        this.qim$moveCandidateSlotId = -999;
        this.qim$previewStacks.clear();
    }

    @Unique
    private void qim$clearState() {
        // Full reset: the selection, the box mode and both gesture state machines.
        this.qim$selectedSlotIds.clear();
        this.qim$boxSelectionMode = BoxSelectMode.REPLACE;
        this.qim$resetBoxSelectionState();
        this.qim$resetMoveDragState();
    }

    @Unique
    private boolean qim$canMoveSlot(@Nullable Slot slot) {
        if (!this.qim$canSelectSlot(slot)) {
            return false;
        }

        return this.qim$slotId(slot) >= 0;
    }

    @Unique
    private boolean qim$canSelectSlot(@Nullable Slot slot) {
        if (slot == null) {
            return false;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;
        return SlotSelectionRules.canSelect(slot, player, this.qim$isPlayerInventorySlot(slot));
    }

    @Unique
    private boolean qim$isPlayerInventorySlot(Slot slot) {
        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;
        return player != null && slot.f_40218_ == player.m_150109_();
    }

    @Unique
    private int qim$slotIdOrOutside(@Nullable Slot slot) {
        int slotId = this.qim$slotId(slot);
        return slotId >= 0 ? slotId : -999;
    }

    @Unique
    private int qim$slotId(@Nullable Slot slot) {
        if (slot == null) {
            return -1;
        }
        return this.f_97732_.f_38839_.indexOf(slot);
    }

    @Unique
    @Nullable
    private Slot qim$getSlot(int slotId) {
        if (slotId < 0 || slotId >= this.f_97732_.f_38839_.size()) {
            return null;
        }
        return this.f_97732_.f_38839_.get(slotId);
    }

    @Unique
    private boolean qim$rectsOverlap(int ax1, int ay1, int ax2, int ay2, int bx1, int by1, int bx2, int by2) {
        return ax1 < bx2 && ax2 > bx1 && ay1 < by2 && ay2 > by1;
    }

    @Unique
    private boolean qim$isDragThresholdReached(double startX, double startY, double endX, double endY) {
        double delta = Math.abs(endX - startX) + Math.abs(endY - startY);
        return delta > 4;
    }

    // Holding shift inverts the configured default box selection mode
    @Unique
    private BoxSelectMode qim$resolveBoxSelectMode() {
        boolean defaultAdd = QuickInvMoveClientConfig.defaultBoxSelectAdd();
        // When Screen.m_96638_() is true the configured default flips. A default of add becomes
        // REPLACE, and a default of replace becomes ADD.
        boolean shiftInvert = Screen.m_96638_();
        boolean useAdd = shiftInvert ? !defaultAdd : defaultAdd;
        return useAdd ? BoxSelectMode.ADD : BoxSelectMode.REPLACE;
    }
}
