package holdings

/** Marks a holding to be made up again from its transactions; the holdings part of the app fills it in. */
class InvalidateHoldingUseCase
