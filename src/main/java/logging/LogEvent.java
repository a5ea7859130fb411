/*
 * Immutable holder for one log message, its argument array and an optional throwable; the
 * constructor takes the throwable first.
 */
package logging;

public final class LogEvent {
  public final String message;
  public final Object[] arguments;
  public final Throwable throwable;

  public LogEvent(Throwable throwable, String message, Object[] arguments) {
    this.message = message;
    this.throwable = throwable;
    this.arguments = arguments;
  }
}
