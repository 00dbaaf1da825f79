package z9

interface h_2 : m9.k0_2 {
    /**
     * The class that this fragment holds for the Java class, or null.
     */
    fun O0(javaClass: ca.g_2): m9.e_2?
}
