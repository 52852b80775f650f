package a.a.b.a

/**
 * Stand-in for the blkv key-value library's entry reader (obfuscated, no registry serves the
 * library): hands out the values of one stored entry in the order they were written.
 */
class a(vararg values: Any) {
    private val values = values.toList()
    private var next = 0

    fun a(): Any = values[next++]
}
