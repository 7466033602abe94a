/*
 * Holds one machines-list record and converts between it and a semicolon-separated text line of
 * article number, name and model.
 */
package allatro.src.shared_helpers

data class MachinesFileEntry(val articleNumber: Int, val name: String, val model: String) {

    companion object {
        /**
         * For "12;A;B;x" this returns 12, A and B and ignores the rest; fewer than three fields,
         * or a first field that is not an integer, gives null.
         */
        fun buildFromLine(line: String): MachinesFileEntry? {
            val parts = line.split(";")
            if (parts.size >= 3) {
                try {
                    return MachinesFileEntry(
                        articleNumber = parts[0].toInt(),
                        name = parts[1],
                        model = parts[2]
                    )
                } catch (e: Exception) {
                    return null
                }
            }
            return null
        }
    }

    override fun toString(): String {
        return "$articleNumber;$name;$model"
    }
}
