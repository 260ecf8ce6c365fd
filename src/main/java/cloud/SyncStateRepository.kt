package cloud

/** The sync state that SyncUseCase is given; nothing reads it yet. */
class SyncStateRepository
