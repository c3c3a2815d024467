/*
 * Bound to one parameter, it acts both as a function that decodes response bytes through
 * PressToolCommunicationManager2.applyResponse and as an observable source. When subscribed, it
 * publishes a ParameterRead for that parameter on the manager's notification subject and then
 * completes without emitting any item.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter;

public final class PressToolDecoder implements i6.o_2, h6.q_2 {
   public final BLEPressToolParameter parameter;
   public final PressToolCommunicationManager2 manager;

   public PressToolDecoder(PressToolCommunicationManager2 manager, BLEPressToolParameter parameter) {
      this.manager = manager;
      this.parameter = parameter;
   }

   @Override
   public Object apply(Object input) {
      byte[] data = (byte[])input;
      return PressToolCommunicationManager2.applyResponse(data, this.parameter);
   }

   @Override
   public void b(io.reactivex.rxjava3.core.ObservableEmitter emitter) {
      PressToolCommunicationManager2 communicationManager = this.manager;
      ParameterRead read = new ParameterRead();
      read.parameter = this.parameter;
      communicationManager.notificationSubject.onNext(read);
      emitter.onComplete();
   }
}
