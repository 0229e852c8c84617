package u5

import java.lang.reflect.AccessibleObject
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.EnumMap
import java.util.EnumSet
import java.util.concurrent.TimeUnit

/** An object constructor: a() makes a new instance. */
interface n_2<T> {
    fun a(): T
}

/** Makes empty EnumSets (kind 0) or EnumMaps (kind 1) of the type's first type argument. */
class a_2(private val type: Type, private val kind: Int) : n_2<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun a(): Any {
        val arg = (type as? ParameterizedType)?.actualTypeArguments?.get(0) ?: throw IllegalStateException("Invalid type: $type")
        // Erased at run time: any enum class works behind the TimeUnit cast.
        val enumClass = g_2.g(arg) as Class<TimeUnit>
        return if (kind == 0) EnumSet.noneOf(enumClass) else EnumMap<TimeUnit, Any?>(enumClass)
    }
}

/** The map made for String-keyed and raw maps. */
class m_2 : LinkedHashMap<String, Any?>()

object g_2 {
    /** The first filter result that decides (not INDECISIVE), else ALLOW. */
    @JvmStatic
    fun e(filters: List<*>): s5.y_2 = filters.map { it as s5.y_2 }.firstOrNull { it != s5.y_2.INDECISIVE } ?: s5.y_2.ALLOW

    /** The raw class of t. */
    @JvmStatic
    fun g(t: Type): Class<*> = when (t) {
        is Class<*> -> t
        is ParameterizedType -> t.rawType as Class<*>
        is GenericArrayType -> java.lang.reflect.Array.newInstance(g(t.genericComponentType), 0).javaClass
        is WildcardType -> g(t.upperBounds[0])
        else -> Any::class.java
    }
}

object q_2 {
    /** Tells whether a member is accessible without setAccessible. */
    class Checker {
        fun a(obj: Any?, ao: AccessibleObject) = ao.canAccess(obj)
    }

    @JvmField
    val a = Checker()
}
