/*
 * Decodes raw response bytes for one stored parameter through
 * PressToolCommunicationManager2.applyResponse; the manager passed to the two-argument constructor
 * is not kept.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter;

public final class PressToolParameterMapper implements i6.o_2, i6.g {
   public final BLEPressToolParameter parameter;

   public PressToolParameterMapper(PressToolCommunicationManager2 manager, BLEPressToolParameter parameter) {
      this.parameter = parameter;
   }

   public PressToolParameterMapper(BLEPressToolParameter parameter) {
      this.parameter = parameter;
   }

   @Override
   public void accept(Object input) {
      // The input must be a Disposable, as given at subscription, and the call only reads the
      // parameter's name without changing any state.
      io.reactivex.rxjava3.disposables.Disposable disposable = (io.reactivex.rxjava3.disposables.Disposable)input;
      this.parameter.getName();
   }

   @Override
   public Object apply(Object input) {
      return PressToolCommunicationManager2.applyResponse((byte[])input, this.parameter);
   }
}
