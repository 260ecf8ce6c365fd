package core

/** What the dependency providers of di/providers hand out. */
interface Repository

interface Service

interface DependencyProvider {
    fun getRepository(): Repository

    fun getService(): Service
}
