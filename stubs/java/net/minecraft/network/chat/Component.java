// Stand-in for Minecraft's Component: a piece of chat/UI text (literal or translated), styled, with siblings.
package net.minecraft.network.chat;

import java.util.function.BiConsumer;

public interface Component {
    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args.clone());
    }

    static MutableComponent empty() { return literal(""); }

    /** The plain text: translation keys resolved through Language, siblings appended. */
    default String getString() {
        StringBuilder text = new StringBuilder();
        visit((style, piece) -> text.append(piece));
        return text.toString();
    }

    MutableComponent copy();

    Style getStyle();

    /** Stand-in internal: calls the sink with each run of text and its full style (parent's style filled in). */
    void visit(Style parent, BiConsumer<Style, String> sink);

    /** Stand-in internal: visit with no parent style. */
    default void visit(BiConsumer<Style, String> sink) {
        visit(Style.EMPTY, sink);
    }
}
