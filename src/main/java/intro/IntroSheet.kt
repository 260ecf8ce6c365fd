package intro

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import base.BaseBottomSheet
import nn.AdVersion
import top.investfolio.app.R

/** The dashboard's introduction: what a tap, a hold and a drag do to its cells. */
class IntroSheet : BaseBottomSheet() {
    override val layoutId: Int = R.layout.bottom_sheet_intro

    override fun getThemeResId(): Int = AdVersion.THEME

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.introClose).setOnClickListener { dismiss() }
    }

    companion object {
        @JvmField
        val COMPANION = this

        fun show(fragmentManager: FragmentManager) = IntroSheet().show(fragmentManager, "IntroSheet")
    }
}
