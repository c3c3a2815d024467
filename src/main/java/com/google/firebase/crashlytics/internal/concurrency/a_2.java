package com.google.firebase.crashlytics.internal.concurrency;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.interfaces.BLEPressToolCommunicationManagerInterface$LoggerEntryType;
import com.welsafen.softwaresolutions.link.dal.remote.ProductRegistrationsRemote;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteErrorConsumer;
import com.welsafen.softwaresolutions.link.managers.AuthenticationData;
import com.welsafen.softwaresolutions.link.managers.PressToolCommunicationManager2;
import com.welsafen.softwaresolutions.link.managers.PressToolSyncManager;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.managers.ToolListSyncManager;
import com.welsafen.softwaresolutions.link.managers.UnitOfWorkResponseMapper;
import com.welsafen.softwaresolutions.link.managers.UnitOfWorkSyncManager;
import com.welsafen.softwaresolutions.link.managers.UserDescriptionSyncStep;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.dal.remote.AccountOAuthHolder;
import com.welsafen.softwaresolutions.link.webservices.dto.UnitOfWorkRequestDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.UnitOfWorkWrapperRequestDTO;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;
import com.welsafen.softwaresolutions.link.model.FirmwareImage;
import com.welsafen.softwaresolutions.link.model.GenericSynchronizable;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.PurchaseInfluence;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.webservices.dto.PurchaseInfluenceDto;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisterProductRequestDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.UpdateProductRegistrationRequestDTO;

import Pt10PbMessage.Pt10PbMsg;
import app.binary.MeasurementRecord;
import app.binary.Packet;
import app.binary.RangeInfo;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Function;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;
import converters.Converters;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stream steps of several callers, picked by c: d, e and f hold what each step works with.
 * As an ObservableOnSubscribe: 1 saves a graph bitmap, 3 queues a press tool authentication,
 * 6 saves a downloaded firmware image, 10 saves a downloaded support document. As a Function:
 * 2 turns a press check's entry into its chart's bar, 5 turns a press tool logger entry into a
 * trigger log, 8 registers a product registration, 9 uploads a batch of a generic tool's usage
 * records. Nothing makes kind 14.
 */
public final class a_2 implements ObservableOnSubscribe<Object>, Function<Object, Object> {
    public final Object d;
    public final int c;
    public final Object e;
    public final Object f;

    public a_2(Object d, int c, Object e, Object f) {
        this.d = d;
        this.c = c;
        this.e = e;
        this.f = f;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        switch (c) {
            case 1: {
                // The graph image goes into the cache folder, which the FileProvider serves.
                Context context = (Context) d;
                Bitmap bitmap = (Bitmap) f;
                File file = new File(context.getCacheDir(), (String) e);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException ex) {
                    emitter.onError(ex);
                    return;
                }
                emitter.onNext(file);
                emitter.onComplete();
                return;
            }
            case 3: {
                // Queued like the manager's other requests; the reply comes through its response
                // subject.
                PressToolCommunicationManager2 manager = (PressToolCommunicationManager2) d;
                AuthenticationData authentication = new AuthenticationData();
                authentication.authenticationEntry = (Pt10PbMsg.AuthenticationEntry) e;
                authentication.sessionToken = (String) f;
                manager.notificationSubject.onNext(authentication);
                emitter.onComplete();
                return;
            }
            case 6: {
                Response<?> response = (Response<?>) d;
                FirmwareImage image = (FirmwareImage) e;
                ResponseBody body = (ResponseBody) response.body();
                if (!response.isSuccessful() || body == null) {
                    emitter.onError(new HttpException(response));
                    return;
                }
                // Same folder that FirmwareUpdateManager.clearFirmwareCache empties.
                File folder = new File(ToolboxApplication.instance.getFilesDir(), "FirmwareUpdate");
                folder.mkdirs();
                File file = new File(folder, "firmware_" + image.getId());
                try {
                    image.setDownloadedTotalSize(save(body, file));
                } catch (IOException ex) {
                    emitter.onError(ex);
                    return;
                }
                image.setLocalFilePath(file.getAbsolutePath());
                emitter.onNext(image);
                emitter.onComplete();
                return;
            }
            case 10: {
                // Emits the saved document's path, which becomes the document's local URL.
                File folder = new File(ToolboxApplication.instance.getFilesDir(), "SupportDocuments");
                folder.mkdirs();
                File file = new File(folder, (String) e);
                try {
                    save((ResponseBody) f, file);
                } catch (IOException ex) {
                    emitter.onError(ex);
                    return;
                }
                emitter.onNext(file.getAbsolutePath());
                emitter.onComplete();
                return;
            }
            default:
                throw new UnsupportedOperationException("a_2 kind " + c + " is not an ObservableOnSubscribe");
        }
    }

    @Override
    public Object apply(Object value) {
        switch (c) {
            case 5: {
                // The entry read last was requested under lastLoggerEntryId. A partial read (e) takes the entry
                // from the tool's answer on 1b591622, which starts with the request's type, version and id.
                PressToolSyncManager manager = (PressToolSyncManager) d;
                byte[] entry = (byte[]) value;
                if (e == BLEPressToolCommunicationManagerInterface$LoggerEntryType.PARTIAL) {
                    entry = Arrays.copyOfRange(entry, 4, entry.length);
                }
                BLEPressToolTriggerLog log = Converters.triggerLogFromBytes(entry, (RegisteredBLEPressTool) f);
                log.setPositionIndexOnPressTool(manager.lastLoggerEntryId);
                return log;
            }
            case 8:
                return register((Pair<?, ?>) value);
            case 9: {
                // The units of work that ListMapper kind 4 made of the tool's records (f) go up in
                // one request, and the server's answer is stored like the units-of-work sync's.
                UnitOfWorkSyncManager store = ((ToolListSyncManager) d).syncStateStore;
                RegisteredBLEGenericTool tool = (RegisteredBLEGenericTool) e;
                ConnectedToolModel model = tool.getConnectedToolModel();
                UnitOfWorkWrapperRequestDTO request = new UnitOfWorkWrapperRequestDTO(model.getAdvertisedBluetoothModelId(),
                        model.getBluetoothCompanyId(), model.getBluetoothServiceUuid(), tool.getSerialNumber(),
                        (List<UnitOfWorkRequestDTO>) value);
                AccountOAuthHolder remote = store.getMUnitOfWorkRemoteRepo();
                return remote.getMLinkServicesOAuthClient().getApi().postUnitsOfWork(request)
                        .retryWhen(remote.getMAccountManager().retryHandler)
                        .concatMap((Function) new UnitOfWorkResponseMapper(store, tool, 1))
                        .concatMap((Function) new UserDescriptionSyncStep(store, 1));
            }
            case 2: {
                // The press check's entry reads (Packets from HabemusStreamOperator 7, the history
                // read at each index) to the chart's RangeInfo: min the bar's value (the entry's
                // reading), count its status (0 and 7 in range), max the chart's maximum (the
                // entry's), the entry read as the history's 40 bytes (MeasurementRecord).
                MeasurementRecord record = MeasurementRecord.fromBytes(((Packet) value).extractPayload());
                RangeInfo info = new RangeInfo();
                info.min = record.reading;
                info.count = record.status;
                info.max = record.maximum;
                return Observable.just(info);
            }
            case 14:
                // datatransport's dropped-event rows read into client metrics (o3.g, k3.a_2).
            default:
                throw new UnsupportedOperationException("a_2 kind " + c);
        }
    }

    /**
     * A record still to register is posted; one the server already holds (it has a server id) is
     * sent as an update of that registration. Either answer is the registration as the server
     * holds it.
     */
    private Observable<?> register(Pair<?, ?> check) {
        ProductRegistrationManager manager = (ProductRegistrationManager) d;
        ProductRegistration registration = (ProductRegistration) e;
        String localeCode = (String) f;
        ProductRegistrationsRemote remote = manager.remoteClient;
        ArrayList<PurchaseInfluenceDto> influences = new ArrayList<>();
        if (registration.getPurchaseInfluences() != null) {
            for (PurchaseInfluence influence : registration.getPurchaseInfluences()) {
                influences.add(new PurchaseInfluenceDto(influence.getId(), influence.getDescription()));
            }
        }
        String purchasedDate = registration.getPurchasedDate() != null
                ? String.valueOf(new DateTime(registration.getPurchasedDate(), DateTimeZone.UTC)) : null;
        String clientTimestamp = registration.getClientTimestamp() != null
                ? registration.getClientTimestamp().toDateTime(DateTimeZone.UTC).toString() : "";
        if ("ALREADY_REGISTERED_MSG".equals(check.first)) {
            GenericSynchronizable local = (GenericSynchronizable) check.second;
            UpdateProductRegistrationRequestDTO request = new UpdateProductRegistrationRequestDTO(
                    registration.getSerialNumber(), registration.getModelNumber(), registration.getUserDescription(),
                    registration.getPlaceOfPurchase(), purchasedDate, registration.isPurchasedOnline(),
                    registration.getToolValue(), influences, registration.getToolValueCurrency(), clientTimestamp,
                    "Sample Toolbox");
            return remote.apiService.getApi().updateProductRegistration(local.getServerId(), request, localeCode)
                    .doOnError(new RemoteErrorConsumer(remote, 1));
        }
        RegisterProductRequestDTO request = new RegisterProductRequestDTO(
                registration.getProductId(), registration.getSerialNumber(), registration.getModelNumber(),
                registration.getUserDescription(), registration.getPlaceOfPurchase(), purchasedDate,
                registration.isPurchasedOnline(), influences, registration.getToolValue(),
                registration.getToolValueCurrency(), clientTimestamp, "Sample Toolbox");
        return remote.apiService.getApi().registerProduct(request, localeCode)
                .doOnError(new RemoteErrorConsumer(remote, 0));
    }

    /** Writes the body to the file and returns the number of bytes written. */
    private static long save(ResponseBody body, File file) throws IOException {
        long total = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                total += read;
            }
        }
        return total;
    }
}
