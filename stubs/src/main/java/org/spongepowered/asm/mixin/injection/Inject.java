// Stand-in for Mixin's @Inject.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Carries only method, at and cancellable of Mixin's attributes.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Inject {
	String[] method();

	At[] at();

	boolean cancellable() default false;
}
