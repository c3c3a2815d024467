/*
 * Predicate that binds one filter and one pattern, then tests each candidate name by passing
 * filter, pattern and name to a static helper of the filter's class, chosen by type.
 */
package app.filter;

import java.util.function.Predicate;

import org.apache.commons.io.filefilter.NameFileFilter;
import org.apache.commons.io.filefilter.PrefixFileFilter;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.io.filefilter.WildcardFileFilter;

public final class PatternPredicate implements Predicate {
   public final int type;
   public final FilterBase filter;
   public final String pattern;

   /**
    * The filter's runtime class must suit the type: 0 name, 1 prefix, 2 suffix, anything else
    * wildcard. A mismatch makes test throw ClassCastException, as does a test argument that is not
    * a String.
    */
   public PatternPredicate(FilterBase filter, String pattern, int type) {
      this.type = type;
      this.filter = filter;
      this.pattern = pattern;
   }

   // Dispatches to the name, prefix, suffix or wildcard filter's matcher.
   @Override
   public final boolean test(Object object) {
      switch(this.type) {
      case 0:
         return NameFileFilter.a((NameFileFilter)this.filter, this.pattern, (String)object);
      case 1:
         return PrefixFileFilter.a((PrefixFileFilter)this.filter, this.pattern, (String)object);
      case 2:
         return SuffixFileFilter.a((SuffixFileFilter)this.filter, this.pattern, (String)object);
      default:
         return WildcardFileFilter.a((WildcardFileFilter)this.filter, this.pattern, (String)object);
      }
   }
}
