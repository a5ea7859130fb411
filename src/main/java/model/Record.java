/*
 * BaseItem tagged kind 3 whose equality requires the same class, the same key and the same size
 * value, read from stats.totalBytes when stats is set and from sequence otherwise. hashCode mixes
 * the key with that same value, so equal records hash alike. toString returns the key, which may
 * be null.
 */
package model;

import java.util.Objects;

public final class Record extends BaseItem {
    public byte[] blob;
    public int rank;
    public long sequence;
    public String title;
    public int weight;

    public Record() {
        this.kind = 3;
    }

    @Override // model.BaseItem, java.lang.Object
    public boolean equals(Object obj) {
        // The same instance returns true at once without reading key or stats.
        if (this != obj) {
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            if (super.equals(obj)) {
                Record record = (Record) obj;
                Stats stats = this.stats;
                // The two sides can draw from different sources: a record whose stats.totalBytes
                // is 10 equals one without stats whose sequence is 10, provided the keys match.
                Long l = stats != null ? stats.totalBytes : Long.valueOf(this.sequence);
                Stats stats2 = record.stats;
                if (l.equals(stats2 != null ? stats2.totalBytes : Long.valueOf(record.sequence))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        Object[] objArr = new Object[2];
        objArr[0] = this.key;
        Stats stats = this.stats;
        objArr[1] = stats != null ? stats.totalBytes : Long.valueOf(this.sequence);
        return Objects.hash(objArr);
    }

    @Override // java.lang.Object
    public String toString() {
        return this.key;
    }
}
