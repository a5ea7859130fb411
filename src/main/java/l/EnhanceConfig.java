package l;

/**
 * The enhance flow's settings: E, the prompt shown above the photo list; F, a JSON object of language
 * to show-flag for that prompt. Both stay empty until a config sets them (no remote config here).
 */
public final class EnhanceConfig {
    public static final Holder G = new Holder();
    private static final EnhanceConfig instance = new EnhanceConfig();

    public String E = "";
    public String F = "";

    public static final class Holder {
        public EnhanceConfig a() {
            return instance;
        }
    }
}
