package selection

/** The names the bond and PelmeVex pages give [app.selection.VisibilityReceiver]. */
typealias VisibilityAware = app.selection.VisibilityReceiver
typealias SelectionHost = app.selection.VisibilityReceiver
