// Stand-in for Minecraft's LanguageManager: the game's selected language; a reload rebuilds Language from the lang files.
package net.minecraft.client.resources.language;

import java.util.List;
import net.minecraft.locale.Language;
import net.minecraft.server.packs.resources.ResourceManager;

public class LanguageManager {
    private String selected = "en_us";

    public String getSelected() { return selected; }

    public void setSelected(String code) { selected = code; }

    /** English first, then the selected language over it. */
    public void onResourceManagerReload(ResourceManager resourceManager) {
        List<String> codes = selected.equals("en_us") ? List.of("en_us") : List.of("en_us", selected);
        Language.inject(ClientLanguage.loadFrom(resourceManager, codes, false));
    }
}
