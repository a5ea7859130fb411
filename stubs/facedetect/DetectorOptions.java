// Stand-in for Firebase encoders' FieldDescriptor (not served), under the name ML Kit's shrunk
// face code gives it: a named field with its annotations (such as the protobuf tag zzbm).
package facedetect;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DetectorOptions {
    private final String name;
    private final Map<Class<?>, Annotation> properties;

    private DetectorOptions(String name, Map<Class<?>, Annotation> properties) {
        this.name = name;
        this.properties = properties;
    }

    public String getName() { return name; }

    @SuppressWarnings("unchecked")
    public <T extends Annotation> T getProperty(Class<T> type) { return (T) properties.get(type); }

    public static Builder builder(String name) { return new Builder(name); }

    public static final class Builder {
        private final String name;
        private final Map<Class<?>, Annotation> properties = new HashMap<>();

        public Builder(String name) { this.name = name; }

        public <T extends Annotation> Builder setOption(T property) {
            properties.put(property.annotationType(), property);
            return this;
        }

        public DetectorOptions build() {
            return new DetectorOptions(name, Collections.unmodifiableMap(new HashMap<>(properties)));
        }
    }
}
