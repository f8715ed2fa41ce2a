/*
 * Checks which slots the selection rules accept, and how the client config's slot lists change
 * that. `config` writes a TOML file into a temporary game directory and constructs the mod, so
 * every check after it sees those values. Test slots are nested subclasses of `Slot` whose simple
 * names bring in the built-in output-name rules. Each slot is built on a one-item container,
 * because an empty slot is refused.
 */
package committee.nova.mods.quickinvmove;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import committee.nova.mods.quickinvmove.client.config.QuickInvMoveClientConfig;
import committee.nova.mods.quickinvmove.client.selection.SlotSelectionRules;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoadingContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SlotSelectionRulesTest {
    /**
     * A single shared player is enough, since these checks only need a non-null one.
     */
    private static final Player PLAYER = new Player();

    @TempDir
    Path gameDir;

    static class FurnaceResultSlot extends Slot {
        FurnaceResultSlot(Container container) {
            super(container, 0, 0, 0);
        }
    }

    /**
     * Extends `FurnaceResultSlot` but has its own simple name, so the tests can tell name rules
     * apart from inheritance.
     */
    static class CraftingOutputSlot extends FurnaceResultSlot {
        CraftingOutputSlot(Container container) {
            super(container);
        }
    }

    static class FuelSlot extends FurnaceResultSlot {
        FuelSlot(Container container) {
            super(container);
        }
    }

    /** Loads the client config from this text the way the mod registers it. */
    private void config(String toml) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/quickinvmove-client.toml"), toml);
        // Set before the constructor runs, which is when this test's config gets loaded from the
        // file just written.
        ModLoadingContext.set(QuickInvMoveMod.MOD_ID, gameDir);
        new QuickInvMoveMod();
    }

    private static Container filled() {
        Container container = new Container(1);
        container.setItem(0, new ItemStack("stone", 1));
        return container;
    }

    @Test
    void outputSlotsAreSkippedOnTheContainerSideOnly() throws Exception {
        // An empty file leaves every list at its default, so only the built-in rules apply.
        config("");
        assertTrue(SlotSelectionRules.canSelect(new Slot(filled(), 0, 0, 0), PLAYER, false));
        assertFalse(SlotSelectionRules.canSelect(new FurnaceResultSlot(filled()), PLAYER, false));
        // The last argument alone flips the result for the same output-named slot: false refuses
        // it, true accepts it.
        assertTrue(SlotSelectionRules.canSelect(new FurnaceResultSlot(filled()), PLAYER, true));
        // Keywords match as substrings of the lowercased simple name.
        assertFalse(SlotSelectionRules.canSelect(new CraftingOutputSlot(filled()), PLAYER, false));
        assertFalse(SlotSelectionRules.canSelect(new Slot(new Container(1), 0, 0, 0), PLAYER, true));
        assertFalse(SlotSelectionRules.canSelect(null, PLAYER, true));
        assertFalse(SlotSelectionRules.canSelect(new Slot(filled(), 0, 0, 0), null, true));
    }

    @Test
    void configListsApplyInTheDocumentedOrder() throws Exception {
        // `getName` gives the binary name of the nested class, with its `$` separator, which is
        // the form the class-name lists are matched against here.
        String fuel = FuelSlot.class.getName();
        config("extraBlockedSlotClassNames = [\"" + fuel + "\"]\n"
                + "extraAllowedSlotClassNames = [\"" + fuel + "\", \"" + FurnaceResultSlot.class.getName() + "\"]\n"
                + "extraBlockedSlotSimpleNames = [\"CraftingOutputSlot\"]\n"
                + "extraAllowedSlotSimpleNames = [\"CraftingOutputSlot\", \"Slot\"]\n");
        // A blocked full name beats an allowed one, which beats the built-in simple names.
        assertTrue(SlotSelectionRules.isLikelyOutputSlot(new FuelSlot(filled())));
        assertFalse(SlotSelectionRules.isLikelyOutputSlot(new FurnaceResultSlot(filled())));
        // A blocked simple name beats an allowed one.
        assertTrue(SlotSelectionRules.isLikelyOutputSlot(new CraftingOutputSlot(filled())));

        // Rewriting the file and constructing the mod again replaces every list, so the blocked
        // lists from the previous config no longer apply.
        config("extraAllowedSlotSimpleNames = [\"CraftingOutputSlot\"]\nextraBlockedSlotNameKeywords = [\" Fuel \"]\n");
        // An allowed simple name stops the keyword scan; a config keyword is matched trimmed and lowercased.
        assertFalse(SlotSelectionRules.isLikelyOutputSlot(new CraftingOutputSlot(filled())));
        assertTrue(SlotSelectionRules.isLikelyOutputSlot(new FuelSlot(filled())));
    }

    @Test
    void configValuesAreTrimmedLowercasedAndCollapsed() throws Exception {
        // "FUEL" lowercases to an existing keyword and is dropped, keeping first-seen order. "A "
        // trims to "A", but simple names keep their case.
        config("extraBlockedSlotNameKeywords = [\" Fuel \", \"ash\", \"FUEL\"]\nextraBlockedSlotSimpleNames = [\"A \", \"A\"]\n");
        assertEquals(List.of("fuel", "ash"), List.copyOf(QuickInvMoveClientConfig.extraBlockedSlotNameKeywords()));
        assertEquals(List.of("A"), List.copyOf(QuickInvMoveClientConfig.extraBlockedSlotSimpleNames()));
    }
}
