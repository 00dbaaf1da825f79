/*
 * Lets code use AuthRepository under the name AuthManager.
 */
package com.talrono.mobile.login

typealias AuthManager = AuthRepository
