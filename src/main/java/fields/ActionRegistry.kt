package fields

import actions.Action
import actions.DelegateAction

/** The rows every list of fields can show. */
object ActionRegistry {
    /** Plain text rows. */
    fun defaults(): Action = DelegateAction(textFieldDelegate())
}
