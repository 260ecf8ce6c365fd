package textanimation

import android.animation.Animator
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import top.investfolio.app.R

/** Which text view of a row is highlighted when its text changes, and the highlight running on a view; kept as view tags. */
object TextAnimationUtils {
    fun attachTextAnimation(holder: RecyclerView.ViewHolder, textView: TextView) =
        holder.itemView.setTag(R.id.animated_text_view, textView)

    fun findTextView(holder: RecyclerView.ViewHolder): TextView? = holder.itemView.getTag(R.id.animated_text_view) as? TextView

    fun getRunningAnimator(view: View): Animator? = view.getTag(R.id.running_text_animator) as? Animator

    fun setRunningAnimator(view: View, animator: Animator?) = view.setTag(R.id.running_text_animator, animator)
}
