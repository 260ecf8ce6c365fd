/*
 * Turns a list of report periods into one chip section for the report screen. Each period becomes
 * a chip keyed by its year, labelled with the year or with an "all time" string, and marked
 * selected as the period says.
 */
package app.reports;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import periods.ReportPeriod;

import resources.R;

import sections.SectionModel;

import app.fields.ChipElement;
import app.fields.ChipStyle;

public final class PeriodSectionBuilder {
    private final Context context;

    public PeriodSectionBuilder(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    private final String periodLabel(ReportPeriod reportPeriod) {
        // Year 0 marks the all-time period, so its label comes from resources; a year of 2021
        // would become "2021".
        if (reportPeriod.getYear() == 0) {
            String string = this.context.getString(R.string.all_time);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.all_time)");
            return string;
        }
        return String.valueOf(reportPeriod.getYear());
    }

    public final List<Object> buildSections(List<ReportPeriod> periods) {
        Intrinsics.checkNotNullParameter(periods, "periods");
        ArrayList chips = new ArrayList(CollectionsKt.collectionSizeOrDefault(periods, 10));
        for (ReportPeriod reportPeriod : periods) {
            chips.add(new ChipElement(reportPeriod.getYear(), periodLabel(reportPeriod), reportPeriod.isSelected()));
        }
        // All chips go into a single section whose id is PERIOD's ordinal, 0. An empty input still
        // yields one section, with no chips.
        return CollectionsKt.listOf(new SectionModel(MetricType.PERIOD.getId(), chips, new ChipStyle(true, true, R.drawable.divider_horizontal_default), null, 8, null));
    }
}
