/*
 * Acts both as an error handler and as a filter for registered-tool data, with the mode fixed at
 * construction. accept casts its argument to Throwable and sends each HttpException to the
 * repository's error handler; other errors are ignored. test casts its argument to
 * RegisteredBLEToolsListDTO and passes it only while its user-tool list has fewer than 100
 * entries.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import com.welsafen.softwaresolutions.link.webservices.dto.RegisteredBLEToolsListDTO;

import retrofit2.HttpException;

public final class RegisteredToolsMapper implements i6.g, i6.p_2 {
  public final BleToolsRemoteSource repository;
  public final int mode;

  public RegisteredToolsMapper(BleToolsRemoteSource repository, int mode){
    this.repository = repository;
    this.mode = mode;
  }

  @Override
  public void accept(Object o){
    this.handleError((Throwable) o);
  }

  @Override
  public boolean test(Object o){
    // Mode 2 uses testB and every other mode uses testA, but both apply the same limit, so the
    // mode never changes the outcome.
    switch(this.mode){
      case 2:
        return this.testB((RegisteredBLEToolsListDTO) o);
      default:
        return this.testA((RegisteredBLEToolsListDTO) o);
    }
  }

  /**
   * Modes 0 and 1 pass HTTP errors to logHttpErrorWithParams. Modes 2 and 4, and any other value
   * including 3, pass them to logHttpError.
   */
  private void handleError(Throwable error){
    switch(this.mode){
      case 0:
        this.handleErrorA(error);
        break;
      case 1:
        this.handleErrorB(error);
        break;
      case 2:
        this.handleErrorC(error);
        break;
      case 4:
        this.handleErrorE(error);
        break;
      default:
        this.handleErrorD(error);
        break;
    }
  }

  private void handleErrorA(Throwable error){
    // instanceof is false for null, so a null error is skipped as well.
    if(error instanceof HttpException){
      HttpException httpException = (HttpException) error;
      this.repository.errorHandler.logHttpErrorWithParams(httpException);
    }
  }

  private void handleErrorB(Throwable error){
    if(error instanceof HttpException){
      HttpException httpException = (HttpException) error;
      this.repository.errorHandler.logHttpErrorWithParams(httpException);
    }
  }

  private void handleErrorC(Throwable error){
    if(error instanceof HttpException){
      HttpException httpException = (HttpException) error;
      this.repository.errorHandler.logHttpError(httpException);
    }
  }

  private void handleErrorD(Throwable error){
    if(error instanceof HttpException){
      HttpException httpException = (HttpException) error;
      this.repository.errorHandler.logHttpError(httpException);
    }
  }

  private void handleErrorE(Throwable error){
    if(error instanceof HttpException){
      HttpException httpException = (HttpException) error;
      this.repository.errorHandler.logHttpError(httpException);
    }
  }

  private boolean testA(RegisteredBLEToolsListDTO tools){
    // Example: 99 tools pass and 100 are rejected. A null list from getUserTools makes size()
    // throw NullPointerException.
    return tools.getUserTools().size() < 100;
  }

  private boolean testB(RegisteredBLEToolsListDTO tools){
    return tools.getUserTools().size() < 100;
  }
}
