// Stand-in for a shrunk Lottie value type h6.N_2 (not served under this name): the value a value
// callback returns; callers only pass it through.
package h6

open class N_2
