// Stand-in for media3's Consumer as this code names it (not served under this name).
package app.listeners;

public interface Consumer {
    void accept(Object value);
}
