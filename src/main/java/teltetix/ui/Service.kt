/*
 * Maps stored service ids to choices: fromId("fastest") gives FASTEST, while null or an unknown id
 * gives NONE.
 */
package teltetix.ui

enum class Service(val serviceId: String?) {
    NONE(null), FASTEST("fastest");
    companion object {
        fun fromId(id: String?) = Service.values().firstOrNull { it.serviceId == id } ?: NONE
    }
}
