/*
 * Declares the mod entry point under the id quickinvmove; its constructor registers the client
 * config spec so Forge loads that settings file.
 */
package committee.nova.mods.quickinvmove;

import com.mojang.logging.LogUtils;

import committee.nova.mods.quickinvmove.client.config.QuickInvMoveClientConfig;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(QuickInvMoveMod.MOD_ID)
public class QuickInvMoveMod {
    public static final String MOD_ID = "quickinvmove";
    public static final Logger LOGGER = LogUtils.getLogger();

    public QuickInvMoveMod() {
        // CLIENT type, so the file is kept per client and is not synced from a server.
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, QuickInvMoveClientConfig.SPEC);
    }
}
