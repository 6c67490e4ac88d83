package unnamed

import java.lang.reflect.ParameterizedType

object TypeUtil {

    /**
     * The class of the first type argument of the nearest generic superclass of obj, e.g. the VM
     * of BaseVmActivity<VM>.
     */
    @Suppress("UNCHECKED_CAST")
    fun <VM> genericClass(obj: Any): Class<VM> {
        var type = obj.javaClass.genericSuperclass
        // obj's class must extend a parameterized class somewhere above it; the loop climbs one
        // superclass per step.
        while (type !is ParameterizedType) {
            type = (type as Class<*>).genericSuperclass
        }
        // The first type argument must be a plain class.
        return type.actualTypeArguments[0] as Class<VM>
    }
}
