/*
 * Kotlin function object that maps a regex MatchResult to the value of its first capture group;
 * GoogleRssItemMapper.extractParagraphs uses it as its mapping step.
 */
package news;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.MatchGroup;
import kotlin.text.MatchResult;

final class GroupOneExtractor extends Lambda implements Function1 {
    public static final GroupOneExtractor INSTANCE = new GroupOneExtractor();

    GroupOneExtractor() {
        super(1);
    }

    public final String extractGroupOne(MatchResult it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // get(1) is null when group 1 took no part in the match; that null is returned, and the
        // caller filters it out.
        MatchGroup group = it.getGroups().get(1);
        if (group != null) {
            return group.getValue();
        }
        return null;
    }

    /**
     * The argument must be a MatchResult; anything else throws ClassCastException.
     */
    @Override
    public Object invoke(Object match) {
        return extractGroupOne((MatchResult) match);
    }
}
