/*
 * One reply inside CommentsModel.children, and every field is nullable.
 */
package com.pelrivia.app.data.model

data class CommentsChildModel(
    val userName: String?,
    val date: String?,
    val time: String?,
    val message: String?
)
