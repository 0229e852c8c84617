package m

typealias d0_2 = menuwrap.MenuWrapper
typealias n_2 = menuwrap.CompatMenu
