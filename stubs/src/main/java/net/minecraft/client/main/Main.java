// Stand-in for the host, Minecraft and Forge, which no registry serves.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;

/** The game: loads the mods, then plays a chest screen from one command a line until the input ends. */
public final class Main {
    private static final Path GAME_DIR_DEFAULT = Path.of("run");
    private final Minecraft minecraft = new Minecraft();
    private final Player player = minecraft.f_91074_;
    private final PrintStream out;
    private AbstractContainerScreen<?> screen;
    private AbstractContainerScreen<?> lastScreen;
    private AbstractContainerMenu lastMenu;
    private int mouseX;
    private int mouseY;

    private Main(PrintStream out) {
        this.out = out;
    }

    /**
     * The game's `Main` starts the client from command-line arguments. This stub instead loads the
     * mods from `gameDir`, or from "run" when it is null, and runs one command per input line.
     * Blank lines and lines starting with '#' are skipped, and a failing command prints an
     * "error:" line instead of ending the run.
     */
    public static void run(String gameDir, InputStream in, PrintStream out) throws Exception {
        Main game = new Main(out);
        ModLoader.load(gameDir == null ? GAME_DIR_DEFAULT : Path.of(gameDir), out);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                try {
                    game.command(line, List.of(line.split("\\s+")));
                } catch (RuntimeException e) {
                    out.println("error: " + line + ": " + e);
                }
            }
        }
    }

    private void command(String line, List<String> words) {
        String name = words.get(0);
        if (name.equals("open")) {
            String title = words.size() > 1 ? line.substring(4).trim() : "Chest";
            close();
            // The chest's screen is shown again while the title stays the same.
            if (lastScreen == null || !lastScreen.m_96636_().getString().equals(title)) {
                // The game builds a new screen and menu each time a container opens. Here a
                // reopened chest with the same title gets the old screen and menu back, items
                // included.
                lastScreen = chestScreen(title);
            }
            screen = lastScreen;
            player.containerMenu = lastMenu;
            return;
        }
        if (name.equals("close")) {
            close();
            return;
        }
        if (screen == null) {
            throw new IllegalStateException("no screen open");
        }
        Screen.controlDown = words.contains("ctrl");
        Screen.shiftDown = words.contains("shift");
        switch (name) {
            case "give" -> lastMenu.f_38839_.get(number(words, 1)).set(new ItemStack(words.get(2), number(words, 3)));
            case "key" -> screen.m_7933_(number(words, 1), words.size() > 2 ? number(words, 2) : 0, 0);
            case "render" -> screen.m_88315_(new GuiGraphics(out), number(words, 1), number(words, 2), 0);
            case "show" -> show();
            case "press", "drag", "release" -> mouse(name, number(words, 1), number(words, 2), number(words, 3));
            default -> throw new IllegalArgumentException("unknown command");
        }
    }

    private void mouse(String event, int button, int x, int y) {
        // The game draws one frame at the mouse before each mouse event.
        screen.m_88315_(new GuiGraphics(null), x, y, 0);
        switch (event) {
            case "press" -> screen.m_6375_(x, y, button);
            case "drag" -> screen.m_7979_(x, y, button, x - mouseX, y - mouseY);
            default -> screen.m_6348_(x, y, button);
        }
        mouseX = x;
        mouseY = y;
    }

    private static int number(List<String> words, int index) {
        return Integer.parseInt(words.get(index));
    }

    private void close() {
        if (screen != null) {
            screen.m_7861_();
            screen = null;
            player.containerMenu = null;
        }
    }

    /** 27 chest slots in three rows, then player slots 9-35 and the hotbar 0-8, as in the game's chest. */
    private AbstractContainerScreen<?> chestScreen(String title) {
        AbstractContainerMenu menu = new AbstractContainerMenu(1);
        Container chest = new Container(27);
        for (int i = 0; i < 27; i++) {
            menu.f_38839_.add(new Slot(chest, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        }
        for (int i = 9; i < 36; i++) {
            menu.f_38839_.add(new Slot(player.m_150109_(), i, 8 + (i - 9) % 9 * 18, 84 + (i - 9) / 9 * 18));
        }
        for (int i = 0; i < 9; i++) {
            menu.f_38839_.add(new Slot(player.m_150109_(), i, 8 + i * 18, 142));
        }
        lastMenu = menu;
        return new AbstractContainerScreen<>(menu, Component.m_237113_(title)) {
        };
    }

    private void show() {
        List<Slot> slots = lastMenu.f_38839_;
        for (int i = 0; i < slots.size(); i++) {
            Slot slot = slots.get(i);
            if (slot.m_6657_()) {
                out.printf("slot %d (%d,%d) %s%n", i, 125 + slot.f_40220_ + 8, 37 + slot.f_40221_ + 8, slot.m_7993_());
            }
        }
        ItemStack carried = lastMenu.m_142621_();
        out.println("cursor " + (carried.m_41619_() ? "empty" : carried));
        player.dropped.forEach(stack -> out.println("dropped " + stack));
    }
}
