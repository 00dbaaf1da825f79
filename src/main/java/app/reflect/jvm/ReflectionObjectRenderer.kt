/*
 * Renders a lambda's signature as the toString text of its descriptor.
 */
package app.reflect.jvm

import app.descriptors.FunctionDescriptor

internal object ReflectionObjectRenderer {
    /**
     * Descriptors render themselves.
     */
    fun renderLambdaSignature(descriptor: FunctionDescriptor): String = descriptor.toString()
}
