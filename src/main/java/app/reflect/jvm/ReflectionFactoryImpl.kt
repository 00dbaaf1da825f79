/*
 * Hooks into the Kotlin runtime's ReflectionFactory so that function and property references,
 * class lookups and lambda toString calls produce this package's full reflection objects. Each
 * reference is wrapped together with its owner container, name, signature and bound receiver, and
 * owners that are not KDeclarationContainerImpl fall back to LocalDeclarationsStub. Lambda
 * rendering tries to reflect the lambda into a descriptor and uses the default rendering when that
 * does not work.
 */
package app.reflect.jvm

import kotlin.jvm.internal.CallableReference
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.PackageReference
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KClass
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty1
import kotlin.reflect.jvm.reflect

open class ReflectionFactoryImpl : ReflectionFactory() {

    /**
     * Any owner that is not a KDeclarationContainerImpl, null included, maps to the stub, so
     * creating the reference succeeds and only a later lookup fails.
     */
    private val CallableReference.ownerContainer: KDeclarationContainerImpl
        get() = owner as? KDeclarationContainerImpl ?: LocalDeclarationsStub

    override fun function(function: FunctionReference): KFunction<*> =
        KFunctionImpl(function.ownerContainer, function.name, function.signature, function.boundReceiver)

    override fun getOrCreateKotlinClass(jClass: Class<*>): KClass<*> = getKotlinClassOf(jClass)

    /**
     * Package references are not wrapped in this package's types; a plain PackageReference is
     * returned.
     */
    override fun getOrCreateKotlinPackage(jClass: Class<*>, moduleName: String): KDeclarationContainer =
        PackageReference(jClass, moduleName)

    override fun mutableProperty0(property: MutablePropertyReference0): KMutableProperty0<*> =
        KMutableProperty0Impl<Any?>(property.ownerContainer, property.name, property.signature, property.boundReceiver)

    override fun mutableProperty1(property: MutablePropertyReference1): KMutableProperty1<*, *> =
        KMutableProperty1Impl<Any?, Any?>(property.ownerContainer, property.name, property.signature, property.boundReceiver)

    override fun property1(property: PropertyReference1): KProperty1<*, *> =
        KProperty1Impl<Any?, Any?>(property.ownerContainer, property.name, property.signature, property.boundReceiver)

    /**
     * Any step may give null (no reflected function, not a KFunctionImpl, no descriptor), and any
     * null falls through to the superclass rendering.
     */
    override fun renderLambdaToString(lambda: FunctionBase<*>): String =
        lambda.reflect()?.asKFunctionImpl()?.descriptor?.let {
            ReflectionObjectRenderer.renderLambdaSignature(it)
        } ?: super.renderLambdaToString(lambda)

    /**
     * Routes the Lambda overload through the FunctionBase one so both entry points share the same
     * rendering path.
     */
    override fun renderLambdaToString(lambda: Lambda<*>): String = renderLambdaToString(lambda as FunctionBase<*>)
}
