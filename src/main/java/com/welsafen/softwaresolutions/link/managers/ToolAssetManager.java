/*
 * Loads connected tool model data and per-model web assets. The static helpers read files from the
 * connected-tool-model-assets folder: parseManifest maps model ids to asset filenames, and
 * loadAssetScript uses that map to inline one model's CSS and script as a Base64 string.
 * fetchAssets and fetchManifest are reactive pipelines that start at the remote data source, retry
 * through the account manager's handler, and pass later steps to handler objects. The find and
 * list methods query the ConnectedToolModel table through the repository's database.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.content.Context;
import android.util.Base64;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.DialogClickListener;
import com.welsafen.softwaresolutions.link.dal.remote.ConnectedToolModelsLoader;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteDependencies;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;

import app.link.repository.ToolboxRepository;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ToolAssetManager {
    /**
     * Supplies the retryHandler that both fetch pipelines pass to retryWhen.
     */
    public final AccountManager retryHelper;
    public final RemoteDependencies remoteDataSource;
    /**
     * Holds the database that every model query in this class runs against.
     */
    public final ToolboxRepository databaseHelper;
    public final ProductRepository cache;
    public final ProductImageManager toolAssets;


    public ToolAssetManager(AccountManager retryHelper, RemoteDependencies remoteDataSource, ToolboxRepository databaseHelper, ProductRepository cache, ProductImageManager toolAssets) {
        this.retryHelper = retryHelper;
        this.remoteDataSource = remoteDataSource;
        this.databaseHelper = databaseHelper;
        this.cache = cache;
        this.toolAssets = toolAssets;
    }

    public static String loadAssetScript(ToolboxApplication context, ConnectedToolModel model) {
        // Stays null when a read fails, when manifest parsing fails, or when the matching list is
        // too short, so callers must handle a null result.
        String dataUri = null;
        try {
            byte[] manifestFile = readAssetFile(context, "manifest.json");
            Map<Integer, List<String>> idFilesMap = parseManifest(manifestFile);

            // FILE RELATIONS
            String cssFile = "";
            String scriptFile = "";
            // Takes the first manifest entry whose id matches the model. Its list must hold at
            // least two filenames: index 0 is used as CSS and index 1 as script. A shorter list
            // throws, and null is then returned.
            for (Map.Entry<Integer, List<String>> entry : idFilesMap.entrySet()) {
                int id = entry.getKey();

                if (model.getId() == id) {
                    model.getId();
                    Objects.toString(entry.getValue());
                    cssFile = entry.getValue().get(0);
                    scriptFile = entry.getValue().get(1);
                    break;
                }
            }

            // The script is read before the CSS. A missing file of either kind ends in the catch,
            // and null is returned.
            byte[] script = readAssetFile(context, scriptFile);
            byte[] css = readAssetFile(context, cssFile);

            // CSS text goes inside a style tag and script text inside a script tag, and the whole
            // string is then Base64 encoded. Base64.DEFAULT inserts line breaks in the output.
            dataUri = "<style>" + new String(css) + "</style><script>" + new String(script) + "</script>";
            // For CSS "a{}" and script "x()", the text encoded is
            // <style>a{}</style><script>x()</script>. Both new String and getBytes use the
            // platform default charset, which is UTF-8 on Android.
            dataUri = Base64.encodeToString(dataUri.getBytes(), Base64.DEFAULT);
        } catch (IOException | IndexOutOfBoundsException e) {
            e.getMessage();
        }

        return dataUri;
    }

    public static byte[] readAssetFile(Context context, String fileName) throws IOException {
        // Every asset is resolved under connected-tool-model-assets in the app's private files
        // directory, including manifest.json and etag.txt. The whole file is read into memory, and
        // a missing file throws an IOException.
        String assetPath = context.getFilesDir() + File.separator + "connected-tool-model-assets" + File.separator;
        String fullPath = assetPath + fileName;
        File file = new File(fullPath);
        return Files.readAllBytes(file.toPath());
    }

    public static Map parseManifest(byte[] manifestContent) throws IOException {
        String manifestJsonString = new String(manifestContent);
        // Sets drop a filename repeated for the same id while keeping first-seen order. The
        // LinkedHashMap keeps ids in the order they first appear.
        Map<Integer, Set<String>> mappojo = new LinkedHashMap<>();

        try {
            JSONObject rootObject = new JSONObject(manifestJsonString);
            JSONArray contentsArray = rootObject.optJSONArray("contents");
            // A missing contents key, or one that is not an array, gives an empty map rather than
            // an error.
            if (contentsArray == null) {
                return Collections.emptyMap();
            }

            for (int i = 0; i < contentsArray.length(); i++) {
                JSONObject contentObj = contentsArray.optJSONObject(i);
                // Entries that are not objects, or that have no ids, are skipped.
                if (contentObj == null) continue;

                JSONArray idsArray = contentObj.optJSONArray("connectedToolModelIds");
                if (idsArray == null || idsArray.length() == 0) continue;

                List<Integer> toolIds = new ArrayList<>();
                for (int j = 0; j < idsArray.length(); j++) {
                    // An id that cannot be read as an int is skipped on its own, so the other ids
                    // in the same entry still get the files.
                    try {
                        toolIds.add(idsArray.getInt(j));
                    } catch (JSONException e) {
                        e.getMessage();
                    }
                }

                JSONArray assetsArray = contentObj.optJSONArray("assets");
                List<String> filenames = new ArrayList<>();
                if (assetsArray != null) {
                    for (int j = 0; j < assetsArray.length(); j++) {
                        JSONObject assetObj = assetsArray.optJSONObject(j);
                        if (assetObj == null) continue;

                        // Assets without a filename key are left out.
                        String filename = assetObj.optString("filename", null);
                        if (filename != null) {
                            filenames.add(filename);
                        }
                    }
                }

                // Add filenames to the accumulated map
                for (Integer toolId : toolIds) {
                    // For example, if two entries both list id 5, with assets [a.css, b.js] and
                    // [b.js, c.js], id 5 maps to [a.css, b.js, c.js].
                    mappojo.computeIfAbsent(toolId, k -> new LinkedHashSet<>())
                            .addAll(filenames);
                }
            }

            // Convert sets to immutable lists preserving order
            Map<Integer, List<String>> result = new LinkedHashMap<>();
            for (Map.Entry<Integer, Set<String>> entry : mappojo.entrySet()) {
                // The result lists and the outer map are unmodifiable, so callers cannot change
                // them.
                result.put(entry.getKey(), Collections.unmodifiableList(
                        new ArrayList<>(entry.getValue())));
            }

            result.size();

            return Collections.unmodifiableMap(result);

        } catch (JSONException e) {
            // Malformed JSON surfaces as an IOException, which loadAssetScript catches and turns
            // into a null result.
            throw new IOException("Failed to parse tool asset JSON", e);
        }
    }

    public final io.reactivex.rxjava3.core.Observable fetchAssets() {
        RemoteDependencies remoteDataSource = this.remoteDataSource;
        // A single seed item makes the loader run on subscription. retryWhen resubscribes only to
        // the load, as the retry handler decides. Handler variants 3 and 4 then run in turn, 5
        // runs on each item and 0 runs on error. subscribeOn moves the whole chain onto the given
        // scheduler.
        return io.reactivex.rxjava3.core.Observable.just("")
                .flatMap(new ConnectedToolModelsLoader(remoteDataSource))
                .retryWhen(this.retryHelper.retryHandler)
                .flatMap(new ProductSyncHandler(this, 3))
                .flatMap(new ProductSyncHandler(this, 4))
                .doOnNext(new ProductSyncHandler(this, 5))
                .doOnError(new ProductSyncHandler(this, 0))
                .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b);
    }

    public final io.reactivex.rxjava3.core.Observable fetchManifest(Context context) {
        String existingManifest;
        try {
            // If etag.txt cannot be read for any reason, the stored value is null, and that null
            // is passed on to the remote request.
            existingManifest = new String(readAssetFile(context, "etag.txt"));
        } catch (Exception e) {
            existingManifest = null;
        }

        RemoteDependencies remoteDataSource = this.remoteDataSource;
        // Unlike fetchAssets, errors become a value through onErrorReturn and never reach the
        // subscriber. No subscribeOn is applied here.
        return io.reactivex.rxjava3.core.Observable.just("")
                .map(new DialogClickListener(remoteDataSource, existingManifest, 4))
                .retryWhen(this.retryHelper.retryHandler)
                .map(new DialogClickListener(this, context, 21))
                .doOnNext(new ProductSyncHandler(this, 1))
                .onErrorReturn(new ProductSyncHandler(this, 2));
    }

    public final ConnectedToolModel findModelById(int id) {
        Object model;
        try {
            // queryForFirst gives the first row with this id, or null. A SQLException is printed
            // and also gives null, so a null result does not tell the two cases apart.
            model = databaseHelper.database.getDao(ConnectedToolModel.class).queryBuilder().where().eq("id", id).queryForFirst();
        } catch (SQLException e) {
            model = null;
            e.printStackTrace();
        }
        return (ConnectedToolModel) model;
    }

    public final ConnectedToolModel findModelByProductId(int productId) {
        Object model;
        try {
            // Works like findModelById, but matches the productid column.
            model = databaseHelper.database.getDao(ConnectedToolModel.class).queryBuilder().where().eq("productid", productId).queryForFirst();
        } catch (SQLException e) {
            model = null;
            e.printStackTrace();
        }
        return (ConnectedToolModel) model;
    }

    public final int findModelIdByBluetoothModel(String modelId) throws SQLException {
        // Both conditions must match: the advertised model id, and a service UUID compared in
        // upper case as FDEA.
        ConnectedToolModel model = (ConnectedToolModel) databaseHelper.database.getDao(ConnectedToolModel.class).queryBuilder()
                .where().eq("advertisedBluetoothModelId", modelId)
                .and().eq("bluetoothServiceUuid", "fdea".toUpperCase())
                .queryForFirst();

        // -1 means no row matched. Database errors propagate as SQLException, unlike in the
        // finders above.
        return model != null ? model.getId() : -1;
    }

    public final List getAllModels() {
        // Starts as an empty list, so a SQLException yields an empty list rather than null.
        List models = new ArrayList();

        try {
            models = this.databaseHelper.database.getDao(ConnectedToolModel.class).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return models;
    }


}
