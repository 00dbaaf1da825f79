package app.descriptors

interface PropertyDescriptor : CallableDescriptor {
    /**
     * The receiver of a member property, or null.
     */
    val dispatchReceiverParameter: ReceiverParameterDescriptor?

    /**
     * The receiver of an extension property, or null.
     */
    val extensionReceiverParameter: ReceiverParameterDescriptor?

    val isVar: Boolean
}
