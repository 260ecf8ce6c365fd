package cache

import model.NewsModel

/** The news cached for a query, and when they were fetched ([updated], epoch ms). */
class NewsCache(val news: List<NewsModel>, val updated: Long)
