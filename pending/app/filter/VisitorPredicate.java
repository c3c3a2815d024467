/*
 * Predicate that captures one path and its attributes and asks each filter passed to test to judge
 * them, so several filters can be checked against the same visited entry.
 */
package app.filter;

import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.function.Predicate;

public final class VisitorPredicate implements Predicate {
   public final int type;
   public final Path path;
   public final BasicFileAttributes attributes;

   public VisitorPredicate(Path path, BasicFileAttributes attributes, int type) {
      this.type = type;
      this.path = path;
      this.attributes = attributes;
   }

   // True when the filter lets the visit continue for the captured path.
   @Override
   public final boolean test(Object filter) {
      // Both type codes behave alike; any result other than CONTINUE, such as SKIP_SUBTREE or
      // TERMINATE, counts as rejection.
      switch(this.type) {
      case 0:
         return ((ChainableFilter)filter).accept(this.path, this.attributes) == FileVisitResult.CONTINUE;
      default:
         return ((ChainableFilter)filter).accept(this.path, this.attributes) == FileVisitResult.CONTINUE;
      }
   }
}
