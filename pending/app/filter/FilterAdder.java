/*
 * Consumer that adds each filter it is given as a child of one held composite filter, so a
 * collection of filters can be fed in with forEach.
 */
package app.filter;

import java.util.function.Consumer;

import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.OrFileFilter;

public final class FilterAdder implements Consumer {
   public final int type;
   public final FilterBase filter;

   public FilterAdder(FilterBase filter, int type) {
      this.type = type;
      this.filter = filter;
   }

   // Type 0 adds to an AND filter, anything else to an OR filter.
   @Override
   public final void accept(Object child) {
      // The held filter must be an AndFileFilter for type 0 and an OrFileFilter otherwise, and
      // each child must be a ChainableFilter; any mismatch throws ClassCastException.
      switch(this.type) {
      case 0:
         ((AndFileFilter)this.filter).addFileFilter((ChainableFilter)child);
         return;
      default:
         ((OrFileFilter)this.filter).addFileFilter((ChainableFilter)child);
         return;
      }
   }
}
