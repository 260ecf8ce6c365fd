/*
 * Builds a plain-text report about the app and device: the app version, device and build
 * identifiers, optional install info, system font scale and density, and the system locale.
 * buildReport joins these sections with newlines in that order. The version and locale readers
 * swallow their own failures, yielding an empty version line or no locale line instead of an
 * exception.
 */
package app.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceInfoReporter {
    public static final DeviceInfoReporter INSTANCE = new DeviceInfoReporter();

    private DeviceInfoReporter() {
    }

    /**
     * Any failure, such as the package not being found, leaves the empty string, so the report
     * then shows a blank line where the version would be.
     */
    private final String readVersionName(Context context) {
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Intrinsics.checkNotNullExpressionValue(packageInfo, "context.packageManager.g\u2026o(context.packageName, 0)");
            StringBuilder sb = new StringBuilder();
            sb.append("VERSION: ");
            sb.append(packageInfo.versionName);
            version = sb.toString();
        } catch (Exception ignored) {
        }
        return version;
    }

    /**
     * installFirst only decides where a non-null installInfo goes: before the DEVICE line, or
     * between it and DISPLAY. A null installInfo omits the INSTALL line entirely. With installInfo
     * "x" and installFirst false, the text is "DEVICE: <device>; <maker> - <model>\nINSTALL:
     * x\nDISPLAY:<display>".
     */
    private final String buildDeviceInfo(String installInfo, boolean installFirst) {
        StringBuilder sb = new StringBuilder();
        if (installFirst && installInfo != null) {
            sb.append("INSTALL: ");
            sb.append(installInfo);
            sb.append("\n");
        }
        sb.append("DEVICE: ");
        sb.append(Build.DEVICE);
        sb.append("; ");
        sb.append(Build.MANUFACTURER);
        sb.append(" - ");
        sb.append(Build.MODEL);
        if (!installFirst && installInfo != null) {
            sb.append("\n");
            sb.append("INSTALL: ");
            sb.append(installInfo);
        }
        sb.append("\n");
        sb.append("DISPLAY:");
        sb.append(Build.DISPLAY);
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "sb.toString()");
        return result;
    }

    private final String readLocale() {
        Locale locale = null;
        try {
            // LocaleList exists from API 24 (N) on, and its first entry is the preferred locale.
            // An empty list falls back to the older single locale field, as do older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
                Intrinsics.checkNotNullExpressionValue(locales, "getSystem().configuration.locales");
                if (locales.isEmpty()) {
                    locale = Resources.getSystem().getConfiguration().locale;
                } else {
                    locale = locales.get(0);
                }
            } else {
                locale = Resources.getSystem().getConfiguration().locale;
            }
        } catch (Exception ignored) {
        }
        // A null locale, including one left after a swallowed exception, drops the LOCALE line.
        // Otherwise English in the US reads "LOCALE: en-US".
        if (locale == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("LOCALE: ");
        sb.append(locale.getLanguage());
        sb.append("-");
        sb.append(locale.getCountry());
        return sb.toString();
    }

    private final String readFontInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("FONT SCALE: ");
        // These values come from the system-wide configuration, not from the app's own Context.
        sb.append(Resources.getSystem().getConfiguration().fontScale);
        sb.append("\n");
        sb.append("DENSITY DPI: ");
        sb.append(Resources.getSystem().getConfiguration().densityDpi);
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "sb.toString()");
        return result;
    }

    public final String buildReport(Context context, String installInfo, boolean installFirst) {
        Intrinsics.checkNotNullParameter(context, "context");
        StringBuilder sb = new StringBuilder();
        sb.append("---");
        sb.append("\n");
        sb.append(readVersionName(context));
        sb.append("\n");
        sb.append(buildDeviceInfo(installInfo, installFirst));
        sb.append("\n");
        sb.append(readFontInfo());
        String locale = readLocale();
        if (locale != null) {
            sb.append("\n");
            sb.append(locale);
        }
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "sb.toString()");
        return result;
    }
}
