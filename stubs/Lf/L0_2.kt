// Stand-in for an obfuscated coroutine job type that R8 renamed (not in any served artifact);
// the code only holds a nullable reference to it.
package Lf

class L0_2
