/*
 * Turns one Google RSS item bean into a NewsModel. The media content's shape decides which image
 * slot gets its URL. The HTML description is reduced to the text inside its paragraph tags, and
 * the publication date string is parsed to epoch milliseconds. Missing parts become null, and a
 * missing or unparseable date becomes 0.
 */
package news;

import android.util.Log;

import com.velleto.galvaro.news.providers.google.data.bean.GoogleRssItemBean;
import com.velleto.galvaro.news.providers.google.data.bean.GoogleRssItemMediaContentBean;
import com.velleto.galvaro.news.providers.google.data.bean.GoogleRssItemSourceBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import model.NewsModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.Regex;

public final class GoogleRssItemMapper {
    public static final GoogleRssItemMapper INSTANCE = new GoogleRssItemMapper();

    /**
     * Non-greedy, so "<p>a</p><p>b</p>" yields two matches, a and b. Dot does not match line
     * breaks here, so a paragraph that spans lines is not matched.
     */
    private static final Regex HTML_PARAGRAPH_PATTERN = new Regex("<p>(.*?)</p>");

    // SimpleDateFormat is not thread-safe, so every thread gets its own instance
    private static final ThreadLocal DATE_FORMATTER = new ThreadLocal() {
        @Override
        protected SimpleDateFormat initialValue() {
            // Locale.ENGLISH fixes the day and month names, so parsing does not depend on the
            // device locale.
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        }
    };

    private GoogleRssItemMapper() {
    }

    public final NewsModel toNewsItem(GoogleRssItemBean bean) {
        String imageUrl;
        String landscapeUrl;
        Intrinsics.checkNotNullParameter(bean, "bean");
        GoogleRssItemMediaContentBean mediaContent = bean.getMediaContent();
        if (mediaContent != null) {
            // Without both dimensions the orientation is unknown, so the URL goes to the regular
            // image slot.
            if (mediaContent.getWidth() == null || mediaContent.getHeight() == null) {
                imageUrl = mediaContent.getUrl();
                landscapeUrl = null;
            } else {
                Number width = mediaContent.getWidth();
                Intrinsics.checkNotNullExpressionValue(width, "it.width");
                // Dimensions are truncated to int before comparing: 640 by 480 goes to landscape,
                // while 480 by 480 goes to the regular slot because equal sides are not wider.
                int widthValue = width.intValue();
                Number height = mediaContent.getHeight();
                Intrinsics.checkNotNullExpressionValue(height, "it.height");
                // Wider than tall goes to the landscape slot, anything else to the regular one
                if (widthValue > height.intValue()) {
                    landscapeUrl = mediaContent.getUrl();
                    imageUrl = null;
                } else {
                    imageUrl = mediaContent.getUrl();
                    landscapeUrl = null;
                }
            }
        } else {
            imageUrl = null;
            landscapeUrl = null;
        }
        String link = bean.getLink();
        String title = bean.getTitle();
        String description = extractParagraphs(bean.getDescription());
        GoogleRssItemSourceBean source = bean.getSource();
        // The source bean supplies both the name and the URL; it is read twice, and each read is
        // null-checked on its own.
        String sourceName = source != null ? source.getSource() : null;
        GoogleRssItemSourceBean sourceBean = bean.getSource();
        // NewsModel takes link, title, description, source name, source URL, date, image and
        // landscape image in that order. At most one of the two image slots is non-null.
        return new NewsModel(link, title, description, sourceName, sourceBean != null ? sourceBean.getUrl() : null, parseDate(bean.getPubDate()), imageUrl, landscapeUrl);
    }

    private final String extractParagraphs(String description) {
        if (description != null) {
            // Joins group 1 of each paragraph match with newlines, dropping null groups. A limit
            // of -1 means no truncation, so "..." is never appended. A description without
            // paragraph tags yields an empty string, not null.
            return SequencesKt.joinToString(SequencesKt.filterNotNull(SequencesKt.map(HTML_PARAGRAPH_PATTERN.findAll(description, 0), GroupOneExtractor.INSTANCE)), "\n", "", "", -1, "...", null);
        }
        return null;
    }

    private final long parseDate(String pubDate) {
        Long time = null;
        if (pubDate == null) {
            // A missing date maps to 0, the same value as an unparseable one.
            return 0L;
        }
        try {
            DateFormat dateFormat = (SimpleDateFormat) DATE_FORMATTER.get();
            // parse throws ParseException when the start of the string does not fit the pattern;
            // the catch below turns that into a log line and a 0 result.
            Date date = dateFormat != null ? dateFormat.parse(pubDate) : null;
            if (date != null) {
                time = Long.valueOf(date.getTime());
            }
            if (time != null) {
                return time.longValue();
            }
        } catch (Exception e) {
            // Logs the raw input with the exception, then falls through to return 0.
            Log.e("Newss", "Cannot parse date for string: '" + pubDate + "'", e);
        }
        return 0L;
    }
}
