/*
 * Supplies a new WildcardFileFilter on each get, built with the case sensitivity held in the
 * public field when get is called.
 */
package app.filter;

import app.function.ValueSupplier;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.WildcardFileFilter;

public final class WildcardFilterSupplier implements ValueSupplier {
   public IOCase caseSensitivity;

   @Override
   public final Object get() {
      return new WildcardFileFilter(this.caseSensitivity, null, null);
   }
}
