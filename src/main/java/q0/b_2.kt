package q0

typealias b_2 = stabilization.StabilizationMode
