package l

typealias a_2 = actionmode.SupportActionMode
