// Stand-in for Mixin's @Invoker: marks an accessor-interface method that calls a target method (value: method name).
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface Invoker {
    String value() default "";
}
