/*
 * A constructor is described as a kind of function descriptor.
 */
package app.descriptors

interface ConstructorDescriptor : FunctionDescriptor
