/*
 * Settings holder tagged kind 12 whose constructor presets depth 3, version 2, channels 2, level 7
 * and a fixed codec string.
 */
package model;

public final class Profile extends Base {
    public int channels;
    public int depth;
    public int level;
    public int version;
    public String codec = "AE";

    public Profile() {
        this.kind = 12;
        this.depth = 3;
        this.version = 2;
        this.channels = 2;
        this.level = 7;
    }
}
