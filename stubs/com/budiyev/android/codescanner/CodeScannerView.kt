// Stand-in for the code-scanner library's preview view (not served from Maven Central): a plain view where the camera
// preview would be; no camera is run.
package com.budiyev.android.codescanner

import android.content.Context
import android.util.AttributeSet
import android.view.View

class CodeScannerView(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
