// Stand-in for Minecraft's FormattedCharSequence: a line of styled text made ready for drawing.
package net.minecraft.util;

import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
    /** Stand-in internal: calls the sink with each run of text and its style, in order. */
    void visit(BiConsumer<Style, String> sink);

    static FormattedCharSequence forward(String text, Style style) { return sink -> sink.accept(style, text); }

    static FormattedCharSequence composite(List<FormattedCharSequence> parts) {
        return sink -> parts.forEach(part -> part.visit(sink));
    }
}
