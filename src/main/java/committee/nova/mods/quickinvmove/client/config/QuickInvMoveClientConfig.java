/*
 * Defines the client settings spec: one flag for the default box-select mode and five string lists
 * that extend the slot block and allow rules. Each list rejects blank or non-string entries when
 * the file loads. Each getter turns its raw list into a trimmed, duplicate-free set on every call.
 */
package committee.nova.mods.quickinvmove.client.config;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraftforge.common.ForgeConfigSpec;

public final class QuickInvMoveClientConfig {
    /**
     * Declared before the static block so it already exists when the block runs, because static
     * fields initialize in text order.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue DEFAULT_BOX_SELECT_ADD;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXTRA_BLOCKED_SLOT_CLASS_NAMES;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXTRA_BLOCKED_SLOT_SIMPLE_NAMES;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXTRA_ALLOWED_SLOT_CLASS_NAMES;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXTRA_ALLOWED_SLOT_SIMPLE_NAMES;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXTRA_BLOCKED_SLOT_NAME_KEYWORDS;
    public static final ForgeConfigSpec SPEC;

    static {
        // Values are defined in the order they will appear in the generated config file.
        DEFAULT_BOX_SELECT_ADD = BUILDER
                .comment("Default box-select mode. false=replace, true=add")
                .define("defaultBoxSelectAdd", false);
        EXTRA_BLOCKED_SLOT_CLASS_NAMES = BUILDER
                .comment("Extra blocked slot class names (fully qualified)")
                .defineList("extraBlockedSlotClassNames", List.of(), QuickInvMoveClientConfig::isValidToken);
        EXTRA_BLOCKED_SLOT_SIMPLE_NAMES = BUILDER
                .comment("Extra blocked slot simple class names")
                .defineList("extraBlockedSlotSimpleNames", List.of(), QuickInvMoveClientConfig::isValidToken);
        EXTRA_ALLOWED_SLOT_CLASS_NAMES = BUILDER
                .comment("Extra allowed slot class names (fully qualified)")
                .defineList("extraAllowedSlotClassNames", List.of(), QuickInvMoveClientConfig::isValidToken);
        EXTRA_ALLOWED_SLOT_SIMPLE_NAMES = BUILDER
                .comment("Extra allowed slot simple class names")
                .defineList("extraAllowedSlotSimpleNames", List.of(), QuickInvMoveClientConfig::isValidToken);
        EXTRA_BLOCKED_SLOT_NAME_KEYWORDS = BUILDER
                .comment("Extra blocked slot name keywords")
                .defineList("extraBlockedSlotNameKeywords", List.of(), QuickInvMoveClientConfig::isValidToken);
        // Built only after every define has run; QuickInvMoveMod registers this spec as the client
        // config.
        SPEC = BUILDER.build();
    }

    private QuickInvMoveClientConfig() {
    }

    public static boolean defaultBoxSelectAdd() {
        return DEFAULT_BOX_SELECT_ADD.get();
    }

    /**
     * A new set is built on each call from the currently loaded list, so nothing is cached here.
     */
    public static Set<String> extraBlockedSlotClassNames() {
        return normalize(EXTRA_BLOCKED_SLOT_CLASS_NAMES.get(), false);
    }

    public static Set<String> extraBlockedSlotSimpleNames() {
        return normalize(EXTRA_BLOCKED_SLOT_SIMPLE_NAMES.get(), false);
    }

    public static Set<String> extraAllowedSlotClassNames() {
        return normalize(EXTRA_ALLOWED_SLOT_CLASS_NAMES.get(), false);
    }

    public static Set<String> extraAllowedSlotSimpleNames() {
        return normalize(EXTRA_ALLOWED_SLOT_SIMPLE_NAMES.get(), false);
    }

    public static Set<String> extraBlockedSlotNameKeywords() {
        // Only keywords are lowercased, because SlotSelectionRules compares them against a
        // lowercased simple class name; class names stay case-sensitive.
        return normalize(EXTRA_BLOCKED_SLOT_NAME_KEYWORDS.get(), true);
    }

    /**
     * Skips null and blank entries, trims the rest, and keeps first-seen order while dropping
     * duplicates, e.g. [" Foo ", "", "Foo", "foo"] gives {Foo, foo}, or {foo} when lowercase is
     * true.
     */
    private static Set<String> normalize(List<? extends String> values, boolean lowercase) {
        Set<String> normalized = new LinkedHashSet<>();
        for (String value : values) {
            if (value == null) {
                continue;
            }
            String token = value.trim();
            if (token.isEmpty()) {
                continue;
            }
            normalized.add(lowercase ? token.toLowerCase(Locale.ROOT) : token);
        }
        return normalized;
    }

    /**
     * Per-element validator for defineList: any value that is not a non-blank String fails, and
     * normalize still guards against null and blank entries.
     */
    private static boolean isValidToken(Object value) {
        return value instanceof String stringValue && !stringValue.isBlank();
    }
}
