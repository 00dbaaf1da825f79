/*
 * An empty marker interface, taken as input by SourceFactory.
 */
package structure

interface JavaElement
