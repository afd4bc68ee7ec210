// Stand-in for Mixin's @Mixin: the classes a mixin merges into.
package org.spongepowered.asm.mixin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Mixin {
	/**
	 * Required here; Mixin's own value() defaults to empty.
	 */
	Class<?>[] value();
}
