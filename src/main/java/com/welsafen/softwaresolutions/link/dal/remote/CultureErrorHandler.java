/*
 * Handles a Throwable by mode: mode 0 goes to handleErrorA, and any other mode goes to
 * handleErrorB, which logs HttpExceptions through the owner's local store. Neither handler acts on
 * an error that is not an HttpException.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import java.util.HashMap;

import app.report.ToolStatusReporter;
import retrofit2.HttpException;

public final class CultureErrorHandler implements i6.g {
  public final RemoteDataSources owner;
  public final int mode;

  public CultureErrorHandler(RemoteDataSources owner, int mode){
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public void accept(Object o){
    // The cast runs before any mode check, so an argument that is not a Throwable throws
    // ClassCastException.
    this.handleError((Throwable) o);
  }

  private void handleError(Throwable error){
    switch(this.mode){
      case 0:
        this.handleErrorA(error);
        break;
      default:
        this.handleErrorB(error);
        break;
    }
  }

  private void handleErrorA(Throwable error){
    // Unlike handler B, this handler does not pass the exception to logHttpError.
    if(error instanceof HttpException){
      ToolStatusReporter localStore = this.owner.localStore;
      HttpException httpException = (HttpException) error;
      if(httpException.response().code() != 400 && httpException.response().code() != 401){
        httpException.response().code();
      }
      String culture = localStore.manager.getLocaleTag();
      new HashMap<>().put("Culture", culture);
    }
  }

  private void handleErrorB(Throwable error){
    // instanceof is false for null, so a null error is ignored along with every error that is not
    // an HttpException.
    if(error instanceof HttpException){
      HttpException httpException = (HttpException) error;
      this.owner.localStore.logHttpError(httpException);
    }
  }
}
