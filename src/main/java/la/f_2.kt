/*
 * Makes f_2 another name for app.name.Name, the same type.
 */
package la

typealias f_2 = app.name.Name
