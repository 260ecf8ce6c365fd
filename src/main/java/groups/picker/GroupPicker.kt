package groups.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.ui.bottomsheet.EditTextBottomSheet
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import groups.TickerGroup
import top.investfolio.app.R

/** The favourite-group picker of a ticker: a sheet over the ticker's screen, which it reports to. */
object GroupPicker {
    /** Told which group the ticker joins or leaves. */
    interface GroupListener {
        fun onGroupAdd(group: TickerGroup)

        fun onGroupRemove(group: TickerGroup)
    }

    /** Shows [groups], those of [chosen] ids ticked, over the screen of [fragmentManager]. */
    fun show(fragmentManager: FragmentManager, groups: List<TickerGroup>, chosen: Set<String>) {
        Sheet().apply {
            arguments = Bundle().apply {
                putStringArrayList(IDS, ArrayList(groups.map { it.id }))
                putStringArrayList(NAMES, ArrayList(groups.map { it.name }))
                putStringArrayList(CHOSEN, ArrayList(chosen))
            }
        }.show(fragmentManager, "GroupPicker")
    }

    /**
     * One row a group: its box joins or leaves it, its name opens the rename sheet (tagged with the group's id); the
     * last row names a new group (an untagged sheet). Both sheets report to the screen under this one.
     */
    class Sheet : BottomSheetDialogFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val args = requireArguments()
            val chosen = args.getStringArrayList(CHOSEN).orEmpty()
            val screen = requireParentFragment()
            val listener = screen as GroupListener
            return LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
                args.getStringArrayList(IDS).orEmpty().zip(args.getStringArrayList(NAMES).orEmpty()) { id, name ->
                    val group = TickerGroup(id, name)
                    val row = inflater.inflate(R.layout.item_group, this, false)
                    row.findViewById<CheckBox>(R.id.groupChosen).apply {
                        isChecked = id in chosen
                        setOnCheckedChangeListener { _, checked ->
                            if (checked) listener.onGroupAdd(group) else listener.onGroupRemove(group)
                        }
                    }
                    row.findViewById<TextView>(R.id.groupName).apply {
                        text = name
                        setOnClickListener {
                            dismiss()
                            EditTextBottomSheet.show(screen.childFragmentManager, id, R.string.group_rename, name)
                        }
                    }
                    addView(row)
                }
                addView(inflater.inflate(R.layout.item_group_new, this, false).apply {
                    setOnClickListener {
                        dismiss()
                        EditTextBottomSheet.show(screen.childFragmentManager, null, R.string.group_new)
                    }
                })
            }
        }
    }

    private const val IDS = "ids"
    private const val NAMES = "names"
    private const val CHOSEN = "chosen"
}
