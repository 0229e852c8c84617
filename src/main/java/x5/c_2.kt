package x5

import java.lang.reflect.Constructor

object c_2 {
    /** c as "Owner#Owner(Param, …)". */
    @JvmStatic
    fun b(c: Constructor<*>) =
        c.declaringClass.name + "#" + c.declaringClass.simpleName + c.parameterTypes.joinToString(", ", "(", ")") { it.simpleName }

    /** A pointer to the troubleshooting guide when ex is a module-access failure, else "". */
    @JvmStatic
    fun e(ex: Exception) = if (ex.javaClass.name == "java.lang.reflect.InaccessibleObjectException")
        "\nSee https://github.com/google/gson/blob/main/Troubleshooting.md#reflection-inaccessible" else ""
}
