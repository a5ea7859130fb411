package app.anim;

public class EasingType {
    public static final String[] INTERPOLATOR_NAMES = {
            "standard",
            "accelerate",
            "decelerate",
            "linear",
    };

    public final String name;

    public EasingType() {
        this.name =  "identity";
    }

    @Override
    public String toString() {
        return name;
    }
}
