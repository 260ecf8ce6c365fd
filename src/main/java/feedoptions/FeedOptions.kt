package feedoptions

import java.util.concurrent.TimeUnit

/** What the News page shows: the Google News [topic], and how long ([maxAge], ms) its fetched news are kept. */
class FeedOptions(val topic: String = "BUSINESS", val maxAge: Long = TimeUnit.MINUTES.toMillis(30))
