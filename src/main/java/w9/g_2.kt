package w9

interface g_2 {
    /**
     * The class already resolved from source under this name, or null.
     */
    fun d(fqName: la.c_2): m9.e_2?
}
