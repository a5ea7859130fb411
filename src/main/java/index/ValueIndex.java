/*
 * Singleton IndexDefinition that accepts every IndexType and uses the suffix ".value". It orders
 * IndexEntry objects by key, and by type when two keys tie. minEntry builds an entry from
 * IndexKey.MIN and IndexType.MIN. Equality is by class, so any ValueIndex equals INSTANCE, which
 * agrees with the constant hash code.
 */
package index;

public final class ValueIndex extends IndexDefinition {
    public static final ValueIndex INSTANCE = new ValueIndex();

    @Override // index.IndexDefinition
    public final String getSuffix() {
        return ".value";
    }

    @Override // index.IndexDefinition
    public final boolean accepts(IndexType indexType) {
        return true;
    }

    @Override // index.IndexDefinition
    public final IndexEntry createEntry(IndexKey indexKey, IndexType indexType) {
        return new IndexEntry(indexKey, indexType);
    }

    /**
     * Both arguments are cast to IndexEntry, so passing any other type throws ClassCastException.
     */
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        IndexEntry indexEntry = (IndexEntry) obj;
        IndexEntry indexEntry2 = (IndexEntry) obj2;
        int compareTo = indexEntry.key.compareTo(indexEntry2.key);
        if (compareTo == 0) {
            return indexEntry.type.compareTo(indexEntry2.type);
        }
        return compareTo;
    }

    @Override // index.IndexDefinition
    public final IndexEntry minEntry() {
        return new IndexEntry(IndexKey.MIN, IndexType.MIN);
    }

    public final boolean equals(Object obj) {
        return obj instanceof ValueIndex;
    }

    public final int hashCode() {
        return 4;
    }

    public final String toString() {
        return "ValueIndex";
    }
}
