package app.fields.profit

/** Handed to the import screen's view model by its factory; the import uses none of it. */
class ProfitFieldsMapper
