/*
 * Logging contract whose methods take a tag and a message; one d overload adds an int level, and
 * the withThrowable variants also take a Throwable.
 */
package unnamed;

public interface Logger2 {
    void d(int level, String tag, String message);

    void d(String tag, String message);

    void e(String tag, String message);

    void infoWithThrowable(String tag, String message, Throwable throwable);

    void errorWithThrowable(String tag, String message, Throwable throwable);

    void w(String tag, String message);

    void warnWithThrowable(String tag, String message, Throwable throwable);

}
