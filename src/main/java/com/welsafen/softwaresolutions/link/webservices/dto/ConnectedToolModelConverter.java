/*
 * Turns the deserialized list of connected tool models into ConnectedToolModel objects. The single
 * static method walks the array DTO's list and copies each entry field by field into a fresh
 * model, keeping list order.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;

import java.util.ArrayList;
import java.util.List;

public class ConnectedToolModelConverter {
    /**
     * A null argument yields an empty list, not null. A null entry inside the list throws
     * NullPointerException at c.getId(). The DTO's culture value is not carried over.
     */
    public static List<ConnectedToolModel> fromConnectedToolModelArrayDTO(ConnectedToolModelsArrayDTO array) {
        List<ConnectedToolModel> connectedToolModels = new ArrayList<>();

        if (array != null) {
            for (ConnectedToolModelDTO c :
                    array.getConnectedToolModels()) {
                ConnectedToolModel connectedToolModel = new ConnectedToolModel();
                connectedToolModel.setId(c.getId());
                connectedToolModel.setCategoryId(c.getCategoryId());
                connectedToolModel.setCategoryName(c.getCategoryName());
                connectedToolModel.setProductId(c.getProductId());
                connectedToolModel.setProductName(c.getProductName());
                connectedToolModel.setCloudRegisteredDuringProduction(c.isCloudRegisteredDuringProduction());
                connectedToolModel.setBluetoothServiceUuid(c.getBluetoothServiceUuid());
                connectedToolModel.setAdvertisedBluetoothModelId(c.getAdvertisedBluetoothModelId());
                connectedToolModel.setBluetoothCompanyId(c.getBluetoothCompanyId());
                connectedToolModel.setBluetoothSpecVersion(c.getBluetoothSpecVersion());
                connectedToolModel.setActive(c.isActive());
                connectedToolModel.setKeyAlgorithm(c.getKeyAlgorithm());
                connectedToolModel.setSupportsOwnership(c.isSupportsOwnership());
                connectedToolModel.setSapMaterialNumbers(c.getSapMaterialNumbers());
                // One model per DTO, appended in order, so index i of the result matches index i
                // of the source list.
                connectedToolModels.add(connectedToolModel);
            }
        }

        return connectedToolModels;
    }
}
