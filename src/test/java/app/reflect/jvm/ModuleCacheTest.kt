/*
 * Checks getOrCreateModule: one module per class loader, reused on later calls. Classes from the
 * boot loader map to the system loader's module.
 */
package app.reflect.jvm

import descriptors.Descriptor
import ordering.OrderKey
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.URLClassLoader

@RunWith(RobolectricTestRunner::class)
class ModuleCacheTest {

    @Test
    fun oneModulePerClassLoaderAndBootClassesUseTheSystemLoader() {
        val module = Descriptor::class.java.getOrCreateModule()
        assertSame(Descriptor::class.java.classLoader, module.classLoader)
        assertSame(module, OrderKey::class.java.getOrCreateModule())

        // A parent of null stops delegation to the test's loader, so this loader defines its own
        // copy of Descriptor from target/classes.
        val otherLoader = URLClassLoader(arrayOf(File("target/classes").toURI().toURL()), null)
        val otherClass = otherLoader.loadClass(Descriptor::class.java.name)
        val otherModule = otherClass.getOrCreateModule()
        assertNotSame(module, otherModule)
        assertSame(otherLoader, otherModule.classLoader)
        assertSame(otherModule, otherClass.getOrCreateModule())

        // String's getClassLoader() is null for a boot class; the module still reports the system
        // class loader.
        assertSame(ClassLoader.getSystemClassLoader(), String::class.java.getOrCreateModule().classLoader)
    }
}
