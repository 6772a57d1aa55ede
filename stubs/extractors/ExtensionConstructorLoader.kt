// Stand-in for ExoPlayer's extension loader (DefaultExtractorsFactory): finds an optional extractor's constructor.
package extractors

import media.ContainerExtractor
import java.lang.reflect.Constructor

class ExtensionConstructorLoader(private val className: String, private vararg val parameterTypes: Class<*>) {
    /** Throws ClassNotFoundException when the extension is not on the class path. */
    @Throws(ClassNotFoundException::class, NoSuchMethodException::class)
    fun getConstructor(): Constructor<*>? =
        Class.forName(className).asSubclass(ContainerExtractor::class.java).getConstructor(*parameterTypes)
}
