package s5

/** A reflection filter's result. */
enum class y_2 { ALLOW, INDECISIVE, BLOCK_INACCESSIBLE, BLOCK_ALL }
