package news;

import q20.f_2;
import q20.h_2;

import xz.l_2;

import yz.s_2;
import yz.u_2;

/**
 * Function object that pulls capture group 1 out of each paragraph match.
 */
final class GroupOneExtractor extends u_2 implements l_2 {
    public static final GroupOneExtractor INSTANCE = new GroupOneExtractor();

    GroupOneExtractor() {
        super(1);
    }

    /**
     * Null when the match has no group 1 value.
     */
    public final String extractGroupOne(h_2 it) {
        s_2.g(it, "it");
        f_2 group = it.c().get(1);
        if (group != null) {
            return group.a();
        }
        return null;
    }

    /**
     * The argument must be an h_2; anything else throws ClassCastException.
     */
    @Override
    public Object invoke(Object o) {
        return extractGroupOne((h_2) o);
    }
}
