package app.descriptors.visitor

import app.descriptors.FunctionDescriptor
import app.descriptors.PropertyDescriptor

/**
 * Makes an R for each kind of descriptor, with extra data D passed along.
 */
abstract class DescriptorVisitor<R, D> {
    abstract fun createFunctionAccessor(descriptor: FunctionDescriptor, data: D): R

    abstract fun createPropertyAccessor(descriptor: PropertyDescriptor, data: D): R
}
