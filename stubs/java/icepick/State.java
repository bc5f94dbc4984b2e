/*
 * Stand-in for the icepick runtime (not served by any Maven registry): marks a field that is kept in the
 * saved instance state. The committed <Class>$$Icepick injectors do the saving.
 */
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
}
