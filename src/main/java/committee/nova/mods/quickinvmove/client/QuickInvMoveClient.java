/*
 * Creates one key binding for clearing a selection and registers it on the client mod event bus at
 * startup. Input handlers can then test a raw key code and scan code against that binding.
 */
package committee.nova.mods.quickinvmove.client;

import com.mojang.blaze3d.platform.InputConstants;

import committee.nova.mods.quickinvmove.QuickInvMoveMod;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = QuickInvMoveMod.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class QuickInvMoveClient {
    // Default key code 79 is GLFW_KEY_O
    public static final KeyMapping CLEAR_SELECTION_KEY = new KeyMapping("key.quickinvmove.clear_selection",
            InputConstants.Type.KEYSYM, 79, "category.quickinvmove");

    private QuickInvMoveClient() {
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // Without this registration the binding never appears in the controls screen and cannot be
        // rebound.
        event.register(CLEAR_SELECTION_KEY);
    }

    public static boolean isClearSelectionPressed(int keyCode, int scanCode) {
        // isActiveAndMatches also requires the binding's conflict context to be active, so a
        // matching key can still yield false.
        return CLEAR_SELECTION_KEY.isActiveAndMatches(InputConstants.m_84827_(keyCode, scanCode));
    }
}
