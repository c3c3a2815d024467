/*
 * Serves as several stream callbacks for ToolAssetManager, chosen by mode, with accept taking the
 * consumer modes and apply the function modes. Apply mode 3 stores the server's connected tool
 * models and re-emits them. The default apply mode looks up a model's cached Product and either
 * gives an empty stream, when a usable local thumbnail exists, or downloads the image and applies
 * it to the product with ThumbnailApplier. The default accept mode writes a Product back to the
 * cache.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.webservices.dto.ConnectedToolModelConverter;
import com.welsafen.softwaresolutions.link.webservices.dto.ConnectedToolModelsArrayDTO;

import app.link.repository.ToolboxRepository;

import java.io.File;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public final class ProductSyncHandler implements i6.g, i6.o_2 {
    public final int mode;
    public final ToolAssetManager manager;

    public ProductSyncHandler(ToolAssetManager manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    /**
     * Modes 0 and 1 only read the value and change no state; every other mode treats the value as
     * a Product and passes it to the cache's updateProduct.
     */
    @Override
    public void accept(Object value) throws SQLException {
        switch (mode) {
            case 0: {
                Throwable throwable = (Throwable) value;
                throwable.getMessage();
                return;
            }
            case 1: {
                Boolean boolValue = (Boolean) value;
                boolValue.booleanValue();
                return;
            }
            default: {
                Product product = (Product) value;
                ToolAssetManager communicationManager = manager;
                product.getThumbnailLocalUrl();
                product.getServerId();
                communicationManager.cache.updateProduct(product);
                return;
            }
        }
    }

    /**
     * Mode 2 maps any Throwable to Boolean.FALSE; mode 3 and the default return Observables, one
     * stream per input value.
     */
    @Override
    public Object apply(Object value) {
        switch (mode) {
            case 2: {
                Throwable throwable = (Throwable) value;
                throwable.getMessage();
                return Boolean.FALSE;
            }
            case 3: {
                ConnectedToolModelsArrayDTO dto = (ConnectedToolModelsArrayDTO) value;
                ToolAssetManager communicationManager = manager;
                List<ConnectedToolModel> models = ConnectedToolModelConverter.fromConnectedToolModelArrayDTO(dto);
                Iterator<ConnectedToolModel> iterator = models.iterator();
                while (iterator.hasNext()) {
                    ConnectedToolModel toolModel = iterator.next();
                    ToolboxRepository repository = communicationManager.databaseHelper;
                    // Null models are not stored; a failed createOrUpdate is printed and the loop
                    // goes on, so one bad model does not stop the rest from being stored.
                    if (toolModel != null) {
                        try {
                            repository.database.getDao(ConnectedToolModel.class).createOrUpdate(toolModel);
                            continue;
                        } catch (SQLException e) {
                            e.printStackTrace();
                            continue;
                        }
                    }
                }
                // Emits every converted model, including any whose store failed.
                return io.reactivex.rxjava3.core.Observable.fromIterable(models);
            }
            default: {
                ConnectedToolModel toolModel = (ConnectedToolModel) value;
                ToolAssetManager communicationManager = manager;
                Integer productId = toolModel.getProductId();
                Product cachedProduct = communicationManager.cache.findProduct(productId);
                // A model whose product is not in the cache gives an empty stream, so no download
                // is tried.
                if (cachedProduct != null) {
                    String thumbnailLocalUrl = cachedProduct.getThumbnailLocalUrl();
                    ProductImageManager productImageManager = communicationManager.toolAssets;
                    if (thumbnailLocalUrl != null) {
                        String localUrl = cachedProduct.getThumbnailLocalUrl();
                        // The download is skipped only when the local file exists and the
                        // white-background flag is set; a missing file or a false flag falls
                        // through to load the image again even though a local path is stored.
                        if (new File(localUrl).exists() && cachedProduct.isWhiteBackgroundRemoved()) {
                            toolModel.getProductId();
                            return io.reactivex.rxjava3.core.Observable.empty();
                        }
                    }
                    String url = cachedProduct.getThumbnailUrl();
                    // The image is keyed by the product's server id as a string; ThumbnailApplier
                    // mode 0 then stores the returned local path on the cached product and sets
                    // its flag.
                    return productImageManager.loadProductImage(url, String.valueOf(cachedProduct.getServerId())).subscribeOn(g6.b_2.a()).map(new ThumbnailApplier(cachedProduct, 0));
                }
                return io.reactivex.rxjava3.core.Observable.empty();
            }
        }
    }
}
