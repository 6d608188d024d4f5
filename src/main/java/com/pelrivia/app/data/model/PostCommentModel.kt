/*
 * Wraps a single non-null integer status in an immutable data class.
 */
package com.pelrivia.app.data.model

data class PostCommentModel (
    val status: Int,
        )
