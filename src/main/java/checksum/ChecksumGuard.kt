package checksum

/** The signature slice check's helpers (signature, random prefix length, fail) under this name. */
typealias ChecksumGuard = security.SecurityGuard
