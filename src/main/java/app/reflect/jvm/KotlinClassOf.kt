/*
 * Wraps a Java class in the standard library's ClassReference.
 */
package app.reflect.jvm

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

internal fun getKotlinClassOf(jClass: Class<*>): KClass<*> = ClassReference(jClass)
