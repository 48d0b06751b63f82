// Stand-in for Mixin's @ModifyVariable: replaces an argument of the target method with the handler's result.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.*;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface ModifyVariable {
    String method();

    At at();

    boolean argsOnly() default false;
}
