/*
 * Predicate bound to one File that either tests a filter's accept(File) or, by default, checks the
 * file's name against a wildcard pattern passed as the argument.
 */
package app.filter;

import java.io.File;
import java.util.function.Predicate;

import app.io.WildcardMatcher;

import org.apache.commons.io.IOCase;

public final class FileNamePredicate implements Predicate {
   public final int type;
   public final File file;

   public FileNamePredicate(File file, int type) {
      this.type = type;
      this.file = file;
   }

   // Types 0 and 1 test a filter, the default matches the file name against a wildcard.
   @Override
   public final boolean test(Object object) {
      switch(this.type) {
      case 0:
         return ((ChainableFilter)object).accept(this.file);
      case 1:
         return ((ChainableFilter)object).accept(this.file);
      default:
         // Matching is always case-sensitive and uses only the last name component from getName,
         // not the full path.
         return WildcardMatcher.matches(this.file.getName(), (String)object, IOCase.SENSITIVE);
      }
   }
}
