/*
 * Models the states a transaction row can be in as a closed set of item types: three stateless
 * singletons for open, closed and pending, and a skipped variant that carries the CSV transaction
 * it came from. Every variant returns itself as its id through the shared DefaultImpls helper, so
 * an item and its id are the same object. The singletons rely on reference equality, while
 * SkippedTransaction compares by its wrapped CSV transaction.
 */
package app.transaction;

import csv.CsvTransaction;

import items.IdentifiableItem;

import java.util.Objects;

public interface TransactionItem extends IdentifiableItem {
  // Shared getId() body: every item acts as its own id.
  abstract class DefaultImpls {
    public static TransactionItem getId(TransactionItem item) {
      return item;
    }
  }

  final class OpenTransaction implements TransactionItem {
    /**
     * The only instance, since the constructor is private; with no equals override, reference
     * equality is enough to tell this state apart.
     */
    public static final OpenTransaction INSTANCE = new OpenTransaction();

    @Override
    public TransactionItem getId() {
      return DefaultImpls.getId(this);
    }

    private OpenTransaction() {
    }
  }

  final class ClosedTransaction implements TransactionItem {
    public static final ClosedTransaction INSTANCE = new ClosedTransaction();

    @Override
    public TransactionItem getId() {
      return DefaultImpls.getId(this);
    }

    private ClosedTransaction() {
    }
  }

  final class PendingTransaction implements TransactionItem {
    public static final PendingTransaction INSTANCE = new PendingTransaction();

    @Override
    public TransactionItem getId() {
      return DefaultImpls.getId(this);
    }

    private PendingTransaction() {
    }
  }

  final class SkippedTransaction implements TransactionItem {
    /**
     * The source row kept so equality, hashing and toString can be based on it.
     */
    private final CsvTransaction csvTransaction;

    public SkippedTransaction(CsvTransaction csvTransaction) {
      this.csvTransaction = csvTransaction;
    }

    @Override
    public TransactionItem getId() {
      return DefaultImpls.getId(this);
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      // The instanceof check also rejects null, so equals(null) returns false.
      if (!(o instanceof SkippedTransaction)) {
        return false;
      }
      SkippedTransaction other = (SkippedTransaction) o;
      // Two skipped items are equal when their CSV transactions are equal, and Objects.equals also
      // treats two null transactions as equal.
      if (!Objects.equals(csvTransaction, other.csvTransaction)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Derived from the same field equals compares, so equal skipped items give equal hash codes.
      return csvTransaction.hashCode();
    }

    @Override
    public String toString() {
      return "SkippedTransaction(csvTransaction=" + csvTransaction + ")";
    }
  }
}
