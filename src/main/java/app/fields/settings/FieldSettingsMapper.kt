package app.fields.settings

/** Handed to the import screen's view model by its factory; the import uses none of it. */
class FieldSettingsMapper
