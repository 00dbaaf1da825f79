package app.reflect.components

/**
 * What reflection keeps for the classes of one class loader.
 */
class ModuleData private constructor(val classLoader: ClassLoader) {

    companion object {
        fun create(classLoader: ClassLoader): ModuleData = ModuleData(classLoader)
    }
}
