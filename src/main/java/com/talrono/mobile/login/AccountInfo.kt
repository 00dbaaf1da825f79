/*
 * Carries a user's id, name and active flag; Gson maps the "id" and "username" keys, the setters
 * are private, and toString renders the whole object as JSON.
 */
package com.talrono.mobile.login

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.UUID

class AccountInfo {

    @SerializedName(value = "id")
    var userId: UUID? = null
        private set

    @SerializedName(value = "username")
    var userName: String? = null
        private set

    var isActive: Boolean = true

    override fun toString(): String {
        return Gson().toJson(this)
    }
}

typealias MyTntAccountInfo = AccountInfo
