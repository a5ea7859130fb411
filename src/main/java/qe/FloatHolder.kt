package qe

/** A float that a lambda updates in place (the last value an animator reported). */
class FloatHolder {
    @JvmField var value = 0f
}
