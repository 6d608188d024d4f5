/*
 * Holds one record's text, number, flag and list fields as an immutable Kotlin data class, nesting
 * lists of Article, Rating, Region and WorkingHour values alongside plain strings and integers.
 */
package com.pelrivia.app.data.model

/**
 * All 36 properties are nullable with no defaults, so callers must pass every argument and
 * null-check each read; eventId is typed Any?, so readers must check its runtime type before using
 * it.
 */
data class MainDataModel(
    val address: String?,
    val amenities: List<String>?,
    val articles: List<Article>?,
    val catalog: String?,
    val cover: String?,
    val description: String?,
    val discount: Int?,
    val eventAddress: String?,
    val eventId: Any?,
    val eventDate: String?,
    val eventLocation: String?,
    val eventPhone: String?,
    val eventTime: String?,
    val eventTitle: String?,
    val hasEvent: Boolean?,
    val groupId: Int?,
    val groupName: String?,
    val hasGallery: Boolean?,
    val hasMap: Boolean?,
    val id: Int?,
    val image: String?,
    val instagram: String?,
    val latLng: String?,
    val mobile: List<String>?,
    val motto: String?,
    val phone: List<String>?,
    val ratings: List<Rating>?,
    val regions: List<Region>?,
    val reserveTitle: String?,
    val reserveType: Int?,
    val reserveUrl: String?,
    val telegram: String?,
    val title: String?,
    val website: String?,
    val workingHours: List<WorkingHour>?,
    val certificates: List<String>?
)
