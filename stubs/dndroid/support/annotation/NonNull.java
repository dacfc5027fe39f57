// Stand-in for the repackaged Android support library (dndroid.support), which no registry serves.
package dndroid.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
public @interface NonNull {
}
