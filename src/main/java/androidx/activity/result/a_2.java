package androidx.activity.result;

/** ActivityResultCallback as its implementers write it: a(result). */
public interface a_2<O> extends ActivityResultCallback<O> {

    void a(O result);

    @Override
    default void onActivityResult(O result) {
        a(result);
    }
}
