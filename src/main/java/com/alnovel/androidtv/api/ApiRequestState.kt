/*
 * Three-valued outcome of an API request, separating network failures from API failures.
 */
package com.alnovel.androidtv.api

enum class ApiRequestState {
    NETWORK_ISSUE,
    API_ISSUE,
    OK,
}
