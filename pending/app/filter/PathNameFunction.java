/*
 * Stateless, serializable Function that maps each Path argument to PathHelper.fileName of that
 * path.
 */
package app.filter;

import java.io.Serializable;
import java.nio.file.Path;
import java.util.function.Function;

import app.file.PathHelper;

public final class PathNameFunction implements Function, Serializable {
   @Override
   public final Object apply(Object path) {
      return PathHelper.fileName((Path)path);
   }
}
