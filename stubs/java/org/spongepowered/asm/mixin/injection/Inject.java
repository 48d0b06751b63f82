// Stand-in for Mixin's @Inject: calls the handler at a point of the target method.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.*;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface Inject {
    String method();

    At at();

    boolean cancellable() default false;
}
