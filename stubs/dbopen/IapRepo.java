// Stand-in for a renamed outside class (not served under this name): Room's RoomOpenDelegate, which creates,
// validates and opens the database schema at its version (the schema delegate extends it; its
// ValidationResult is Room's own, reached through this name).
package dbopen;

import androidx.room.RoomOpenDelegate;

public abstract class IapRepo extends RoomOpenDelegate {
    public IapRepo(int version, String identityHash, String legacyIdentityHash) {
        super(version, identityHash, legacyIdentityHash);
    }
}
