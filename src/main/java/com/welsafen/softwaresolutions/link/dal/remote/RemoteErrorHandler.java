/*
 * Logs HTTP failures to the owner's local store: accept casts its argument to Throwable and passes
 * it to a handler chosen by mode. Mode 2 selects handleErrorC, mode 1 selects handleErrorB and any
 * other value selects handleErrorA. All three send an HttpException to logHttpError and ignore any
 * other error, so the mode changes only which method runs.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import retrofit2.HttpException;

public final class RemoteErrorHandler implements i6.g {
  public final RemoteDataSources owner;
  public final int mode;

  public RemoteErrorHandler(RemoteDataSources owner, int mode){
    this.mode = mode;
    this.owner = owner;
  }


  @Override
  public void accept(Object o){
    this.handleError((Throwable) o);
  }

  private void handleError(Throwable error){
    switch(this.mode){
      case 2:
        this.handleErrorC(error);
        break;
      case 1:
        this.handleErrorB(error);
        break;
      default:
        this.handleErrorA(error);
        break;
    }
  }

  private void handleErrorA(Throwable error){
    if(error instanceof HttpException){
      HttpException httpException = (HttpException) error;
      this.owner.localStore.logHttpError(httpException);
    }
  }

  private void handleErrorB(Throwable error){
    if(error instanceof HttpException){
      HttpException httpException = (HttpException) error;
      this.owner.localStore.logHttpError(httpException);
    }
  }

  private void handleErrorC(Throwable error){
    if(error instanceof HttpException){
      HttpException httpException = (HttpException) error;
      this.owner.localStore.logHttpError(httpException);
    }
  }
}
