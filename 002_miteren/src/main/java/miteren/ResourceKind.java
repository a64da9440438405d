package miteren;

public enum ResourceKind implements Component {
    /**
     * Display names appear where each component is listed.
     */
    LWJGL("LWJGL"), MODEL("Model"), TEXTURE("Texture");

    private ResourceKind(String s) {
        displayName = s;
    }

    @Override
    public final String getName() {
        return displayName;
    }

    private String displayName;

}
