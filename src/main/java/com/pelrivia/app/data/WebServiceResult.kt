package com.pelrivia.app.data

/**
 * The outcome of a service call: the parsed body, or the exception that stopped it.
 */
sealed class WebServiceResult<out T> {
    data class Success<out T>(val data: T) : WebServiceResult<T>()
    /**
     * Typed Nothing, so one Error fits a result of any type.
     */
    data class Error(val exception: Exception) : WebServiceResult<Nothing>()
}
