/*
 * Declares an empty Parameters class that has no members or behaviour.
 */
package com.talrono.mobile.track.domain

class Parameters
