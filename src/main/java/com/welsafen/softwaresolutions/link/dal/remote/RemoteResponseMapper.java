/*
 * Implements many callback interfaces in one class, with an int mode choosing what apply, collect
 * and test do. apply makes service responses usable downstream: many modes replace a null DTO with
 * an empty one, mode 13 builds service-center category models, and mode 24 converts occupations.
 * Modes 25 to 28 turn an HttpResult into an Observable that fails when the result carries an
 * error. collect appends a response's items to an accumulating list, and test accepts strings of
 * two or more characters. The camera-move callbacks, execute and a do nothing.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import com.google.android.gms.maps.GoogleMap;
import com.google.firebase.messaging.FirebaseMessaging;
import com.welsafen.softwaresolutions.link.fragments.DelegatingCallback;
import com.welsafen.softwaresolutions.link.managers.HttpResult;
import com.welsafen.softwaresolutions.link.model.ServiceCenterProductCategory;
import com.welsafen.softwaresolutions.link.utils.ActionCallback;
import com.welsafen.softwaresolutions.link.webservices.dto.ConnectedToolModelsArrayDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.Last30DaysUsageResponseDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.OccupationConverter;
import com.welsafen.softwaresolutions.link.webservices.dto.OccupationsListDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.ProductCategoriesArrayDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.ProductRegistrationsListDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.ProductVideosListDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.ProductsArrayDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisteredBLEToolsListDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.RelatedAppsListDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.ServiceCenterCategoriesArrayDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.ServiceCenterProductCategoryDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.SupportDocumentsListDTO;

import adapters.UsageClickListener;

import java.util.ArrayList;
import java.util.List;

public final class RemoteResponseMapper implements i6.o_2, i6.b_2, ActionCallback, i6.p_2,
    GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveStartedListener,
    UsageClickListener, h6.q_2 {

  public final int mode;

  public RemoteResponseMapper(int mode){
    this.mode = mode;
  }

  // Emits the Firebase messaging token
  @Override
  public void b(io.reactivex.rxjava3.core.ObservableEmitter emitter){
    // Nothing is emitted within this call; the token task finishes later and its result reaches
    // the callback that holds the emitter.
    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new DelegatingCallback(emitter, 18));
  }

  @Override
  public void accept(Object o, Object o1){
    // The first argument must be the accumulating list and the second the response, because the
    // list is cast first and the response is cast inside collect.
    this.collect((List<Object>) o, o1);
  }

  public void a(){

  }

  @Override
  public void execute(){
  }

  @Override
  public boolean test(Object o){
    // Every mode reaches testA, since the switch has only a default branch.
    switch(this.mode){
      default:
        return this.testA((String) o);
    }
  }

  @Override
  public Object apply(Object o){
    // Modes 2, 4, 10 and 17 to 23, and any value outside 0 to 28, fall to applyB and give an empty
    // Observable whatever the input. For the other modes, an input of the wrong type throws
    // ClassCastException.
    switch(this.mode){
      case 16:
        return this.applyQ((ProductVideosListDTO) o);
      case 15:
        return this.applyP((Void) o);
      case 14:
        return this.applyO((SupportDocumentsListDTO) o);
      case 13:
        return this.applyN((ServiceCenterCategoriesArrayDTO) o);
      case 12:
        return this.applyM((RelatedAppsListDTO) o);
      case 11:
        return this.applyL((RegisteredBLEToolsListDTO) o);
      case 9:
        return this.applyJ((Last30DaysUsageResponseDTO) o);
      case 8:
        return this.applyI((Void) o);
      case 7:
        return this.applyH((ProductsArrayDTO) o);
      case 6:
        return this.applyG((ProductsArrayDTO) o);
      case 5:
        return this.applyF((ProductRegistrationsListDTO) o);
      case 3:
        return this.applyE((ProductCategoriesArrayDTO) o);
      case 25:
        return this.applyB26(o);
      case 24:
        return this.apply25((OccupationsListDTO) o);
      case 0:
        return this.apply0((ConnectedToolModelsArrayDTO) o);
      case 26:
        return this.applyC27(o);
      case 27:
        return this.applyE29(o);
      case 28:
        return this.applyD28(o);
      case 1:
        return this.applyC((Void) o);
      default:
        return this.applyB(o);
    }
  }

  public boolean testA(String query){
    return query.length() >= 2;
  }

  public Object applyB(Object response){
    return io.reactivex.rxjava3.core.Observable.empty();
  }

  public Object applyC(Void v){
    // Modes 1, 8 and 15 return a fresh Object for their Void input, which can only be null, so the
    // result is never null.
    return new Object();
  }

  public void collect(List<Object> allResponses, Object response){
    // Mode 4 collects product registrations and mode 2 collects product categories; every other
    // mode, including 0, collects registered user tools.
    switch(this.mode){
      case 4:
        this.collectD(allResponses, (ProductRegistrationsListDTO) response);
        break;
      case 2:
        this.collectC(allResponses, (ProductCategoriesArrayDTO) response);
        break;
      default:
        this.collectA(allResponses, (RegisteredBLEToolsListDTO) response);
        break;
    }
  }

  public void collectA(List<Object> allResponses, RegisteredBLEToolsListDTO response){
    // Adds every item of the response list in order and keeps duplicates across responses; a null
    // list makes addAll throw NullPointerException.
    allResponses.addAll(response.getUserTools());
  }

  public void collectC(List<Object> allResponses, ProductCategoriesArrayDTO response){
    allResponses.addAll(response.getProductCategories());
  }

  public void collectD(List<Object> allResponses, ProductRegistrationsListDTO response){
    allResponses.addAll(response.getProductRegistrations());
  }

  public ConnectedToolModelsArrayDTO apply0(ConnectedToolModelsArrayDTO response){
    // A null body becomes an empty DTO, so later steps do not receive null. Modes 3, 5, 7, 9, 11,
    // 12, 14 and 16 follow the same pattern for their own DTO types.
    if(response == null){
      response = new ConnectedToolModelsArrayDTO();
    }

    return response;
  }

  public ProductCategoriesArrayDTO applyE(ProductCategoriesArrayDTO categoriesArray){
    if(categoriesArray == null){
      categoriesArray = new ProductCategoriesArrayDTO();
    }

    return categoriesArray;
  }

  public ProductRegistrationsListDTO applyF(ProductRegistrationsListDTO registrationsList){
    if(registrationsList == null){
      registrationsList = new ProductRegistrationsListDTO();
    }

    return registrationsList;
  }

  public Iterable applyG(ProductsArrayDTO productsArray){
    // Returns the products list itself, cast to Iterable. A null DTO here throws
    // NullPointerException, because mode 6 has no empty fallback.
    return (Iterable) productsArray.getProducts();
  }

  public ProductsArrayDTO applyH(ProductsArrayDTO productsArray){
    if(productsArray == null){
      productsArray = new ProductsArrayDTO();
    }

    return productsArray;
  }

  public Object applyI(Void v){
    return new Object();
  }

  public Last30DaysUsageResponseDTO applyJ(Last30DaysUsageResponseDTO last30DaysUsageResponse){
    if(last30DaysUsageResponse == null){
      last30DaysUsageResponse = new Last30DaysUsageResponseDTO();
    }

    return last30DaysUsageResponse;
  }

  public RegisteredBLEToolsListDTO applyL(RegisteredBLEToolsListDTO toolsList){
    if(toolsList == null){
      toolsList = new RegisteredBLEToolsListDTO();
    }

    return toolsList;
  }

  public RelatedAppsListDTO applyM(RelatedAppsListDTO relatedApps){
    if(relatedApps == null){
      relatedApps = new RelatedAppsListDTO();
    }

    return relatedApps;
  }

  public ArrayList<ServiceCenterProductCategory> applyN(ServiceCenterCategoriesArrayDTO serviceCenterCategoriesArray){
    // Each DTO is copied into a ServiceCenterProductCategory with id, name, parent id and display
    // order, keeping the service's order. A null response gives an empty list, not null.
    ArrayList<ServiceCenterProductCategory> serviceCenterCategories = new ArrayList<>();
    if(serviceCenterCategoriesArray != null) {
      for (ServiceCenterProductCategoryDTO serviceCenterCategory : serviceCenterCategoriesArray.getServiceCenterCategories()) {
        serviceCenterCategories.add(new ServiceCenterProductCategory(serviceCenterCategory.getId(), serviceCenterCategory.getCategoryName(),
            serviceCenterCategory.getParentId(), serviceCenterCategory.getDisplayOrder()));
      }
    }

    return serviceCenterCategories;
  }

  public SupportDocumentsListDTO applyO(SupportDocumentsListDTO supportDocuments){
    if(supportDocuments == null){
      supportDocuments = new SupportDocumentsListDTO();
    }

    return supportDocuments;
  }

  public Object applyP(Void v){
    return new Object();
  }

  public ProductVideosListDTO applyQ(ProductVideosListDTO productVideos){
    if(productVideos == null){
      productVideos = new ProductVideosListDTO();
    }

    return productVideos;
  }

  public Object apply25(OccupationsListDTO occupationsResponse){
    // Conversion is left to OccupationConverter, and its result is passed on as it is.
    return OccupationConverter.toOccupationList(occupationsResponse);
  }

  // Turns a result into an error source when it carries an error, else into an empty source
  public Object applyB26(Object response){
    return this.mapB26(response);
  }

  public Object mapB26(Object response){
    HttpResult objectHttpResult = (HttpResult) response;

    // Modes 26 and 28 below do the same as this mode 25, so none of the three emits a successful
    // result's body. A null response throws on the read of the error field.
    return objectHttpResult.error != null ? io.reactivex.rxjava3.core.Observable.error(objectHttpResult.error) : io.reactivex.rxjava3.core.Observable.empty();
  }

  public Object applyC27(Object response){
    return this.mapC27(response);
  }

  public Object mapC27(Object response){
    HttpResult objectHttpResult = (HttpResult) response;

    // Mode 26 checks the error first, so a non-null error wins even when a body is present.
    return objectHttpResult.error != null ? io.reactivex.rxjava3.core.Observable.error(objectHttpResult.error) : io.reactivex.rxjava3.core.Observable.empty();
  }

  public Object applyD28(Object response){
    return this.mapD28(response);
  }

  public Object mapD28(Object response){
    HttpResult objectHttpResult = (HttpResult) response;

    // Mode 28 repeats the same error-or-empty mapping.
    return objectHttpResult.error != null ? io.reactivex.rxjava3.core.Observable.error(objectHttpResult.error) : io.reactivex.rxjava3.core.Observable.empty();
  }

  // Turns a result into an error source when it carries an error, else into a source of its body
  public Object applyE29(Object response){
    return this.mapE29(response);
  }

  public Object mapE29(Object response){
    HttpResult objectHttpResult = (HttpResult) response;

    // Mode 27 is the only HttpResult mapping that passes the body on. Observable.just throws
    // NullPointerException on a null body, so a successful result must carry one.
    return objectHttpResult.error != null ? io.reactivex.rxjava3.core.Observable.error(objectHttpResult.error) : io.reactivex.rxjava3.core.Observable.just(objectHttpResult.body);
  }

  @Override
  public void onCameraMove(){

  }

  @Override
  public void onCameraMoveCanceled(){

  }

  @Override
  public void onCameraMoveStarted(int reason){

  }
}
