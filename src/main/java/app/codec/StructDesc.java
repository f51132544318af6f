package app.codec;

public class StructDesc {
    public final String name;

    public StructDesc(String name) {
        this.name = name;
    }
}
