package l;

/**
 * The enhance flow's settings: prompt, the prompt shown above the photo list; promptRegionJson, a JSON
 * object of language to show-flag for that prompt. Both stay empty until a config sets them (no remote config here).
 */
public final class EnhanceConfig {
    public static final Holder Companion = new Holder();
    private static final EnhanceConfig instance = new EnhanceConfig();

    public String prompt = "";
    public String promptRegionJson = "";

    public static final class Holder {
        public EnhanceConfig getInstance() {
            return instance;
        }
    }
}
