/*
 * A pick-a-country dialog. Launcher.show packs the countries into the dialog's arguments, so they
 * survive the fragment being recreated, and CountryDialog reads them back to build its list. A tap
 * is reported to the parent fragment when that fragment implements Listener.
 */
package app.ui.country

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import items.CountryItem
import top.investfolio.app.R

/** The list of countries to pick from, shown over a screen that is told the pick. */
object CountryDialogs {
    /**
     * A JvmField, so Java callers read it as a plain static field.
     */
    @JvmField
    val launcher = Launcher()

    /** The screen under the dialog, told which country was picked. */
    interface Listener {
        fun onCountryPicked(item: CountryItem)
    }

    class Launcher {
        fun show(fragmentManager: FragmentManager, countries: List<CountryItem>) {
            // The list is copied into an ArrayList because the bundle stores it as Serializable,
            // so CountryItem must be serializable too.
            CountryDialog().apply { arguments = Bundle().apply { putSerializable(COUNTRIES, ArrayList(countries)) } }
                .show(fragmentManager, "CountryDialog")
        }
    }

    class CountryDialog : DialogFragment() {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val countries = requireArguments().getSerializable(COUNTRIES) as List<CountryItem>
            return AlertDialog.Builder(requireContext())
                .setTitle(R.string.country_pick)
                .setAdapter(CountryAdapter(countries)) { _, position -> (parentFragment as? Listener)?.onCountryPicked(countries[position]) }
                .create()
        }
    }

    /**
     * The bundle key shared by show and onCreateDialog.
     */
    private const val COUNTRIES = "countries"
}
