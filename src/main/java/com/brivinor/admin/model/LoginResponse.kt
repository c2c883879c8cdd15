/*
 * Holds one login reply: status, message and a role that may be null.
 */
package com.brivinor.admin.model

data class LoginResponse(
    val status: String,
    val message: String,
    val role: String?
)
