/*
 * Combines the JDK file, file-name, path-matching and path-visiting filter interfaces into one
 * type, so a single filter object can judge File objects, directory-and-name pairs and visited
 * paths, and can be negated or joined with another filter.
 */
package app.filter;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.attribute.BasicFileAttributes;

import app.file.PathVisitor;

public interface ChainableFilter extends FileFilter, FilenameFilter, PathVisitor, PathMatcher {
   String[] NO_STRINGS = new String[0];

   @Override
   FileVisitResult accept(Path path, BasicFileAttributes attributes);

   @Override
   boolean accept(File file);

   @Override
   boolean accept(File dir, String name);

   ChainableFilter negate();

   ChainableFilter and(ChainableFilter other);
}
