/*
 * Adds no members; any AppComponentBase is simply an AppComponent.
 */
package app.di

interface AppComponentBase : AppComponent
