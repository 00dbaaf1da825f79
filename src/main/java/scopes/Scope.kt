package scopes

interface Scope {

    /**
     * The scope that holds nothing.
     */
    object Empty : Scope
}
