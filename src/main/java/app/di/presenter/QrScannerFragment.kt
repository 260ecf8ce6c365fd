/*
 * Opens a full-screen camera dialog that reads a QR code and gives its text to a suspended caller.
 * scanForResult builds the fragment, attaches a listener tied to the coroutine's continuation, and
 * shows it. A decoded code resumes that continuation and dismisses the dialog; a cancel, or a
 * destroy with no answer given, cancels it. The preview starts once the camera permission is
 * granted, through the launcher registered in onCreate. It restarts on resume and when the preview
 * is tapped, and resources are released on pause and when the view is destroyed.
 */
package app.di.presenter

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.google.zxing.Result
import kotlinx.coroutines.suspendCancellableCoroutine
import scanner.R
import extensions.resumeSafely

class QrScannerFragment : DialogFragment() {
    /**
     * Created in onViewCreated, so onResume, onPause and onDestroyView all depend on the view
     * having been made.
     */
    private lateinit var codeScanner: CodeScanner
    /**
     * Only scanForResult sets this, and it does so before show; an instance the system makes again
     * keeps it null.
     */
    private var scanListener: ScanListener? = null
    private var permissionLauncher: ActivityResultLauncher<String>? = null

    private interface ScanListener {
        fun onCancelled()
        fun onResult(code: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_FRAME, R.style.a
        )
        // Registration has to happen before the fragment is started, which is why it sits in
        // onCreate rather than beside the launch call.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            onCameraPermissionResult(granted)
        }
        // One the system made again (after a rotation or a restore) has no caller to hand a code to, so it closes.
        if (scanListener == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.a, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val scannerView: CodeScannerView =
            view.findViewById(R.id.b)


        // The scanner is bound to the activity and to this view; decoded results reach the
        // fragment only through the callback set below.
        codeScanner = CodeScanner(requireActivity(), scannerView)

        codeScanner.setDecodeCallback { result ->
            onCodeScanned(result)
        }

        scannerView.setOnClickListener {
            onPreviewClicked(it)
        }

        startScanOrRequestPermission()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        scanListener?.onCancelled()
    }

    override fun onResume() {
        super.onResume()
        codeScanner.startPreview()
    }

    override fun onPause() {
        codeScanner.releaseResources()
        super.onPause()
    }

    override fun onDestroyView() {
        codeScanner.releaseResources()
        super.onDestroyView()
    }

    // An instance that goes without answering (one the system destroys to make again) cancels its caller, as a
    // cancel does; a caller already answered is left as it is.
    override fun onDestroy() {
        super.onDestroy()
        scanListener?.onCancelled()
    }

    /**
     * Without the permission, this launches a request whose answer comes back to
     * onCameraPermissionResult. On a grant, that calls this method again, which now finds the
     * permission and starts the preview.
     */
    private fun startScanOrRequestPermission() {
        val activity = requireActivity()
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            codeScanner.startPreview()
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.CAMERA
                )
            ) {
                permissionLauncher?.launch(Manifest.permission.CAMERA)
            } else {
                permissionLauncher?.launch(Manifest.permission.CAMERA)
            }
        }
    }

    private fun onCameraPermissionResult(granted: Boolean) {
        if (granted) {
            startScanOrRequestPermission()
        } else {
            // After a refusal the dialog stays open with no preview, and the caller stays
            // suspended until the user cancels.
            Toast.makeText(context, "Missed camera permissions", Toast.LENGTH_LONG).show()
        }
    }

    private fun onCodeScanned(result: Result) {
        // launchWhenStarted holds the delivery and the dismiss until the view lifecycle is at
        // least started, so a code read while stopped waits. If the view is destroyed first, the
        // block is dropped.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            Log.d("Scanner", result.text)
            scanListener?.onResult(result.text)
            dismiss()
        }
    }

    private fun onPreviewClicked(view: View) {
        // Tapping the preview calls startPreview again.
        codeScanner.startPreview()
    }

    companion object {
        /**
         * Returns the decoded text. When the user cancels, the caller's await ends with a
         * CancellationException from cont.cancel() instead of a value.
         */
        suspend fun scanForResult(fragmentManager: FragmentManager): String =
            suspendCancellableCoroutine { cont ->
                val fragment = QrScannerFragment()
                fragment.scanListener = object: ScanListener {
                    override fun onCancelled() {
                        cont.cancel()
                    }

                    override fun onResult(code: String) {
                        cont.resumeSafely(code)
                    }
                }
                // The tag names this dialog in the fragment manager.
                fragment.show(
                    fragmentManager,
                    "QRCodeScanner"
                )
            }
    }
}
