package a1

typealias a_2 = app.builders.MultiBuilder
