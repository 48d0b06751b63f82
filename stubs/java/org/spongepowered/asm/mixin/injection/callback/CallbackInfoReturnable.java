// Stand-in for Mixin's CallbackInfoReturnable: a CallbackInfo that carries the target method's return value.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R returnValue;

    public CallbackInfoReturnable(String name, boolean cancellable) { super(name, cancellable); }

    /** At RETURN the agent passes the value being returned (primitives boxed). */
    public CallbackInfoReturnable(String name, boolean cancellable, R returnValue) {
        super(name, cancellable);
        this.returnValue = returnValue;
    }

    /** Sets the value the target returns and cancels (the target returns it at once). */
    public void setReturnValue(R returnValue) {
        cancel();
        this.returnValue = returnValue;
    }

    public R getReturnValue() { return returnValue; }

    public boolean getReturnValueZ() { return returnValue != null && (Boolean) returnValue; }

    public double getReturnValueD() { return returnValue == null ? 0.0 : ((Number) returnValue).doubleValue(); }
}
