// Stand-in for the dreamlin base library (the real one is not served): view-binding creation by reflection.
package com.dreamlin.base.ui

import android.view.View
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** Builds the binding named by [base]'s first type argument (resolved down [owner]'s class chain) on [root]. */
object Bindings {
    @JvmStatic
    fun create(owner: Any, base: Class<*>, root: View): Any {
        var c: Class<*> = owner.javaClass
        var vars: Map<Type, Type> = emptyMap()
        while (true) {
            val raw = c.superclass ?: error("${owner.javaClass.name} does not extend ${base.name}")
            val st = c.genericSuperclass
            vars = if (st is ParameterizedType) {
                val args = st.actualTypeArguments.map { vars[it] ?: it }
                if (raw == base) {
                    val t = args[0]
                    val cls = (if (t is ParameterizedType) t.rawType else t) as Class<*>
                    return cls.getConstructor(View::class.java).newInstance(root)
                }
                raw.typeParameters.zip(args).toMap()
            } else emptyMap()
            c = raw
        }
    }
}
