/*
 * Wraps one RequestMultiplePermissions contract and passes the intent, the result parsing and the
 * synchronous check to it unchanged, so callers launch it with an array of permission names and
 * get back a map from each name to whether it was granted.
 */
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/** An activity result contract picked by kind; kind 3 asks for several permissions at once (RequestMultiplePermissions). */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class z0_2 extends ActivityResultContract<Object, Object> {

    private final ActivityResultContract contract;

    public z0_2(int kind) {
        contract = new ActivityResultContracts.RequestMultiplePermissions();
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        return contract.createIntent(context, input);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return contract.parseResult(resultCode, intent);
    }

    @Override
    public SynchronousResult<Object> getSynchronousResult(Context context, Object input) {
        // A non-null result, given when every permission asked for is already granted, lets the
        // launcher skip the system dialog.
        return contract.getSynchronousResult(context, input);
    }
}
