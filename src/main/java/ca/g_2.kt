package ca

/**
 * A Java class: [e] its qualified name, [C] where it comes from, [n] its outer class.
 */
interface g_2 {
    val name: la.f_2

    fun e(): la.c_2?

    fun C(): d0_2

    fun n(): g_2?
}
