// Stand-in for Mixin's CallbackInfo: passed to an @Inject handler; lets it cancel the target method.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private final String name;
    private final boolean cancellable;
    private boolean cancelled;

    public CallbackInfo(String name, boolean cancellable) {
        this.name = name;
        this.cancellable = cancellable;
    }

    public boolean isCancelled() { return cancelled; }

    /** Throws IllegalStateException when the injection is not cancellable. */
    public void cancel() {
        if (!cancellable) throw new IllegalStateException("The injection into " + name + " is not cancellable");
        cancelled = true;
    }
}
