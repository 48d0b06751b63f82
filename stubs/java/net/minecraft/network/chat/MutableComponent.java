// Stand-in for Minecraft's MutableComponent: a component whose style and siblings can be changed.
package net.minecraft.network.chat;

import java.util.*;
import java.util.function.BiConsumer;
import java.util.regex.*;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    /** Literal text, or null for a translatable component. */
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withColor(int rgb) {
        style = style.withColor(rgb);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting format : formats) style = style.applyFormat(format);
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String literal) { return append(Component.literal(literal)); }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override public Style getStyle() { return style; }

    @Override
    public void visit(Style parent, BiConsumer<Style, String> sink) {
        Style own = style.applyTo(parent);
        if (text != null) {
            if (!text.isEmpty()) sink.accept(own, text);
        } else {
            visitTranslation(own, sink);
        }
        for (Component sibling : siblings) sibling.visit(own, sink);
    }

    /** Resolves the key (unknown key: the key itself) and fills %s / %1$s / %% with the arguments. */
    private void visitTranslation(Style own, BiConsumer<Style, String> sink) {
        String format = Language.getInstance().getOrDefault(key);
        Matcher m = FORMAT.matcher(format);
        int last = 0;
        int next = 0;
        while (m.find()) {
            if (m.start() > last) sink.accept(own, format.substring(last, m.start()));
            last = m.end();
            String type = m.group(2);
            if ("%".equals(type)) {
                sink.accept(own, "%");
            } else if ("s".equals(type)) {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                if (index >= 0 && index < args.length) {
                    Object arg = args[index];
                    if (arg instanceof Component c) c.visit(own, sink);
                    else sink.accept(own, String.valueOf(arg));
                } else {
                    sink.accept(own, m.group());
                }
            } else {
                // Unsupported conversions such as %d are passed through as written here. The
                // game's TranslatableContents instead rejects them and shows the whole translation
                // text unformatted. The same holds at 136 for an index with no argument.
                sink.accept(own, m.group());
            }
        }
        if (last < format.length()) sink.accept(own, format.substring(last));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(text, c.text) && Objects.equals(key, c.key)
                && Arrays.equals(args, c.args) && style.equals(c.style) && siblings.equals(c.siblings);
    }

    @Override public int hashCode() { return Objects.hash(text, key, Arrays.hashCode(args), style, siblings); }

    /** The plain text, so printed lines show what the player reads. */
    @Override public String toString() { return getString(); }
}
