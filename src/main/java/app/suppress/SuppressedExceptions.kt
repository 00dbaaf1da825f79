/*
 * Marks one throwable as suppressed by another through reflection, so the call works whether or
 * not the runtime's Throwable has addSuppressed. The lookups run once, on first use of
 * ThrowableMethods.
 */
package app.suppress

import java.lang.reflect.Method

open class SuppressedExceptions {

  open fun addSuppressed(cause: Throwable, exception: Throwable) {
    val addSuppressedMethod: Method? = ThrowableMethods.addSuppressedMethod
    // With no method found this does nothing; an error thrown by addSuppressed comes back wrapped
    // in InvocationTargetException.
    if (addSuppressedMethod != null) {
      addSuppressedMethod.invoke(cause, exception)
    }
  }

  // Throwable methods looked up by reflection; null where Throwable has none.
  private object ThrowableMethods {
    @JvmField
    val addSuppressedMethod: Method?

    @JvmField
    val getSuppressedMethod: Method?

    init {
      val throwableMethods: Array<Method> = Throwable::class.java.methods
      addSuppressedMethod = throwableMethods.firstOrNull { method ->
        method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java
      }
      // Matched by name alone, whatever its parameters.
      getSuppressedMethod = throwableMethods.firstOrNull { method ->
        method.name == "getSuppressed"
      }
    }
  }
}
