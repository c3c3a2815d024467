/*
 * Builds the connected-tool-models request and logs its HTTP failures. apply ignores its input,
 * reads the locale code and requests the models in that language. It maps the response through
 * RemoteResponseMapper mode 0, which turns a null body into an empty DTO. A fresh loader is
 * attached as the error callback; its accept sends an HttpException to the error handler and
 * ignores other errors.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import retrofit2.HttpException;

public final class ConnectedToolModelsLoader implements i6.o_2, i6.g {
  public final RemoteDependencies toolsRepository;

  public ConnectedToolModelsLoader(RemoteDependencies toolsRepository){
    this.toolsRepository = toolsRepository;
  }

  @Override
  public Object apply(Object o){
    String language = this.toolsRepository.manager.getLocaleCode();
    return this.toolsRepository.apiService.getService().getSupportedConnectedToolModels(language)
        .map(new RemoteResponseMapper(0)).doOnError(new ConnectedToolModelsLoader(this.toolsRepository));
  }

  @Override
  public void accept(Object o){
    Throwable error = (Throwable) o;
    if(error instanceof HttpException){
      HttpException httpException = (HttpException) error;
      this.toolsRepository.errorHandler.logHttpError(httpException);
    }
  }
}
