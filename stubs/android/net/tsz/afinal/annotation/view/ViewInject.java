// Small working replacement for afinal's view injection (not served by any registry): marks a
// field of a FinalActivity to be set to the view with the given id when the content view is set.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {

    /** The id of the view to put in the field. */
    int id();
}
