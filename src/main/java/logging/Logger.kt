/*
 * The entry points differ only in priority and in whether a throwable is passed. Each one forwards
 * to write, which builds one string and hands it to Log.println.
 */
package logging

import android.util.Log

/**
 * Logs through android.util.Log. A message with arguments is formatted with String.format; one
 * without is logged as it is. A throwable, when given, comes first and is logged after the message.
 */
object Logger {

    /**
     * Every line goes out under this tag, whatever the priority.
     */
    private const val TAG = "App"

    /**
     * v, verbose and trace are one call under three names. The groups that follow are aliased the
     * same way.
     */
    @JvmStatic fun v(message: String?, vararg args: Any?) = write(Log.VERBOSE, null, message, args)

    @JvmStatic fun verbose(message: String?, vararg args: Any?) = write(Log.VERBOSE, null, message, args)

    @JvmStatic fun trace(message: String?, vararg args: Any?) = write(Log.VERBOSE, null, message, args)

    @JvmStatic fun d(message: String?, vararg args: Any?) = write(Log.DEBUG, null, message, args)

    @JvmStatic fun debug(message: String?, vararg args: Any?) = write(Log.DEBUG, null, message, args)

    @JvmStatic fun log(message: String?, vararg args: Any?) = write(Log.DEBUG, null, message, args)

    @JvmStatic fun logMessage(message: String?, vararg args: Any?) = write(Log.DEBUG, null, message, args)

    @JvmStatic fun logFormatted(message: String?, vararg args: Any?) = write(Log.DEBUG, null, message, args)

    @JvmStatic fun i(message: String?, vararg args: Any?) = write(Log.INFO, null, message, args)

    @JvmStatic fun info(message: String?, vararg args: Any?) = write(Log.INFO, null, message, args)

    @JvmStatic fun w(message: String?, vararg args: Any?) = write(Log.WARN, null, message, args)

    @JvmStatic fun w(throwable: Throwable?, message: String?, vararg args: Any?) = write(Log.WARN, throwable, message, args)

    @JvmStatic fun warn(message: String?, vararg args: Any?) = write(Log.WARN, null, message, args)

    @JvmStatic fun warn(throwable: Throwable?, message: String?, vararg args: Any?) = write(Log.WARN, throwable, message, args)

    @JvmStatic fun e(message: String?, vararg args: Any?) = write(Log.ERROR, null, message, args)

    @JvmStatic fun e(throwable: Throwable?, message: String?, vararg args: Any?) = write(Log.ERROR, throwable, message, args)

    /**
     * With no message the text is empty, so the output starts with a newline and then the stack
     * trace.
     */
    @JvmStatic fun e(throwable: Throwable?) = write(Log.ERROR, throwable, null, emptyArray())

    @JvmStatic fun error(message: String?, vararg args: Any?) = write(Log.ERROR, null, message, args)

    @JvmStatic fun error(throwable: Throwable?, message: String?, vararg args: Any?) = write(Log.ERROR, throwable, message, args)

    @JvmStatic fun logError(throwable: Throwable?, message: String?, vararg args: Any?) = write(Log.ERROR, throwable, message, args)

    @JvmStatic fun exception(throwable: Throwable?, message: String?, vararg args: Any?) = write(Log.ERROR, throwable, message, args)

    @JvmStatic fun logThrowable(throwable: Throwable?) = write(Log.ERROR, throwable, null, emptyArray())

    private fun write(priority: Int, throwable: Throwable?, message: String?, args: Array<out Any?>) {
        // Only the presence of arguments triggers format, so a lone % in a message without
        // arguments is logged as is. With arguments, a mismatch such as %d given "x" throws from
        // format. The default locale also applies, so %.2f of 1.5 may read 1,50.
        val text = if (message != null && args.isNotEmpty()) message.format(*args) else message ?: ""
        // Log.getStackTraceString returns an empty string when an UnknownHostException is in the
        // cause chain, which leaves only the newline.
        val full = if (throwable == null) text else text + "\n" + Log.getStackTraceString(throwable)
        Log.println(priority, TAG, full)
    }
}
