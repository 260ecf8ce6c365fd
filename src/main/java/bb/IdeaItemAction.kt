package bb

import listing.ListAction

/** What an idea's row reports: [Expand] opens the idea. */
sealed class IdeaItemAction(val idea: IdeaField) : ListAction() {
    class Expand(idea: IdeaField) : IdeaItemAction(idea)

    class Click(idea: IdeaField) : IdeaItemAction(idea)
}
