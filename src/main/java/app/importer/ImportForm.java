/*
 * Immutable holder for an import form: a list of fields and a button, with a title that must not
 * be null. The list is stored as passed, not copied, so later changes to it show through
 * getFields.
 */
package app.importer;

public final class ImportForm {
    /**
     * Named step, but it holds the form's button, which getStep returns.
     */
    private final ImportButton step;
    private final java.util.List fields;

    public ImportForm(java.util.List fields, ImportButton button) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fields, "fields");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(button, "button");
        this.fields = fields;
        this.step = button;
    }
    public final ImportButton getStep() {
        return step;
    }
    public final java.util.List getFields() {
        return fields;
    }

    public static final class ImportButton {
        private final String title;

        public ImportButton(String title) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
            this.title = title;
        }
        public final String getTitle() {
            return title;
        }
    }
}
