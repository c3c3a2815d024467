package holders;

/**
 * A holder of working values whose kind tells what it is for; the vector parser's kind (28)
 * keeps a float buffer that the caller sizes.
 */
public final class ValueHolder {
    public final int kind;
    public float[] floats;

    public ValueHolder(int kind) {
        this.kind = kind;
    }
}
