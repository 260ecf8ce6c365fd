package model

/** A news article as the app shows it; its link is its id, and [date] is the publication time in epoch ms. */
data class NewsModel(
    val link: String?,
    val title: String?,
    val description: String?,
    val source: String?,
    val sourceUrl: String?,
    val date: Long?,
    val smallImageUrl: String?,
    val bigImageUrl: String?,
) {
    val id: String? get() = link
}
