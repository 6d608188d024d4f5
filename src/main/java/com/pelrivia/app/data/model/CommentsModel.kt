package com.pelrivia.app.data.model

/**
 * A comment or a question, with its replies in children.
 */
data class CommentsModel(
    val userName: String?,
    val date: String?,
    val message: String?,
    val children: List<CommentsChildModel>
)
