package n2

typealias a_2 = r7.g_2<Any?>
