package q6

/** x provides a new schema on each call. */
object t_2 {
    @JvmField
    val x: o6.a_2<r4.l_2> = object : o6.a_2<r4.l_2> {
        override fun get() = r4.l_2()
    }
}

/** x provides the store name. */
object s_2 {
    @JvmField
    val x: o6.a_2<String> = object : o6.a_2<String> {
        override fun get() = "events"
    }
}
