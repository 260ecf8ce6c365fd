package news

import com.velleto.galvaro.news.providers.google.data.bean.GoogleRssBean
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** Google News RSS: a topic's headlines for a country ([gl]) and language ([hl]); [ceid] names both, "US:en". */
interface RssApi {
    @GET("rss/headlines/section/topic/{topic}")
    fun getHeadlines(
        @Path("topic") topic: String,
        @Query("hl") hl: String,
        @Query("gl") gl: String,
        @Query("ceid") ceid: String,
    ): Single<GoogleRssBean>
}
