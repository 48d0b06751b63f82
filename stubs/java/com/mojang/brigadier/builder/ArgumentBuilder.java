// Stand-in for Brigadier's ArgumentBuilder: a node of the command tree (children, requirement, command).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.*;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> child) {
        // Keeps duplicates; Brigadier merges a child with one of the same name.
        children.add(child);
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public List<ArgumentBuilder<S, ?>> getChildren() { return children; }

    public Predicate<S> getRequirement() { return requirement; }

    public Command<S> getCommand() { return command; }

    /** Stand-in internal: reads this node from the reader; false when it does not match (a literal). */
    public abstract boolean parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;
}
