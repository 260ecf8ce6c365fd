/*
 * Holds the data for one chip and reconciles a ChipGroup's children with a list of these, reusing
 * Chip views by position. The binder trims surplus children, then relabels reused chips and
 * appends new ones styled from the given style resource. It stores each element id in the chip's
 * tag, and a final pass over all children reads that tag back to set the checked state.
 */
package app.fields

import android.view.View
import androidx.annotation.StyleRes
import androidx.core.view.children
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import com.google.android.material.chip.ChipGroup

data class ChipElement(
    val id: Int,
    val title: CharSequence,
    val isChecked: Boolean
) {

    class ChipGroupBinder(private val chipGroup: ChipGroup) {

        fun submitChips(
            chipList: List<ChipElement>,
            @StyleRes chipStylesRes: Int,
        ) {

            // remove surplus chips beyond the size of chipList
            while (chipGroup.childCount > chipList.size) {
                chipGroup.removeViewAt(chipGroup.childCount - 1)
            }

            // Read after trimming, so lower indexes are existing children to reuse and the rest
            // are created; e.g. 2 children and 4 elements reuse indexes 0–1 and create 2–3.
            val count = chipGroup.childCount

            chipList.forEachIndexed { index, chipElement ->
                val chip: Chip = if (index < count) {
                    chipGroup.getChildAt(index) as Chip
                } else {
                    Chip(chipGroup.context).apply {
                        // ChipGroup.check works by view id, so each new chip needs its own id,
                        // separate from the element id in the tag.
                        id = View.generateViewId()
                        // The style resource only reaches newly created chips; reused chips keep
                        // the drawable they were built with.
                        val chipDrawable: ChipDrawable = ChipDrawable.createFromAttributes(
                            chipGroup.context,
                            null,
                            0,
                            chipStylesRes
                        )
                        setChipDrawable(chipDrawable)
                        chipGroup.addView(this)
                    }
                }

                chip.isCheckable = true
                chip.text = chipElement.title
                chip.tag = chipElement.id
            }

            // A set, so duplicate ids collapse; an empty or all-unchecked list leaves every chip
            // unchecked.
            val checkedIds = chipList.filter { it.isChecked }.map { it.id }.toSet()

            // sync checked state
            chipGroup.children.forEach {
                val chip = it as Chip
                val chipElementId = chip.tag as Int
                if (checkedIds.contains(chipElementId)) {
                    // Checking goes through the group so its own selection handling runs; in
                    // single-selection mode a later checked chip replaces an earlier one.
                    chipGroup.check(chip.id)
                } else {
                    chip.isChecked = false
                }
            }
        }

    }

}
