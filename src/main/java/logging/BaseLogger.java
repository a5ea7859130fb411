/*
 * Base for named loggers whose toString joins the class name and name, for example
 * logging.NopLogger(NOP).
 */
package logging;

import logapi.Logger;

import java.io.Serializable;

public abstract class BaseLogger implements Logger, Serializable {

    public String name;

    public String getName() {
        return name;
    }

    @Override
    public final String toString() {
        return getClass().getName() + "(" + getName() + ")";
    }
}
