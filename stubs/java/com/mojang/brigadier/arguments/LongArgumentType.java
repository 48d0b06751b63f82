// Stand-in for Brigadier's LongArgumentType: a 64-bit whole number.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LongArgumentType implements ArgumentType<Long> {
    public static LongArgumentType longArg() { return new LongArgumentType(); }

    public static long getLong(CommandContext<?> context, String name) { return context.getArgument(name, Long.class); }

    @Override
    public Long parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Reads up to a space, but Brigadier's readLong stops at the first non-number character.
        String text = reader.readUnquotedString();
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            reader.setCursor(start);
            throw new CommandSyntaxException(text.isEmpty() ? "Expected long" : "Invalid long '" + text + "'");
        }
    }
}
