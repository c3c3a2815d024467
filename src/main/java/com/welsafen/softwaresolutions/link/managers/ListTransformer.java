/*
 * Passes an ArrayList input to the repository's a method with a boolean flag chosen by id: false
 * for id 0, and true for id 1 and every other id.
 */
package com.welsafen.softwaresolutions.link.managers;

import java.util.ArrayList;

public final class ListTransformer implements i6.o_2 {
   public final int id;
   public final ActiveEventCodesRepository repository;

   public ListTransformer(ActiveEventCodesRepository repository, int id) {
      this.id = id;
      this.repository = repository;
   }

   @Override
   public final Object apply(Object input) {
      switch(this.id) {
      case 0:
         return this.repository.a((ArrayList)input, false);
      case 1:
         return this.repository.a((ArrayList)input, true);
      default:
         return this.repository.a((ArrayList)input, true);
      }
   }
}
