/*
 * Each suspending call takes an AggregateKey to add, test for, or remove one cell.
 */
package dashboard

import portfolios.AggregateKey

/** The stored dashboard's aggregate cells. */
interface DashboardStore {
    suspend fun insertAgg(portfolio: AggregateKey)

    suspend fun hasAgg(portfolio: AggregateKey): Boolean

    suspend fun deleteAgg(portfolio: AggregateKey)
}
