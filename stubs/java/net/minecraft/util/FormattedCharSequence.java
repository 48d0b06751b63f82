// Stand-in for Minecraft's FormattedCharSequence: a line of styled text made ready for drawing.
package net.minecraft.util;

import java.util.function.BiConsumer;
import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
    /** Stand-in internal: calls the sink with each run of text and its style, in order. */
    void visit(BiConsumer<Style, String> sink);
}
