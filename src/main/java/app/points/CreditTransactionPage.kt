/*
 * One page of credit transactions, with the total count, the last id and a flag for further pages.
 */
package app.points

data class CreditTransactionPage(
    val list: List<CreditTransaction>,
    val total: Int,
    val lastId: Int,
    val hasMore: Boolean,
)
