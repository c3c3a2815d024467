/*
 * Predicate that applies a filter's directory-and-name check to one stored directory and name, so
 * many filters can be tested against the same entry.
 */
package app.filter;

import java.io.File;
import java.util.function.Predicate;

public final class FileNameMatcher implements Predicate {
   public final int type;
   public final File file;
   public final String name;

   public FileNameMatcher(String name, File file, int type) {
      this.type = type;
      this.file = file;
      this.name = name;
   }

   @Override
   public final boolean test(Object filter) {
      // Both type codes call accept(File, String) with the stored pair.
      switch(this.type) {
      case 0:
         return ((ChainableFilter)filter).accept(this.file, this.name);
      default:
         return ((ChainableFilter)filter).accept(this.file, this.name);
      }
   }
}
