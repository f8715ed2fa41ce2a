package committee.nova.mods.quickinvmove;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.boot.Launcher;

/** Each job played through the stand-in game with the real mixin applied, as the start command does. */
class GameTest {
    /**
     * JUnit gives each test method its own directory, so a config file written in one test never
     * reaches another.
     */
    @TempDir
    Path gameDir;

    /**
     * Each call builds a new game, so a selection or held stack never carries over between calls;
     * only files in `gameDir` persist.
     */
    private String play(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] in = String.join("\n", lines).getBytes(StandardCharsets.UTF_8);
        Launcher.run(gameDir.toString(), new ByteArrayInputStream(in), new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }

    /** The window position of a menu slot's centre: chest 0-26, main inventory 27-53, hotbar 54-62. */
    private static String at(int slot) {
        // The y offset adds 12 past the three chest rows and 4 more before the hotbar, matching
        // the gaps in the chest layout; e.g. slot 27 is row 3, giving x 141 and y 63 + 54 + 12 =
        // 129.
        int row = slot / 9;
        return (141 + slot % 9 * 18) + " " + (63 + row * 18 + (row >= 3 ? 12 : 0) + (row >= 6 ? 4 : 0));
    }

    private static String ctrlClick(int slot) {
        return "press 0 " + at(slot) + " ctrl\nrelease 0 " + at(slot);
    }

    private static String drag(int button, int from, int to) {
        // Only one drag event is sent, at the target, so the mouse jumps straight from the start
        // slot to the end slot.
        return "press " + button + " " + at(from) + "\ndrag " + button + " " + at(to) + "\nrelease " + button + " " + at(to);
    }

    private static long highlighted(String output) {
        // Counts lines ending in the selected-slot colour; the box fill uses `#223D8BFF` and so is
        // not counted.
        return output.lines().filter(line -> line.endsWith("#553D8BFF")).count();
    }

    @Test
    void configIsWrittenThenReadAndItsValuesApply() throws Exception {
        // An empty script still loads the mods, which writes the default config for the checks
        // below.
        play();
        String written = Files.readString(gameDir.resolve("config/quickinvmove-client.toml"));
        assertTrue(written.contains("#Default box-select mode. false=replace, true=add\ndefaultBoxSelectAdd = false"));
        for (String key : List.of("extraBlockedSlotClassNames", "extraBlockedSlotSimpleNames", "extraAllowedSlotClassNames",
                "extraAllowedSlotSimpleNames", "extraBlockedSlotNameKeywords")) {
            assertTrue(written.contains(key + " = []"), key);
        }

        Files.writeString(gameDir.resolve("config/quickinvmove-client.toml"),
                "defaultBoxSelectAdd = true\nextraBlockedSlotSimpleNames = [\"Slot\"]\n");
        // Slot 29 is empty and so not selectable, which is why the right-drag box over 28 and 29
        // adds only 28.
        String[] session = {"open", "give 0 stone 10", "give 27 dirt 5", "give 28 dirt 3", ctrlClick(0), ctrlClick(27),
            drag(1, 28, 29), "render 0 0", "show"};
        String output = play(session);
        // The blocked chest slot got a normal click; the box added slot 28 to slot 27.
        assertTrue(output.contains("cursor stone x10"));
        assertTrue(output.contains("text \"Selected: 2\""));

        // A blank entry fails validation, so the list falls back to its default and the chest slot is selectable.
        Files.writeString(gameDir.resolve("config/quickinvmove-client.toml"), "extraBlockedSlotSimpleNames = [\"Slot\", \" \"]\n");
        assertTrue(play(session).contains("cursor empty"));
    }

    @Test
    void clearSelectionKeyIsRegistered() throws Exception {
        // Code 79 is the key that the clear-selection test presses.
        assertTrue(play().contains("key key.quickinvmove.clear_selection \"Clear Selection\" category \"Quick Inventory Move\" code 79"));
    }

    @Test
    void ctrlClickTogglesASlot() throws Exception {
        // The second ctrl-click unselects slot 0, so only the first render draws a highlight; the
        // 16 px fill spans 133-149 by 55-71 around slot 0's centre (141,63).
        String output = play("open", "give 0 stone 10", ctrlClick(0), "render 0 0", ctrlClick(0), "render 0 0", "show");
        assertEquals(1, highlighted(output));
        assertTrue(output.contains("fill 133 55 149 71 #553D8BFF"));
        assertTrue(output.contains("slot 0 (141,63) stone x10\ncursor empty"));
    }

    @Test
    void boxSelectReplacesOrWithShiftAddsAndAPlainRightClickTakesHalf() throws Exception {
        // Box one covers slots 0 and 1 (2); the shift box from slot 2 catches only slot 2 and adds
        // it (3); the same box without shift replaces (1). A plain right click on 7 stone then
        // takes (7 + 1) / 2 = 4 and leaves 3.
        String output = play("open", "give 0 stone 10", "give 1 stone 20", "give 2 stone 7",
                "press 1 135 57", "drag 1 160 70", "release 1 160 70", "render 0 0",
                "press 1 " + at(2) + " shift", "drag 1 165 70", "release 1 165 70", "render 0 0",
                "press 1 " + at(2), "drag 1 165 70", "release 1 165 70", "render 0 0",
                "press 1 " + at(2), "release 1 " + at(2), "show");
        assertEquals(List.of("text \"Selected: 2\" 229 43", "text \"Selected: 3\" 229 43", "text \"Selected: 1\" 229 43"),
                output.lines().filter(line -> line.startsWith("text")).toList());
        assertTrue(output.contains("slot 2 (177,63) stone x3\ncursor stone x4"));
    }

    @Test
    void dragMovesTheSelectionToTheOtherSideAndAPlainLeftClickStaysNormal() throws Exception {
        // 10 + 20 + 60 = 90 stone: slot 27 is topped to 64 first, and 26 fills slot 28. Moving
        // back gives chest slots 64 and 26, and a plain click then picks up all 64.
        String output = play("open", "give 0 stone 10", "give 1 stone 20", "give 27 stone 60", ctrlClick(0), ctrlClick(1),
                drag(0, 0, 1), "show", ctrlClick(27), ctrlClick(28), drag(0, 27, 29), "show",
                ctrlClick(0), "press 0 " + at(0), "release 0 " + at(0), "show");
        // Equal stacks are topped up first, then empty main inventory slots are filled.
        assertTrue(output.contains("slot 27 (141,129) stone x64\nslot 28 (159,129) stone x26\ncursor empty\n"
                + "slot 0 (141,63) stone x64\nslot 1 (159,63) stone x26\ncursor empty\n"
                + "slot 1 (159,63) stone x26\ncursor stone x64\n"));
    }

    @Test
    void clearKeyEmptiesTheSelectionAndOtherKeysDoNot() throws Exception {
        // After key 80 one highlight is still drawn; after key 79 none is.
        String output = play("open", "give 0 stone 10", ctrlClick(0), "key 80", "render 0 0", "key 79", "render 0 0");
        assertEquals(1, highlighted(output));
    }

    @Test
    void closingForgetsTheSelectionAndTheDrag() throws Exception {
        // Reopening with the same title reuses the same screen object, so the selection and the
        // pending press are gone only because closing cleared them.
        String output = play("open", "give 0 stone 10", ctrlClick(0), "press 0 " + at(0), "close", "open",
                "release 0 " + at(0), "render 0 0", "show");
        assertEquals(0, highlighted(output));
        assertTrue(output.contains("slot 0 (141,63) stone x10\ncursor empty"));
    }

    @Test
    void overlaysShowTheCounterTheBoxAndTheDragPreview() throws Exception {
        List<String> session = new ArrayList<>(List.of("open A chest with a very long title"));
        for (int slot = 0; slot < 6; slot++) {
            session.add("give " + slot + " stone " + (slot + 1));
            session.add(ctrlClick(slot));
        }
        // Six stacks are shown as the first four at the cursor plus 10,8, each 8 px further on,
        // then "+2" for the rest. The right-button box is filled up to one past the mouse, 161 71
        // for 160 70.
        session.addAll(List.of("render 0 0", "press 0 " + at(0), "drag 0 200 100", "render 200 100", "release 0 200 100",
                "press 1 135 57", "drag 1 160 70", "render 160 70"));
        String output = play(session.toArray(String[]::new));
        // The counter moves below the long title: 37 + 6 + 9 + 2.
        assertTrue(output.contains("text \"Selected: 6\" 229 54"));
        assertTrue(output.contains("item stone 1 210 108\nitem stone 2 218 116\nitem stone 3 226 124\nitem stone 4 234 132\n"
                + "text \"+2\" 242 140"));
        assertTrue(output.contains("fill 135 57 161 71 #223D8BFF"));
    }

    @Test
    void aMoveTakesOnlyTheStartingSideNotWhileTheCursorHoldsAStackAndReturnsWhatFitsNowhere() throws Exception {
        // Stone goes to the first empty main inventory slot, 27, while the selected player slot 29
        // stays put.
        String output = play("open", "give 0 stone 10", "give 29 dirt 5", ctrlClick(0), ctrlClick(29), drag(0, 0, 1), "show");
        assertTrue(output.contains("slot 27 (141,129) stone x10\nslot 29 (177,129) dirt x5\ncursor empty"));

        // The first click picks up the dirt, so the drag that follows moves nothing and the cursor
        // keeps it.
        output = play("open", "give 0 stone 10", "give 2 dirt 3", "press 0 " + at(2), "release 0 " + at(2),
                ctrlClick(0), drag(0, 0, 1), "show");
        assertTrue(output.contains("slot 0 (141,63) stone x10\ncursor dirt x3"));

        // Slots 28-62 hold full dirt stacks, so the chest stone can only top up 27 (60 + 4,
        // leaving 6) and the chest dirt has nowhere to go.
        List<String> full = new ArrayList<>(List.of("open", "give 0 stone 10", "give 1 dirt 7", "give 27 stone 60",
                ctrlClick(0), ctrlClick(1)));
        for (int slot = 28; slot < 63; slot++) {
            full.add("give " + slot + " dirt 64");
        }
        full.addAll(List.of(drag(0, 0, 1), "show"));
        output = play(full.toArray(String[]::new));
        // What the full inventory cannot take stays in its chest slot.
        assertTrue(output.contains("slot 0 (141,63) stone x6\nslot 1 (159,63) dirt x7\nslot 27 (141,129) stone x64\n"));
        assertTrue(output.endsWith("cursor empty\n"));
    }
}
