package app.common.models;

public interface ReactionController {
    boolean isDisliked();

    boolean isLiked();

    void like();

    void dislike();

    void markNeutral();

    void resetReaction();

    void setReaction(ReactionState reactionState);

    /** A screen that asks for a reaction was created (not recreated). */
    void onScreenCreated();

    /**
     * NOT_SET and NEUTRAL are separate values, so a reset reaction and a neutral one are
     * distinguishable.
     */
    public enum ReactionState {
        NOT_SET,
        LIKE,
        DISLIKE,
        NEUTRAL
    }
}
