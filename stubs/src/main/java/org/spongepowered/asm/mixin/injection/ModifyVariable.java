// Stand-in for Mixin's @ModifyVariable.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Carries only method, at and argsOnly of Mixin's attributes.
 */
@Retention(RetentionPolicy.CLASS)
public @interface ModifyVariable {
	String[] method();

	At at();

	boolean argsOnly() default false;
}
