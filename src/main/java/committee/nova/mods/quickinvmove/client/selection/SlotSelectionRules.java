/*
 * Decides on the client whether a container slot may join a selection. canSelect checks basic slot
 * and player conditions, lets player-inventory slots through, then rejects slots whose class
 * matches the output-slot rules. That output test checks full class names, then simple names, then
 * lowercased name keywords, merging built-in sets with config lists at each stage.
 */
package committee.nova.mods.quickinvmove.client.selection;

import committee.nova.mods.quickinvmove.client.config.QuickInvMoveClientConfig;

import java.util.Locale;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;

public final class SlotSelectionRules {
    private static final Set<String> BLOCKED_SLOT_CLASS_NAMES = Set.of(
            "net.minecraft.world.inventory.ResultSlot",
            "net.minecraft.world.inventory.FurnaceResultSlot",
            "net.minecraft.world.inventory.MerchantResultSlot"
    );
    private static final Set<String> BLOCKED_SLOT_SIMPLE_NAMES = Set.of(
            "ResultSlot",
            "FurnaceResultSlot",
            "MerchantResultSlot",
            "StonecutterResultSlot",
            "SmithingResultSlot",
            "GrindstoneResultSlot",
            "AnvilResultSlot",
            "TakeOnlySlot"
    );
    private static final Set<String> BLOCKED_SLOT_NAME_KEYWORDS = Set.of(
            "result",
            "output",
            "takeonly"
    );
    /**
     * An exact match here ends the test with false, so config keywords can never block plain Slot
     * or SlotItemHandler.
     */
    private static final Set<String> ALLOWED_SLOT_SIMPLE_NAMES = Set.of(
            "Slot",
            "SlotItemHandler"
    );

    private SlotSelectionRules() {
    }

    /**
     * Returns false for a null slot or player, or when m_6657_() or m_8010_(player) is false; the
     * later steps run only after both pass.
     */
    public static boolean canSelect(@Nullable Slot slot, @Nullable Player player, boolean playerInventorySlot) {
        if (slot == null || player == null || !slot.m_6657_() || !slot.m_8010_(player)) {
            return false;
        }

        // Slots flagged as the player's own inventory skip both the output test and the final item
        // check.
        if (playerInventorySlot) {
            return true;
        }

        if (isLikelyOutputSlot(slot)) {
            return false;
        }

        // Last gate: m_5857_ must accept the item the slot currently holds, as returned by
        // m_7993_().
        return slot.m_5857_(slot.m_7993_());
    }

    /**
     * The order sets precedence: a blocked full name beats an allowed one, which beats any
     * simple-name rule, and an allowed simple name beats keywords. For example, a class named
     * CustomOutputSlot with empty config lists becomes customoutputslot, which contains output, so
     * the method returns true.
     */
    public static boolean isLikelyOutputSlot(Slot slot) {
        final String fullName = slot.getClass().getName();
        if (matchesExact(fullName, BLOCKED_SLOT_CLASS_NAMES, QuickInvMoveClientConfig.extraBlockedSlotClassNames())) {
            return true;
        }
        if (matchesExact(fullName, QuickInvMoveClientConfig.extraAllowedSlotClassNames())) {
            return false;
        }

        final String simpleName = slot.getClass().getSimpleName();
        if (matchesExact(simpleName, BLOCKED_SLOT_SIMPLE_NAMES, QuickInvMoveClientConfig.extraBlockedSlotSimpleNames())) {
            return true;
        }
        if (matchesExact(simpleName, ALLOWED_SLOT_SIMPLE_NAMES, QuickInvMoveClientConfig.extraAllowedSlotSimpleNames())) {
            return false;
        }

        final String lowerName = simpleName.toLowerCase(Locale.ROOT);
        return containsKeyword(lowerName, BLOCKED_SLOT_NAME_KEYWORDS)
                || containsKeyword(lowerName, QuickInvMoveClientConfig.extraBlockedSlotNameKeywords());
    }

    private static boolean matchesExact(String value, Set<String> primary) {
        return primary.contains(value);
    }

    private static boolean matchesExact(String value, Set<String> primary, Set<String> secondary) {
        return primary.contains(value) || secondary.contains(value);
    }

    private static boolean containsKeyword(String lowerName, Set<String> keywords) {
        for (String keyword : keywords) {
            if (lowerName.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
