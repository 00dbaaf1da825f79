/*
 * A function descriptor adds nothing beyond the callable's name.
 */
package app.descriptors

interface FunctionDescriptor : CallableDescriptor
