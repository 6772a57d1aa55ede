// Stands in for the DI library's scope (Koin's org.koin.core.scope.Scope): definitions registered by
// type and qualifier name, resolved on demand; each definition runs once and its object is kept (a single).
package scope

import parameters.InjectionParameters
import qualifier.NamedQualifier
import kotlin.reflect.KClass

class ScopeReceiver {
    private val definitions = LinkedHashMap<Pair<KClass<*>, NamedQualifier?>, (ScopeReceiver, InjectionParameters) -> Any?>()
    private val instances = HashMap<Pair<KClass<*>, NamedQualifier?>, Any?>()

    /** Every registered (type, qualifier) key, in registration order. */
    val keys: Set<Pair<KClass<*>, NamedQualifier?>> get() = definitions.keys

    fun register(clazz: KClass<*>, qualifier: NamedQualifier?, definition: (ScopeReceiver, InjectionParameters) -> Any?) {
        definitions[clazz to qualifier] = definition
    }

    /** Resolves the exact (type, qualifier) key; an unqualified lookup never falls back to a qualified binding. */
    fun get(qualifier: NamedQualifier?, parameters: InjectionParameters?, clazz: KClass<*>): Any? {
        val key = clazz to qualifier
        if (key in instances) return instances[key]
        val definition = definitions[key]
            ?: throw IllegalStateException("No definition for ${clazz.qualifiedName}" + (qualifier?.let { " named '${it.name}'" } ?: ""))
        return definition(this, parameters ?: InjectionParameters()).also { instances[key] = it }
    }
}
