/*
 * Concrete activity that inherits everything from ProduceBaseActivity and declares no members of
 * its own.
 */
package ai.photo.enhancer.photoclear

class RDProduce : ProduceBaseActivity() {
}
