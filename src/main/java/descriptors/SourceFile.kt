package descriptors

interface SourceFile {

    companion object {
        /**
         * Stands for an element that has no source file.
         */
        val NO_SOURCE_FILE: SourceFile = object : SourceFile {}
    }
}
