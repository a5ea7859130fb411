/*
 * Declares an empty subclass of IapBaseConfig with no members of its own.
 */
package ai.photo.enhancer.photoclear

class RWIapFullLoading : IapBaseConfig()
